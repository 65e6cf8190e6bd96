package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.ruffian.library.widget.RTextView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogReceiveTreasureChestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView rotateView;

  @NonNull
  public final AppCompatImageView scaleView;

  @NonNull
  public final AppCompatTextView tvScore;

  @NonNull
  public final RTextView rtvAction;

  @NonNull
  public final AppCompatImageView ivClose;

  private DialogReceiveTreasureChestBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView rotateView, @NonNull AppCompatImageView scaleView,
      @NonNull AppCompatTextView tvScore, @NonNull RTextView rtvAction,
      @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.rotateView = rotateView;
    this.scaleView = scaleView;
    this.tvScore = tvScore;
    this.rtvAction = rtvAction;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceiveTreasureChestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReceiveTreasureChestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_receive_treasure_chest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReceiveTreasureChestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rotate_view;
      AppCompatImageView rotateView = ViewBindings.findChildViewById(rootView, id);
      if (rotateView == null) {
        break missingId;
      }

      id = R.id.scale_view;
      AppCompatImageView scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.tv_score;
      AppCompatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.rtv_action;
      RTextView rtvAction = ViewBindings.findChildViewById(rootView, id);
      if (rtvAction == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new DialogReceiveTreasureChestBinding((FrameLayout) rootView, rotateView, scaleView,
          tvScore, rtvAction, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
