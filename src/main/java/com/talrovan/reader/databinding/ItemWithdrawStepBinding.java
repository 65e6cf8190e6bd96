package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemWithdrawStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView stepIcon;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final LottieAnimationView lottieLoading;

  @NonNull
  public final View progressLine;

  @NonNull
  public final View progressLineGreen;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final View divider;

  private ItemWithdrawStepBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView stepIcon, @NonNull AppCompatImageView statusIcon,
      @NonNull LottieAnimationView lottieLoading, @NonNull View progressLine,
      @NonNull View progressLineGreen, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvDesc, @NonNull View divider) {
    this.rootView = rootView;
    this.stepIcon = stepIcon;
    this.statusIcon = statusIcon;
    this.lottieLoading = lottieLoading;
    this.progressLine = progressLine;
    this.progressLineGreen = progressLineGreen;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_withdraw_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.step_icon;
      AppCompatImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = R.id.status_icon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.progress_line;
      View progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      id = R.id.progress_line_green;
      View progressLineGreen = ViewBindings.findChildViewById(rootView, id);
      if (progressLineGreen == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemWithdrawStepBinding((LinearLayout) rootView, stepIcon, statusIcon,
          lottieLoading, progressLine, progressLineGreen, tvTitle, tvDesc, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
