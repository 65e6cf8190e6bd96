package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemTaskSpecialWithdrawItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView money;

  @NonNull
  public final FrameLayout actionFrame;

  @NonNull
  public final AppCompatImageView actionBackground;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatImageView actionUpIcon;

  @NonNull
  public final LottieAnimationView swipeLightLottie;

  private ItemTaskSpecialWithdrawItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView desc, @NonNull AppCompatTextView money,
      @NonNull FrameLayout actionFrame, @NonNull AppCompatImageView actionBackground,
      @NonNull AppCompatTextView actionText, @NonNull AppCompatImageView actionUpIcon,
      @NonNull LottieAnimationView swipeLightLottie) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.desc = desc;
    this.money = money;
    this.actionFrame = actionFrame;
    this.actionBackground = actionBackground;
    this.actionText = actionText;
    this.actionUpIcon = actionUpIcon;
    this.swipeLightLottie = swipeLightLottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskSpecialWithdrawItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskSpecialWithdrawItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_special_withdraw_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskSpecialWithdrawItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.money;
      AppCompatTextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.action_frame;
      FrameLayout actionFrame = ViewBindings.findChildViewById(rootView, id);
      if (actionFrame == null) {
        break missingId;
      }

      id = R.id.action_background;
      AppCompatImageView actionBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionBackground == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.action_up_icon;
      AppCompatImageView actionUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionUpIcon == null) {
        break missingId;
      }

      id = R.id.swipe_light_lottie;
      LottieAnimationView swipeLightLottie = ViewBindings.findChildViewById(rootView, id);
      if (swipeLightLottie == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemTaskSpecialWithdrawItemBinding((ConstraintLayout) rootView, container, title,
          desc, money, actionFrame, actionBackground, actionText, actionUpIcon, swipeLightLottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
