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
public final class DialogSmallWithdrawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView detailButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView moneyText;

  @NonNull
  public final AppCompatTextView bindInfoText;

  @NonNull
  public final AppCompatTextView withdrawButton;

  private DialogSmallWithdrawBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView detailButton, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatTextView moneyText, @NonNull AppCompatTextView bindInfoText,
      @NonNull AppCompatTextView withdrawButton) {
    this.rootView = rootView;
    this.detailButton = detailButton;
    this.closeButton = closeButton;
    this.moneyText = moneyText;
    this.bindInfoText = bindInfoText;
    this.withdrawButton = withdrawButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmallWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmallWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_small_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmallWithdrawBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detail_button;
      AppCompatTextView detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.money_text;
      AppCompatTextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.bind_info_text;
      AppCompatTextView bindInfoText = ViewBindings.findChildViewById(rootView, id);
      if (bindInfoText == null) {
        break missingId;
      }

      id = R.id.withdraw_button;
      AppCompatTextView withdrawButton = ViewBindings.findChildViewById(rootView, id);
      if (withdrawButton == null) {
        break missingId;
      }

      return new DialogSmallWithdrawBinding((LinearLayout) rootView, detailButton, closeButton,
          moneyText, bindInfoText, withdrawButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
