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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemTaskRewardTaskDailyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mobMediaContainer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView appSurface;

  @NonNull
  public final AppCompatTextView descriptionView;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatTextView tip;

  @NonNull
  public final AppCompatTextView mobPositionID;

  @NonNull
  public final LinearLayout rewardLayout;

  @NonNull
  public final AppCompatTextView rewardScore;

  @NonNull
  public final LinearLayout scoreLayout;

  @NonNull
  public final AppCompatTextView score;

  @NonNull
  public final AppCompatTextView action;

  private ItemTaskRewardTaskDailyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mobMediaContainer, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView appSurface,
      @NonNull AppCompatTextView descriptionView, @NonNull AppCompatTextView desc,
      @NonNull AppCompatTextView tips, @NonNull AppCompatTextView tip,
      @NonNull AppCompatTextView mobPositionID, @NonNull LinearLayout rewardLayout,
      @NonNull AppCompatTextView rewardScore, @NonNull LinearLayout scoreLayout,
      @NonNull AppCompatTextView score, @NonNull AppCompatTextView action) {
    this.rootView = rootView;
    this.mobMediaContainer = mobMediaContainer;
    this.container = container;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.appSurface = appSurface;
    this.descriptionView = descriptionView;
    this.desc = desc;
    this.tips = tips;
    this.tip = tip;
    this.mobPositionID = mobPositionID;
    this.rewardLayout = rewardLayout;
    this.rewardScore = rewardScore;
    this.scoreLayout = scoreLayout;
    this.score = score;
    this.action = action;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskRewardTaskDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskRewardTaskDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_reward_task_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskRewardTaskDailyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.app_surface;
      AppCompatTextView appSurface = ViewBindings.findChildViewById(rootView, id);
      if (appSurface == null) {
        break missingId;
      }

      id = R.id.description_view;
      AppCompatTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.mob_position_id;
      AppCompatTextView mobPositionID = ViewBindings.findChildViewById(rootView, id);
      if (mobPositionID == null) {
        break missingId;
      }

      id = R.id.reward_layout;
      LinearLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.reward_score;
      AppCompatTextView rewardScore = ViewBindings.findChildViewById(rootView, id);
      if (rewardScore == null) {
        break missingId;
      }

      id = R.id.score_layout;
      LinearLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.score;
      AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.action;
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      FrameLayout mobMediaContainer = (FrameLayout) rootView;

      return new ItemTaskRewardTaskDailyBinding((FrameLayout) rootView, mobMediaContainer,
          container, icon, title, subtitle, appSurface, descriptionView, desc, tips, tip,
          mobPositionID, rewardLayout, rewardScore, scoreLayout, score, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
