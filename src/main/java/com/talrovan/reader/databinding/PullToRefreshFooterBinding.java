/*
 * Binds a footer layout made of a RelativeLayout root with six children: a LinearLayout, a
 * FrameLayout, an arrow ImageView, a ProgressBar and two TextViews. inflate builds the tree from
 * the layout resource and passes its root to bind, which finds the six children in a fixed order.
 * Any missing child stops binding at that point and raises an exception naming its resource. A
 * binding that is returned therefore holds all six as non-null final references.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * 下拉刷新footer layout
 */
public final class PullToRefreshFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only bind calls this constructor, after confirming that each of the six child views exists.
   */
  private PullToRefreshFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout topLayout, @NonNull FrameLayout frameContainer,
      @NonNull ImageView arrowIcon, @NonNull ProgressBar progressBar,
      @NonNull TextView statusText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.frameContainer = frameContainer;
    this.arrowIcon = arrowIcon;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public static PullToRefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullToRefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the inflater returns the inflated root.
    // The root is added to the parent below instead.
    View root = inflater.inflate(R.layout.j87oq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullToRefreshFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its search, so a break leaves id naming the child that was
    // not found.
    missingId: {
      id = R.id.vg;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The header binding uses this same ID. The search only covers the descendants of this
      // rootView.
      id = R.id.qbgt;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.wpy1;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.xh;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.jloj;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.ne98;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new PullToRefreshFooterBinding((RelativeLayout) rootView, topLayout, frameContainer,
          arrowIcon, progressBar, statusText, timeText);
    }
    // Turns the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
