package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.airbnb.lottie.LottieAnimationView;
import com.renrezo.base.view.ticker.TickerView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class LayoutDramaFloatRewardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TickerView tickerScore;

  @NonNull
  public final ProgressBar progressReward;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final LottieAnimationView rewardAnimView;

  private LayoutDramaFloatRewardViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull TickerView tickerScore,
      @NonNull ProgressBar progressReward, @NonNull AppCompatTextView tvAction,
      @NonNull LottieAnimationView rewardAnimView) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.tickerScore = tickerScore;
    this.progressReward = progressReward;
    this.tvAction = tvAction;
    this.rewardAnimView = rewardAnimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDramaFloatRewardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDramaFloatRewardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_drama_float_reward_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDramaFloatRewardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.ticker_score;
      TickerView tickerScore = ViewBindings.findChildViewById(rootView, id);
      if (tickerScore == null) {
        break missingId;
      }

      id = R.id.progress_reward;
      ProgressBar progressReward = ViewBindings.findChildViewById(rootView, id);
      if (progressReward == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.reward_anim_view;
      LottieAnimationView rewardAnimView = ViewBindings.findChildViewById(rootView, id);
      if (rewardAnimView == null) {
        break missingId;
      }

      return new LayoutDramaFloatRewardViewBinding((FrameLayout) rootView, layoutContent,
          tickerScore, progressReward, tvAction, rewardAnimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
