package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogCoinDoubleRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView rewardAnimation;

  @NonNull
  public final AppCompatTextView rewardVideoButton;

  @NonNull
  public final AppCompatTextView directClaimText;

  private DialogCoinDoubleRewardBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView rewardAnimation, @NonNull AppCompatTextView rewardVideoButton,
      @NonNull AppCompatTextView directClaimText) {
    this.rootView = rootView;
    this.rewardAnimation = rewardAnimation;
    this.rewardVideoButton = rewardVideoButton;
    this.directClaimText = directClaimText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinDoubleRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinDoubleRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_coin_double_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinDoubleRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reward_animation;
      LottieAnimationView rewardAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rewardAnimation == null) {
        break missingId;
      }

      id = R.id.reward_video_button;
      AppCompatTextView rewardVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardVideoButton == null) {
        break missingId;
      }

      id = R.id.direct_claim_text;
      AppCompatTextView directClaimText = ViewBindings.findChildViewById(rootView, id);
      if (directClaimText == null) {
        break missingId;
      }

      return new DialogCoinDoubleRewardBinding((LinearLayout) rootView, rewardAnimation,
          rewardVideoButton, directClaimText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
