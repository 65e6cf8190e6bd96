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

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityWechatPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView payResultImage;

  @NonNull
  public final AppCompatTextView payResultText;

  private ActivityWechatPayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout titleLayout, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView payResultImage,
      @NonNull AppCompatTextView payResultText) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.payResultImage = payResultImage;
    this.payResultText = payResultText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wechat_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pay_result_image;
      AppCompatImageView payResultImage = ViewBindings.findChildViewById(rootView, id);
      if (payResultImage == null) {
        break missingId;
      }

      id = R.id.pay_result_text;
      AppCompatTextView payResultText = ViewBindings.findChildViewById(rootView, id);
      if (payResultText == null) {
        break missingId;
      }

      return new ActivityWechatPayBinding((LinearLayout) rootView, titleLayout, backButton,
          closeButton, payResultImage, payResultText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
