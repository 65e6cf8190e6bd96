package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogFlipCardRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivRotate;

  @NonNull
  public final AppCompatImageView ivPulse;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llFlipNumber;

  @NonNull
  public final AppCompatTextView tvFlipPlayAd;

  private DialogFlipCardRewardBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivRotate, @NonNull AppCompatImageView ivPulse,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llFlipNumber,
      @NonNull AppCompatTextView tvFlipPlayAd) {
    this.rootView = rootView;
    this.ivRotate = ivRotate;
    this.ivPulse = ivPulse;
    this.ivClose = ivClose;
    this.llFlipNumber = llFlipNumber;
    this.tvFlipPlayAd = tvFlipPlayAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlipCardRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlipCardRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_flip_card_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlipCardRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_rotate;
      AppCompatImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_pulse;
      AppCompatImageView ivPulse = ViewBindings.findChildViewById(rootView, id);
      if (ivPulse == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_flip_number;
      LinearLayout llFlipNumber = ViewBindings.findChildViewById(rootView, id);
      if (llFlipNumber == null) {
        break missingId;
      }

      id = R.id.tv_flip_play_ad;
      AppCompatTextView tvFlipPlayAd = ViewBindings.findChildViewById(rootView, id);
      if (tvFlipPlayAd == null) {
        break missingId;
      }

      return new DialogFlipCardRewardBinding((FrameLayout) rootView, ivRotate, ivPulse, ivClose,
          llFlipNumber, tvFlipPlayAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
