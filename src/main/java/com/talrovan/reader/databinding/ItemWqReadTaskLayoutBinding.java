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

import com.calmeno.novel.widget.roundview.RoundLinearLayout;
import com.calmeno.novel.widget.roundview.RoundTextView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemWqReadTaskLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundLinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView rewardIcon;

  @NonNull
  public final AppCompatTextView rewardText;

  @NonNull
  public final AppCompatTextView rewardUnitText;

  @NonNull
  public final AppCompatTextView mostMoney;

  @NonNull
  public final AppCompatTextView rewardStatusText;

  @NonNull
  public final RoundTextView taskButton;

  @NonNull
  public final RoundLinearLayout rewardLayout;

  @NonNull
  public final AppCompatTextView rewardValueText;

  @NonNull
  public final RoundTextView rewardTitleText;

  private ItemWqReadTaskLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RoundLinearLayout contentLayout, @NonNull AppCompatImageView rewardIcon,
      @NonNull AppCompatTextView rewardText, @NonNull AppCompatTextView rewardUnitText,
      @NonNull AppCompatTextView mostMoney, @NonNull AppCompatTextView rewardStatusText,
      @NonNull RoundTextView taskButton, @NonNull RoundLinearLayout rewardLayout,
      @NonNull AppCompatTextView rewardValueText, @NonNull RoundTextView rewardTitleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.rewardIcon = rewardIcon;
    this.rewardText = rewardText;
    this.rewardUnitText = rewardUnitText;
    this.mostMoney = mostMoney;
    this.rewardStatusText = rewardStatusText;
    this.taskButton = taskButton;
    this.rewardLayout = rewardLayout;
    this.rewardValueText = rewardValueText;
    this.rewardTitleText = rewardTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWqReadTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWqReadTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wq_read_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWqReadTaskLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_layout;
      RoundLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.reward_icon;
      AppCompatImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.reward_text;
      AppCompatTextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      id = R.id.reward_unit_text;
      AppCompatTextView rewardUnitText = ViewBindings.findChildViewById(rootView, id);
      if (rewardUnitText == null) {
        break missingId;
      }

      id = R.id.most_money;
      AppCompatTextView mostMoney = ViewBindings.findChildViewById(rootView, id);
      if (mostMoney == null) {
        break missingId;
      }

      id = R.id.reward_status_text;
      AppCompatTextView rewardStatusText = ViewBindings.findChildViewById(rootView, id);
      if (rewardStatusText == null) {
        break missingId;
      }

      id = R.id.task_button;
      RoundTextView taskButton = ViewBindings.findChildViewById(rootView, id);
      if (taskButton == null) {
        break missingId;
      }

      id = R.id.reward_layout;
      RoundLinearLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.reward_value_text;
      AppCompatTextView rewardValueText = ViewBindings.findChildViewById(rootView, id);
      if (rewardValueText == null) {
        break missingId;
      }

      id = R.id.reward_title_text;
      RoundTextView rewardTitleText = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitleText == null) {
        break missingId;
      }

      return new ItemWqReadTaskLayoutBinding((LinearLayout) rootView, contentLayout, rewardIcon,
          rewardText, rewardUnitText, mostMoney, rewardStatusText, taskButton, rewardLayout,
          rewardValueText, rewardTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
