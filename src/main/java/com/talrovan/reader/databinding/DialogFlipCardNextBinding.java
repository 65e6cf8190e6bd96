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
public final class DialogFlipCardNextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivRotate;

  @NonNull
  public final AppCompatImageView ivScale;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llFlipNumber;

  @NonNull
  public final AppCompatTextView tvFlipTip;

  @NonNull
  public final AppCompatTextView llFlipPlay;

  @NonNull
  public final AppCompatTextView tvFlipGiveUp;

  private DialogFlipCardNextBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivRotate, @NonNull AppCompatImageView ivScale,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llFlipNumber,
      @NonNull AppCompatTextView tvFlipTip, @NonNull AppCompatTextView llFlipPlay,
      @NonNull AppCompatTextView tvFlipGiveUp) {
    this.rootView = rootView;
    this.ivRotate = ivRotate;
    this.ivScale = ivScale;
    this.ivClose = ivClose;
    this.llFlipNumber = llFlipNumber;
    this.tvFlipTip = tvFlipTip;
    this.llFlipPlay = llFlipPlay;
    this.tvFlipGiveUp = tvFlipGiveUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlipCardNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlipCardNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_flip_card_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlipCardNextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_rotate;
      AppCompatImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_scale;
      AppCompatImageView ivScale = ViewBindings.findChildViewById(rootView, id);
      if (ivScale == null) {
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

      id = R.id.tv_flip_tip;
      AppCompatTextView tvFlipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFlipTip == null) {
        break missingId;
      }

      id = R.id.ll_flip_play;
      AppCompatTextView llFlipPlay = ViewBindings.findChildViewById(rootView, id);
      if (llFlipPlay == null) {
        break missingId;
      }

      id = R.id.tv_flip_give_up;
      AppCompatTextView tvFlipGiveUp = ViewBindings.findChildViewById(rootView, id);
      if (tvFlipGiveUp == null) {
        break missingId;
      }

      return new DialogFlipCardNextBinding((FrameLayout) rootView, ivRotate, ivScale, ivClose,
          llFlipNumber, tvFlipTip, llFlipPlay, tvFlipGiveUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
