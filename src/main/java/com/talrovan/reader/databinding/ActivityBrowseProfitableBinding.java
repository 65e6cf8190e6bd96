package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeno.profitable.view.BrowseProfitableProgressView;
import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityBrowseProfitableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final LinearLayout taskInfoLayout;

  @NonNull
  public final AppCompatTextView browseProfitableTips;

  @NonNull
  public final AppCompatTextView browseProfitableMessage;

  @NonNull
  public final BrowseProfitableProgressView browseProfitableProgress;

  @NonNull
  public final AppCompatTextView refreshButton;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final AppCompatImageView stateImage;

  @NonNull
  public final ViewStub guideStub;

  @NonNull
  public final ViewStub adTipStub;

  @NonNull
  public final FrameLayout loadingContainer;

  private ActivityBrowseProfitableBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout titleBar, @NonNull AppCompatImageView backButton,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatImageView closeButton,
      @NonNull LinearLayout taskInfoLayout, @NonNull AppCompatTextView browseProfitableTips,
      @NonNull AppCompatTextView browseProfitableMessage,
      @NonNull BrowseProfitableProgressView browseProfitableProgress, @NonNull AppCompatTextView refreshButton,
      @NonNull FrameLayout webContainer, @NonNull AppCompatImageView stateImage,
      @NonNull ViewStub guideStub, @NonNull ViewStub adTipStub,
      @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.taskInfoLayout = taskInfoLayout;
    this.browseProfitableTips = browseProfitableTips;
    this.browseProfitableMessage = browseProfitableMessage;
    this.browseProfitableProgress = browseProfitableProgress;
    this.refreshButton = refreshButton;
    this.webContainer = webContainer;
    this.stateImage = stateImage;
    this.guideStub = guideStub;
    this.adTipStub = adTipStub;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowseProfitableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseProfitableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_browse_profitable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowseProfitableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.task_info_layout;
      LinearLayout taskInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskInfoLayout == null) {
        break missingId;
      }

      id = R.id.browse_profitable_tips;
      AppCompatTextView browseProfitableTips = ViewBindings.findChildViewById(rootView, id);
      if (browseProfitableTips == null) {
        break missingId;
      }

      id = R.id.browse_profitable_message;
      AppCompatTextView browseProfitableMessage = ViewBindings.findChildViewById(rootView, id);
      if (browseProfitableMessage == null) {
        break missingId;
      }

      id = R.id.browse_profitable_progress;
      BrowseProfitableProgressView browseProfitableProgress = ViewBindings.findChildViewById(rootView, id);
      if (browseProfitableProgress == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      AppCompatTextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.state_image;
      AppCompatImageView stateImage = ViewBindings.findChildViewById(rootView, id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.guide_stub;
      ViewStub guideStub = ViewBindings.findChildViewById(rootView, id);
      if (guideStub == null) {
        break missingId;
      }

      id = R.id.ad_tip_stub;
      ViewStub adTipStub = ViewBindings.findChildViewById(rootView, id);
      if (adTipStub == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new ActivityBrowseProfitableBinding((ConstraintLayout) rootView, titleBar, backButton,
          titleView, closeButton, taskInfoLayout, browseProfitableTips, browseProfitableMessage,
          browseProfitableProgress, refreshButton, webContainer, stateImage, guideStub, adTipStub, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
