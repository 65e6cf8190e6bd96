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
public final class DialogReadWithdrawDoubleRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LinearLayout coinValueContainer;

  @NonNull
  public final AppCompatTextView coinValue;

  @NonNull
  public final AppCompatImageView andIcon;

  @NonNull
  public final LinearLayout redMoneyValueContainer;

  @NonNull
  public final AppCompatTextView redMoneyValue;

  @NonNull
  public final AppCompatTextView actionBtn;

  private DialogReadWithdrawDoubleRewardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView close, @NonNull LinearLayout coinValueContainer,
      @NonNull AppCompatTextView coinValue, @NonNull AppCompatImageView andIcon,
      @NonNull LinearLayout redMoneyValueContainer, @NonNull AppCompatTextView redMoneyValue,
      @NonNull AppCompatTextView actionBtn) {
    this.rootView = rootView;
    this.close = close;
    this.coinValueContainer = coinValueContainer;
    this.coinValue = coinValue;
    this.andIcon = andIcon;
    this.redMoneyValueContainer = redMoneyValueContainer;
    this.redMoneyValue = redMoneyValue;
    this.actionBtn = actionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadWithdrawDoubleRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadWithdrawDoubleRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_read_withdraw_double_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadWithdrawDoubleRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coin_value_container;
      LinearLayout coinValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (coinValueContainer == null) {
        break missingId;
      }

      id = R.id.coin_value;
      AppCompatTextView coinValue = ViewBindings.findChildViewById(rootView, id);
      if (coinValue == null) {
        break missingId;
      }

      id = R.id.and_icon;
      AppCompatImageView andIcon = ViewBindings.findChildViewById(rootView, id);
      if (andIcon == null) {
        break missingId;
      }

      id = R.id.red_money_value_container;
      LinearLayout redMoneyValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (redMoneyValueContainer == null) {
        break missingId;
      }

      id = R.id.red_money_value;
      AppCompatTextView redMoneyValue = ViewBindings.findChildViewById(rootView, id);
      if (redMoneyValue == null) {
        break missingId;
      }

      id = R.id.action_btn;
      AppCompatTextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      return new DialogReadWithdrawDoubleRewardBinding((LinearLayout) rootView, close,
          coinValueContainer, coinValue, andIcon, redMoneyValueContainer, redMoneyValue, actionBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
