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
import com.drake.statelayout.StateLayout;
import com.talrovan.reader.R;
import net.ralterio.kit.mob.ui.widget.RewardDYShopFloatView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentMobDouyinShopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final AppCompatTextView scoreText;

  @NonNull
  public final FrameLayout mobContainer;

  @NonNull
  public final RewardDYShopFloatView shopFloatLottie;

  @NonNull
  public final AppCompatImageView onlineRetailersClose;

  @NonNull
  public final LinearLayout task1Layout;

  @NonNull
  public final AppCompatImageView task1Icon;

  @NonNull
  public final AppCompatTextView task1Title;

  @NonNull
  public final AppCompatTextView task1Progress;

  @NonNull
  public final LinearLayout task2Layout;

  @NonNull
  public final AppCompatImageView task2Icon;

  @NonNull
  public final AppCompatTextView task2Title;

  @NonNull
  public final AppCompatTextView task2Progress;

  @NonNull
  public final LinearLayout task3Layout;

  @NonNull
  public final AppCompatImageView task3Icon;

  @NonNull
  public final AppCompatTextView task3Title;

  @NonNull
  public final AppCompatTextView task3Progress;

  private FragmentMobDouyinShopBinding(@NonNull FrameLayout rootView, @NonNull StateLayout stateLayout, @NonNull AppCompatTextView scoreText, @NonNull FrameLayout mobContainer, @NonNull RewardDYShopFloatView shopFloatLottie, @NonNull AppCompatImageView onlineRetailersClose, @NonNull LinearLayout task1Layout, @NonNull AppCompatImageView task1Icon, @NonNull AppCompatTextView task1Title, @NonNull AppCompatTextView task1Progress, @NonNull LinearLayout task2Layout, @NonNull AppCompatImageView task2Icon, @NonNull AppCompatTextView task2Title, @NonNull AppCompatTextView task2Progress, @NonNull LinearLayout task3Layout, @NonNull AppCompatImageView task3Icon, @NonNull AppCompatTextView task3Title, @NonNull AppCompatTextView task3Progress) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.scoreText = scoreText;
    this.mobContainer = mobContainer;
    this.shopFloatLottie = shopFloatLottie;
    this.onlineRetailersClose = onlineRetailersClose;
    this.task1Layout = task1Layout;
    this.task1Icon = task1Icon;
    this.task1Title = task1Title;
    this.task1Progress = task1Progress;
    this.task2Layout = task2Layout;
    this.task2Icon = task2Icon;
    this.task2Title = task2Title;
    this.task2Progress = task2Progress;
    this.task3Layout = task3Layout;
    this.task3Icon = task3Icon;
    this.task3Title = task3Title;
    this.task3Progress = task3Progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobDouyinShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobDouyinShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mob_douyin_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobDouyinShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }
      id = R.id.score_text;
      AppCompatTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }
      id = R.id.mob_container;
      FrameLayout mobContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobContainer == null) {
        break missingId;
      }
      id = R.id.shop_float_lottie;
      RewardDYShopFloatView shopFloatLottie = ViewBindings.findChildViewById(rootView, id);
      if (shopFloatLottie == null) {
        break missingId;
      }
      id = R.id.online_retailers_close;
      AppCompatImageView onlineRetailersClose = ViewBindings.findChildViewById(rootView, id);
      if (onlineRetailersClose == null) {
        break missingId;
      }
      id = R.id.task1_layout;
      LinearLayout task1Layout = ViewBindings.findChildViewById(rootView, id);
      if (task1Layout == null) {
        break missingId;
      }
      id = R.id.task1_icon;
      AppCompatImageView task1Icon = ViewBindings.findChildViewById(rootView, id);
      if (task1Icon == null) {
        break missingId;
      }
      id = R.id.task1_title;
      AppCompatTextView task1Title = ViewBindings.findChildViewById(rootView, id);
      if (task1Title == null) {
        break missingId;
      }
      id = R.id.task1_progress;
      AppCompatTextView task1Progress = ViewBindings.findChildViewById(rootView, id);
      if (task1Progress == null) {
        break missingId;
      }
      id = R.id.task2_layout;
      LinearLayout task2Layout = ViewBindings.findChildViewById(rootView, id);
      if (task2Layout == null) {
        break missingId;
      }
      id = R.id.task2_icon;
      AppCompatImageView task2Icon = ViewBindings.findChildViewById(rootView, id);
      if (task2Icon == null) {
        break missingId;
      }
      id = R.id.task2_title;
      AppCompatTextView task2Title = ViewBindings.findChildViewById(rootView, id);
      if (task2Title == null) {
        break missingId;
      }
      id = R.id.task2_progress;
      AppCompatTextView task2Progress = ViewBindings.findChildViewById(rootView, id);
      if (task2Progress == null) {
        break missingId;
      }
      id = R.id.task3_layout;
      LinearLayout task3Layout = ViewBindings.findChildViewById(rootView, id);
      if (task3Layout == null) {
        break missingId;
      }
      id = R.id.task3_icon;
      AppCompatImageView task3Icon = ViewBindings.findChildViewById(rootView, id);
      if (task3Icon == null) {
        break missingId;
      }
      id = R.id.task3_title;
      AppCompatTextView task3Title = ViewBindings.findChildViewById(rootView, id);
      if (task3Title == null) {
        break missingId;
      }
      id = R.id.task3_progress;
      AppCompatTextView task3Progress = ViewBindings.findChildViewById(rootView, id);
      if (task3Progress == null) {
        break missingId;
      }
      return new FragmentMobDouyinShopBinding((FrameLayout) rootView, stateLayout, scoreText, mobContainer, shopFloatLottie, onlineRetailersClose, task1Layout, task1Icon, task1Title, task1Progress, task2Layout, task2Icon, task2Title, task2Progress, task3Layout, task3Icon, task3Title, task3Progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
