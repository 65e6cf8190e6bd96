package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrovan.reader.R;
import com.torbebex.reader.widget.GuideLayout;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentTaskCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final GuideLayout coinGuideLayout;

  @NonNull
  public final Guideline coinGuideline;

  @NonNull
  public final AppCompatTextView coinGuideText;

  @NonNull
  public final GuideLayout withdrawGuideLayout;

  @NonNull
  public final Guideline withdrawGuideline;

  @NonNull
  public final AppCompatImageView guideHand;

  private FragmentTaskCenterBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout contentLayout, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView close, @NonNull GuideLayout coinGuideLayout, @NonNull Guideline coinGuideline, @NonNull AppCompatTextView coinGuideText, @NonNull GuideLayout withdrawGuideLayout, @NonNull Guideline withdrawGuideline, @NonNull AppCompatImageView guideHand) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.close = close;
    this.coinGuideLayout = coinGuideLayout;
    this.coinGuideline = coinGuideline;
    this.coinGuideText = coinGuideText;
    this.withdrawGuideLayout = withdrawGuideLayout;
    this.withdrawGuideline = withdrawGuideline;
    this.guideHand = guideHand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.coin_guide_layout;
      GuideLayout coinGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinGuideLayout == null) {
        break missingId;
      }
      id = R.id.coin_guideline;
      Guideline coinGuideline = ViewBindings.findChildViewById(rootView, id);
      if (coinGuideline == null) {
        break missingId;
      }
      id = R.id.coin_guide_text;
      AppCompatTextView coinGuideText = ViewBindings.findChildViewById(rootView, id);
      if (coinGuideText == null) {
        break missingId;
      }
      id = R.id.withdraw_guide_layout;
      GuideLayout withdrawGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (withdrawGuideLayout == null) {
        break missingId;
      }
      id = R.id.withdraw_guideline;
      Guideline withdrawGuideline = ViewBindings.findChildViewById(rootView, id);
      if (withdrawGuideline == null) {
        break missingId;
      }
      id = R.id.guide_hand;
      AppCompatImageView guideHand = ViewBindings.findChildViewById(rootView, id);
      if (guideHand == null) {
        break missingId;
      }
      return new FragmentTaskCenterBinding((ConstraintLayout) rootView, contentLayout, refreshLayout, recyclerView, close, coinGuideLayout, coinGuideline, coinGuideText, withdrawGuideLayout, withdrawGuideline, guideHand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
