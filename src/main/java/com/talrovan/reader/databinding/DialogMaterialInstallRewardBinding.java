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
public final class DialogMaterialInstallRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView accountAvatar;

  @NonNull
  public final AppCompatTextView accountNickname;

  @NonNull
  public final AppCompatTextView rewardAmount;

  @NonNull
  public final AppCompatTextView rewardUnit;

  @NonNull
  public final AppCompatTextView action;

  private DialogMaterialInstallRewardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView accountAvatar, @NonNull AppCompatTextView accountNickname,
      @NonNull AppCompatTextView rewardAmount, @NonNull AppCompatTextView rewardUnit,
      @NonNull AppCompatTextView action) {
    this.rootView = rootView;
    this.accountAvatar = accountAvatar;
    this.accountNickname = accountNickname;
    this.rewardAmount = rewardAmount;
    this.rewardUnit = rewardUnit;
    this.action = action;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaterialInstallRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaterialInstallRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_material_install_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaterialInstallRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_avatar;
      AppCompatImageView accountAvatar = ViewBindings.findChildViewById(rootView, id);
      if (accountAvatar == null) {
        break missingId;
      }

      id = R.id.account_nickname;
      AppCompatTextView accountNickname = ViewBindings.findChildViewById(rootView, id);
      if (accountNickname == null) {
        break missingId;
      }

      id = R.id.reward_amount;
      AppCompatTextView rewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.id.reward_unit;
      AppCompatTextView rewardUnit = ViewBindings.findChildViewById(rootView, id);
      if (rewardUnit == null) {
        break missingId;
      }

      id = R.id.action;
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      return new DialogMaterialInstallRewardBinding((LinearLayout) rootView, accountAvatar,
          accountNickname, rewardAmount, rewardUnit, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
