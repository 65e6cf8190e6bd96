/*
 * Binds one inflated layout, rooted in a ConstraintLayout, to a LottieAnimationView and an
 * AppCompatImageView found by id. It also exposes contentLayout, which is the root view itself.
 * Either inflate overload inflates the layout and passes it to bind, which can also wrap an
 * existing view. Only the two id lookups can fail, and the first missing one ends in a
 * NullPointerException naming its resource.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talrovan.reader.R;

public final class ActivityTaskMediaLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Same object as the view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private ActivityTaskMediaLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskMediaLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskMediaLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root; attaching is done
    // by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.th7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskMediaLoadingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each lookup sets id first, so if R.id.p4mt resolves but R.id.eeqf does not, the break leaves
    // id on R.id.eeqf and the message names it.
    missingId: {
      id = R.id.p4mt;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.eeqf;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // Taken from the root rather than by id. This cast and the one below throw
      // ClassCastException if the root is not a ConstraintLayout, and only after both lookups
      // succeeded.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ActivityTaskMediaLoadingBinding((ConstraintLayout) rootView, loadingAnimation,
          iconImage, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
