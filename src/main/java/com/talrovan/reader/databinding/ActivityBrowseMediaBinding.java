package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityBrowseMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final AppCompatTextView close;

  @NonNull
  public final LinearLayout rewardTipLayout;

  @NonNull
  public final AppCompatTextView rewardTip;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final View mask;

  @NonNull
  public final Guideline actionAnchor;

  @NonNull
  public final View actionBackdrop;

  @NonNull
  public final LinearLayout action;

  @NonNull
  public final AppCompatTextView actionDesc;

  @NonNull
  public final AppCompatTextView actionHint;

  private ActivityBrowseMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout topBar, @NonNull AppCompatTextView close,
      @NonNull LinearLayout rewardTipLayout, @NonNull AppCompatTextView rewardTip,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout webContainer, @NonNull View mask,
      @NonNull Guideline actionAnchor, @NonNull View actionBackdrop, @NonNull LinearLayout action,
      @NonNull AppCompatTextView actionDesc, @NonNull AppCompatTextView actionHint) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.close = close;
    this.rewardTipLayout = rewardTipLayout;
    this.rewardTip = rewardTip;
    this.contentLayout = contentLayout;
    this.webContainer = webContainer;
    this.mask = mask;
    this.actionAnchor = actionAnchor;
    this.actionBackdrop = actionBackdrop;
    this.action = action;
    this.actionDesc = actionDesc;
    this.actionHint = actionHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowseMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_browse_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowseMediaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatTextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.reward_tip_layout;
      LinearLayout rewardTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardTipLayout == null) {
        break missingId;
      }

      id = R.id.reward_tip;
      AppCompatTextView rewardTip = ViewBindings.findChildViewById(rootView, id);
      if (rewardTip == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.action_anchor;
      Guideline actionAnchor = ViewBindings.findChildViewById(rootView, id);
      if (actionAnchor == null) {
        break missingId;
      }

      id = R.id.action_backdrop;
      View actionBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (actionBackdrop == null) {
        break missingId;
      }

      id = R.id.action;
      LinearLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_desc;
      AppCompatTextView actionDesc = ViewBindings.findChildViewById(rootView, id);
      if (actionDesc == null) {
        break missingId;
      }

      id = R.id.action_hint;
      AppCompatTextView actionHint = ViewBindings.findChildViewById(rootView, id);
      if (actionHint == null) {
        break missingId;
      }

      return new ActivityBrowseMediaBinding((ConstraintLayout) rootView, topBar, close,
          rewardTipLayout, rewardTip, contentLayout, webContainer, mask, actionAnchor,
          actionBackdrop, action, actionDesc, actionHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
