package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemTaskReadWithdrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView score;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final HorizontalScrollView planScroll;

  @NonNull
  public final LinearLayout planList;

  @NonNull
  public final AppCompatTextView toReadAction;

  @NonNull
  public final AppCompatTextView toListenAction;

  @NonNull
  public final AppCompatTextView action;

  private ItemTaskReadWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView score, @NonNull AppCompatTextView desc,
      @NonNull AppCompatTextView tips, @NonNull HorizontalScrollView planScroll,
      @NonNull LinearLayout planList, @NonNull AppCompatTextView toReadAction,
      @NonNull AppCompatTextView toListenAction, @NonNull AppCompatTextView action) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.score = score;
    this.desc = desc;
    this.tips = tips;
    this.planScroll = planScroll;
    this.planList = planList;
    this.toReadAction = toReadAction;
    this.toListenAction = toListenAction;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskReadWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskReadWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_read_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskReadWithdrawBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.score;
      AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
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

      id = R.id.plan_scroll;
      HorizontalScrollView planScroll = ViewBindings.findChildViewById(rootView, id);
      if (planScroll == null) {
        break missingId;
      }

      id = R.id.plan_list;
      LinearLayout planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.to_read_action;
      AppCompatTextView toReadAction = ViewBindings.findChildViewById(rootView, id);
      if (toReadAction == null) {
        break missingId;
      }

      id = R.id.to_listen_action;
      AppCompatTextView toListenAction = ViewBindings.findChildViewById(rootView, id);
      if (toListenAction == null) {
        break missingId;
      }

      id = R.id.action;
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemTaskReadWithdrawBinding((ConstraintLayout) rootView, container, title, score,
          desc, tips, planScroll, planList, toReadAction, toListenAction, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
