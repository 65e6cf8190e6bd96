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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityWqReadTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView taskTitle;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView totalScore;

  @NonNull
  public final AppCompatTextView totalScoreText;

  @NonNull
  public final AppCompatTextView readTimes;

  @NonNull
  public final AppCompatTextView readTimesText;

  @NonNull
  public final AppCompatTextView remainTimes;

  @NonNull
  public final AppCompatTextView remainTimesText;

  @NonNull
  public final AppCompatTextView everyReward;

  @NonNull
  public final AppCompatTextView everyRewardText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final AppCompatImageView bottomEntranceImage;

  @NonNull
  public final AppCompatTextView bottomMsg;

  @NonNull
  public final AppCompatTextView bottomMsgText;

  @NonNull
  public final AppCompatTextView readButton;

  @NonNull
  public final AppCompatTextView actionButton;

  @NonNull
  public final AppCompatImageView handImage;

  @NonNull
  public final LinearLayout notification;

  @NonNull
  public final AppCompatTextView notificationText;

  @NonNull
  public final FrameLayout loadingContainer;

  private ActivityWqReadTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView taskTitle,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatTextView totalScore,
      @NonNull AppCompatTextView totalScoreText, @NonNull AppCompatTextView readTimes,
      @NonNull AppCompatTextView readTimesText, @NonNull AppCompatTextView remainTimes,
      @NonNull AppCompatTextView remainTimesText, @NonNull AppCompatTextView everyReward,
      @NonNull AppCompatTextView everyRewardText, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView taskList, @NonNull AppCompatImageView bottomEntranceImage,
      @NonNull AppCompatTextView bottomMsg, @NonNull AppCompatTextView bottomMsgText,
      @NonNull AppCompatTextView readButton, @NonNull AppCompatTextView actionButton,
      @NonNull AppCompatImageView handImage, @NonNull LinearLayout notification,
      @NonNull AppCompatTextView notificationText, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.back = back;
    this.backButton = backButton;
    this.titleText = titleText;
    this.taskTitle = taskTitle;
    this.contentLayout = contentLayout;
    this.totalScore = totalScore;
    this.totalScoreText = totalScoreText;
    this.readTimes = readTimes;
    this.readTimesText = readTimesText;
    this.remainTimes = remainTimes;
    this.remainTimesText = remainTimesText;
    this.everyReward = everyReward;
    this.everyRewardText = everyRewardText;
    this.recyclerView = recyclerView;
    this.taskList = taskList;
    this.bottomEntranceImage = bottomEntranceImage;
    this.bottomMsg = bottomMsg;
    this.bottomMsgText = bottomMsgText;
    this.readButton = readButton;
    this.actionButton = actionButton;
    this.handImage = handImage;
    this.notification = notification;
    this.notificationText = notificationText;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWqReadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWqReadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wq_read_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWqReadTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.task_title;
      AppCompatTextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.total_score;
      AppCompatTextView totalScore = ViewBindings.findChildViewById(rootView, id);
      if (totalScore == null) {
        break missingId;
      }

      id = R.id.total_score_text;
      AppCompatTextView totalScoreText = ViewBindings.findChildViewById(rootView, id);
      if (totalScoreText == null) {
        break missingId;
      }

      id = R.id.read_times;
      AppCompatTextView readTimes = ViewBindings.findChildViewById(rootView, id);
      if (readTimes == null) {
        break missingId;
      }

      id = R.id.read_times_text;
      AppCompatTextView readTimesText = ViewBindings.findChildViewById(rootView, id);
      if (readTimesText == null) {
        break missingId;
      }

      id = R.id.remain_times;
      AppCompatTextView remainTimes = ViewBindings.findChildViewById(rootView, id);
      if (remainTimes == null) {
        break missingId;
      }

      id = R.id.remain_times_text;
      AppCompatTextView remainTimesText = ViewBindings.findChildViewById(rootView, id);
      if (remainTimesText == null) {
        break missingId;
      }

      id = R.id.every_reward;
      AppCompatTextView everyReward = ViewBindings.findChildViewById(rootView, id);
      if (everyReward == null) {
        break missingId;
      }

      id = R.id.every_reward_text;
      AppCompatTextView everyRewardText = ViewBindings.findChildViewById(rootView, id);
      if (everyRewardText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.task_list;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.bottom_entrance_image;
      AppCompatImageView bottomEntranceImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomEntranceImage == null) {
        break missingId;
      }

      id = R.id.bottom_msg;
      AppCompatTextView bottomMsg = ViewBindings.findChildViewById(rootView, id);
      if (bottomMsg == null) {
        break missingId;
      }

      id = R.id.bottom_msg_text;
      AppCompatTextView bottomMsgText = ViewBindings.findChildViewById(rootView, id);
      if (bottomMsgText == null) {
        break missingId;
      }

      id = R.id.read_button;
      AppCompatTextView readButton = ViewBindings.findChildViewById(rootView, id);
      if (readButton == null) {
        break missingId;
      }

      id = R.id.action_button;
      AppCompatTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.hand_image;
      AppCompatImageView handImage = ViewBindings.findChildViewById(rootView, id);
      if (handImage == null) {
        break missingId;
      }

      id = R.id.notification;
      LinearLayout notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notification_text;
      AppCompatTextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new ActivityWqReadTaskBinding((ConstraintLayout) rootView, back, backButton,
          titleText, taskTitle, contentLayout, totalScore, totalScoreText, readTimes,
          readTimesText, remainTimes, remainTimesText, everyReward, everyRewardText, recyclerView,
          taskList, bottomEntranceImage, bottomMsg, bottomMsgText, readButton, actionButton,
          handImage, notification, notificationText, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
