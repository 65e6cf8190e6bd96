/*
 * Binds a floating overlay rooted in a FrameLayout. It holds a text view, a Lottie animation, a
 * circular progress bar and an inner container. bind looks these four up in order and throws on
 * the first missing id. getRewardText and progressReward are not separate views: bind copies the
 * references already found for shopText and progressBar into them. Code may use either name for
 * the same widget.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talrovan.reader.R;
import com.ruffian.library.widget.RTextView;

import net.ralterio.kit.mob.ui.widget.CircleProgressBar;

public final class LayoutRewardDyShopFloatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RTextView shopText;

  @NonNull
  public final LottieAnimationView shopAnimation;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final FrameLayout floatContainer;

  /**
   * Refers to the same RTextView as shopText, so setting text through either field changes one
   * view.
   */
  @NonNull
  public final RTextView getRewardText;

  /**
   * Refers to the same CircleProgressBar as progressBar. Progress set through one field shows
   * through the other.
   */
  @NonNull
  public final CircleProgressBar progressReward;

  private LayoutRewardDyShopFloatBinding(@NonNull FrameLayout rootView, @NonNull RTextView shopText,
      @NonNull LottieAnimationView shopAnimation, @NonNull CircleProgressBar progressBar,
      @NonNull FrameLayout floatContainer,
      @NonNull RTextView getRewardText, @NonNull CircleProgressBar progressReward) {
    this.rootView = rootView;
    this.shopText = shopText;
    this.shopAnimation = shopAnimation;
    this.progressBar = progressBar;
    this.floatContainer = floatContainer;
    this.getRewardText = getRewardText;
    this.progressReward = progressReward;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRewardDyShopFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRewardDyShopFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what bind needs to search, which is why attachToRoot is
    // false here.
    View root = inflater.inflate(R.layout.y2o2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRewardDyShopFloatBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    // Lookups run in field order. For example, if the text view is found but the animation is not,
    // id still holds the animation's id when the block is left, and that id is the one reported.
    missingId: {
      id = R.id.kye8;
      RTextView shopText = ViewBindings.findChildViewById(rootView, id);
      if (shopText == null) {
        break missingId;
      }

      id = R.id.nw50;
      LottieAnimationView shopAnimation = ViewBindings.findChildViewById(rootView, id);
      if (shopAnimation == null) {
        break missingId;
      }

      id = R.id.or1;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.b3;
      FrameLayout floatContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatContainer == null) {
        break missingId;
      }

      // No second lookup is made. The alias is assigned only after all four required views have
      // been found.
      RTextView getRewardText = shopText;

      CircleProgressBar progressReward = progressBar;

      return new LayoutRewardDyShopFloatBinding((FrameLayout) rootView, shopText, shopAnimation,
          progressBar, floatContainer,
          getRewardText, progressReward);
    }
    // The error message uses the id captured in the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
