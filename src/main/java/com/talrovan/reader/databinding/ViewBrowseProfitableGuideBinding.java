/*
 * Binds a layout rooted in a ConstraintLayout that has two Lottie animation views, primary and
 * secondary. inflate builds the tree and hands its root to bind, which finds primaryAnimation and
 * then secondaryAnimation by ID and throws with the name of the first missing one. As in
 * ViewBrowseInterstitialGuideBinding, container is the root itself and not a separate child.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talrovan.reader.R;

public final class ViewBrowseProfitableGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LottieAnimationView primaryAnimation;

  @NonNull
  public final LottieAnimationView secondaryAnimation;

  private ViewBrowseProfitableGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LottieAnimationView primaryAnimation,
      @NonNull LottieAnimationView secondaryAnimation) {
    this.rootView = rootView;
    this.container = container;
    this.primaryAnimation = primaryAnimation;
    this.secondaryAnimation = secondaryAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrowseProfitableGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrowseProfitableGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the root as the returned view; parent only supplies layout params.
    View root = inflater.inflate(R.layout.d1ab8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrowseProfitableGuideBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // If the primary view is missing, the secondary lookup never runs, so only the first missing
      // ID is reported.
      id = R.id.cnv;
      LottieAnimationView primaryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (primaryAnimation == null) {
        break missingId;
      }

      id = R.id.oypr;
      LottieAnimationView secondaryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAnimation == null) {
        break missingId;
      }

      // container comes from the root instead of a lookup, so it can never be reported missing. A
      // root of another type fails at this cast.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ViewBrowseProfitableGuideBinding((ConstraintLayout) rootView, container,
          primaryAnimation, secondaryAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
