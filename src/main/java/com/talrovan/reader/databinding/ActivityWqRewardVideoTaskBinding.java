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

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityWqRewardVideoTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final AppCompatTextView countDownText;

  @NonNull
  public final LinearLayout dialog1;

  @NonNull
  public final AppCompatTextView tipText;

  @NonNull
  public final AppCompatTextView taskBtn;

  @NonNull
  public final AppCompatImageView animView;

  @NonNull
  public final LinearLayout dialog2;

  @NonNull
  public final AppCompatTextView finishBtn;

  private ActivityWqRewardVideoTaskBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout webContainer, @NonNull AppCompatImageView closeBtn,
      @NonNull AppCompatTextView countDownText, @NonNull LinearLayout dialog1,
      @NonNull AppCompatTextView tipText, @NonNull AppCompatTextView taskBtn,
      @NonNull AppCompatImageView animView, @NonNull LinearLayout dialog2,
      @NonNull AppCompatTextView finishBtn) {
    this.rootView = rootView;
    this.webContainer = webContainer;
    this.closeBtn = closeBtn;
    this.countDownText = countDownText;
    this.dialog1 = dialog1;
    this.tipText = tipText;
    this.taskBtn = taskBtn;
    this.animView = animView;
    this.dialog2 = dialog2;
    this.finishBtn = finishBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWqRewardVideoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWqRewardVideoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wq_reward_video_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWqRewardVideoTaskBinding bind(@NonNull View rootView) {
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

      id = R.id.tip_text;
      AppCompatTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.task_btn;
      AppCompatTextView taskBtn = ViewBindings.findChildViewById(rootView, id);
      if (taskBtn == null) {
        break missingId;
      }

      id = R.id.anim_view;
      AppCompatImageView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.dialog2;
      LinearLayout dialog2 = ViewBindings.findChildViewById(rootView, id);
      if (dialog2 == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatTextView finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      return new ActivityWqRewardVideoTaskBinding((FrameLayout) rootView, webContainer, closeBtn,
          countDownText, dialog1, tipText, taskBtn, animView, dialog2, finishBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
