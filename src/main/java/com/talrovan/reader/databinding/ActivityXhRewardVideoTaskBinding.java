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

import com.calmeno.novel.widget.CustomClockPacketProgressBar;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityXhRewardVideoTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final CustomClockPacketProgressBar progressView;

  @NonNull
  public final AppCompatTextView remainText;

  @NonNull
  public final AppCompatTextView countDownText;

  @NonNull
  public final LinearLayout dialog1;

  @NonNull
  public final LinearLayout article1Layout;

  @NonNull
  public final AppCompatTextView article1Text;

  @NonNull
  public final LinearLayout article2Layout;

  @NonNull
  public final AppCompatTextView article2Text;

  @NonNull
  public final AppCompatTextView taskBtn;

  @NonNull
  public final AppCompatImageView guideView;

  @NonNull
  public final LinearLayout dialog2;

  @NonNull
  public final AppCompatTextView claimBtn;

  private ActivityXhRewardVideoTaskBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout webContainer, @NonNull AppCompatImageView closeBtn,
      @NonNull CustomClockPacketProgressBar progressView, @NonNull AppCompatTextView remainText,
      @NonNull AppCompatTextView countDownText, @NonNull LinearLayout dialog1,
      @NonNull LinearLayout article1Layout, @NonNull AppCompatTextView article1Text,
      @NonNull LinearLayout article2Layout, @NonNull AppCompatTextView article2Text,
      @NonNull AppCompatTextView taskBtn, @NonNull AppCompatImageView guideView,
      @NonNull LinearLayout dialog2, @NonNull AppCompatTextView claimBtn) {
    this.rootView = rootView;
    this.webContainer = webContainer;
    this.closeBtn = closeBtn;
    this.progressView = progressView;
    this.remainText = remainText;
    this.countDownText = countDownText;
    this.dialog1 = dialog1;
    this.article1Layout = article1Layout;
    this.article1Text = article1Text;
    this.article2Layout = article2Layout;
    this.article2Text = article2Text;
    this.taskBtn = taskBtn;
    this.guideView = guideView;
    this.dialog2 = dialog2;
    this.claimBtn = claimBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXhRewardVideoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXhRewardVideoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_xh_reward_video_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXhRewardVideoTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.progress_view;
      CustomClockPacketProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.remain_text;
      AppCompatTextView remainText = ViewBindings.findChildViewById(rootView, id);
      if (remainText == null) {
        break missingId;
      }

      id = R.id.count_down_text;
      AppCompatTextView countDownText = ViewBindings.findChildViewById(rootView, id);
      if (countDownText == null) {
        break missingId;
      }

      id = R.id.dialog1;
      LinearLayout dialog1 = ViewBindings.findChildViewById(rootView, id);
      if (dialog1 == null) {
        break missingId;
      }

      id = R.id.article1_layout;
      LinearLayout article1Layout = ViewBindings.findChildViewById(rootView, id);
      if (article1Layout == null) {
        break missingId;
      }

      id = R.id.article1_text;
      AppCompatTextView article1Text = ViewBindings.findChildViewById(rootView, id);
      if (article1Text == null) {
        break missingId;
      }

      id = R.id.article2_layout;
      LinearLayout article2Layout = ViewBindings.findChildViewById(rootView, id);
      if (article2Layout == null) {
        break missingId;
      }

      id = R.id.article2_text;
      AppCompatTextView article2Text = ViewBindings.findChildViewById(rootView, id);
      if (article2Text == null) {
        break missingId;
      }

      id = R.id.task_btn;
      AppCompatTextView taskBtn = ViewBindings.findChildViewById(rootView, id);
      if (taskBtn == null) {
        break missingId;
      }

      id = R.id.guide_view;
      AppCompatImageView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.dialog2;
      LinearLayout dialog2 = ViewBindings.findChildViewById(rootView, id);
      if (dialog2 == null) {
        break missingId;
      }

      id = R.id.claim_btn;
      AppCompatTextView claimBtn = ViewBindings.findChildViewById(rootView, id);
      if (claimBtn == null) {
        break missingId;
      }

      return new ActivityXhRewardVideoTaskBinding((FrameLayout) rootView, webContainer, closeBtn,
          progressView, remainText, countDownText, dialog1, article1Layout, article1Text,
          article2Layout, article2Text, taskBtn, guideView, dialog2, claimBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
