/*
 * Binds one inflated layout, rooted in a RelativeLayout, to seven typed child views, among them a
 * SimpleWebView, a title TextView, a close ImageView and two ProgressBars. The inflate overloads
 * inflate the layout and finish in bind, which can also wrap a view inflated elsewhere. bind
 * resolves the children by id in a fixed order and returns a holder only when all of them are
 * present. Otherwise it throws a NullPointerException carrying the resource name of the first id
 * not found.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import net.ralterio.kit.mob.ui.widget.SimpleWebView;

public final class ActivitySimpleWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SimpleWebView webView;

  @NonNull
  public final ProgressBar pageProgress;

  /**
   * loadingBar and pageProgress are both ProgressBar, so swapping them here or in bind's
   * constructor call compiles but crosses the two bars.
   */
  private ActivitySimpleWebBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView closeButton,
      @NonNull ProgressBar loadingBar, @NonNull RelativeLayout titleBar,
      @NonNull TextView titleText, @NonNull SimpleWebView webView,
      @NonNull ProgressBar pageProgress) {
    this.rootView = rootView;
    this.container = container;
    this.closeButton = closeButton;
    this.loadingBar = loadingBar;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.webView = webView;
    this.pageProgress = pageProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, typed narrower than ViewBinding's View.
    return rootView;
  }

  @NonNull
  public static ActivitySimpleWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attaching is then done
    // by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mvp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleWebBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by its resource name.
    int id;
    // id is overwritten before every search, so after a break it names the first absent view. For
    // example, if R.id.kbrh and R.id.rcj resolve but R.id.h0 does not, the exception reports
    // R.id.h0 and the last four lookups never run.
    missingId: {
      id = R.id.kbrh;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rcj;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.h0;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.y0iy;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.s1;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.D3;
      // The view under R.id.D3 must be a SimpleWebView or subclass; any other type throws
      // ClassCastException on this assignment rather than taking the missing-view path.
      SimpleWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.E3;
      ProgressBar pageProgress = ViewBindings.findChildViewById(rootView, id);
      if (pageProgress == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivitySimpleWebBinding((RelativeLayout) rootView, container, closeButton,
          loadingBar, titleBar, titleText, webView, pageProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
