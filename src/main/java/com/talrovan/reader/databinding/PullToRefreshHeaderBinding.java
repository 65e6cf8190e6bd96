/*
 * Binds a header layout shaped like the footer binding: a RelativeLayout root whose six required
 * children are a LinearLayout, a FrameLayout, an arrow ImageView, a ProgressBar and two TextViews.
 * Both inflate overloads lead into bind, which finds the children in declaration order and throws
 * at the first one that is absent, naming its resource. The FrameLayout ID is the only one it
 * shares with the footer binding; every other lookup uses an ID of its own.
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
 * 下拉刷新header layout
 */
public final class PullToRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Private; reached only through bind, after all six lookups have returned non-null views.
   */
  private PullToRefreshHeaderBinding(@NonNull RelativeLayout rootView,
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
  public static PullToRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullToRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root. When attachToParent is
    // true, addView puts it into the parent afterwards.
    View root = inflater.inflate(R.layout.eura, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullToRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so a break from any failed lookup leaves it naming that
    // view for the error path.
    missingId: {
      id = R.id.iabj;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The footer binding also looks up this ID. Here it resolves only among the descendants of
      // this root.
      id = R.id.qbgt;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.rk10;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.bidk;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.kg9l;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.k01;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Casting to RelativeLayout fails with ClassCastException if bind receives a root of another
      // type.
      return new PullToRefreshHeaderBinding((RelativeLayout) rootView, topLayout, frameContainer,
          arrowIcon, progressBar, statusText, timeText);
    }
    // Builds the message from the resource name of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
