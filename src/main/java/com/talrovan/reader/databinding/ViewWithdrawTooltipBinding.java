package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class ViewWithdrawTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tooltipContainer;

  @NonNull
  public final AppCompatImageView tooltipPromptCover;

  @NonNull
  public final AppCompatTextView tooltipPromptText;

  @NonNull
  public final AppCompatImageView tooltipTipsCover;

  @NonNull
  public final AppCompatTextView tooltipTipsText;

  private ViewWithdrawTooltipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tooltipContainer, @NonNull AppCompatImageView tooltipPromptCover,
      @NonNull AppCompatTextView tooltipPromptText, @NonNull AppCompatImageView tooltipTipsCover,
      @NonNull AppCompatTextView tooltipTipsText) {
    this.rootView = rootView;
    this.tooltipContainer = tooltipContainer;
    this.tooltipPromptCover = tooltipPromptCover;
    this.tooltipPromptText = tooltipPromptText;
    this.tooltipTipsCover = tooltipTipsCover;
    this.tooltipTipsText = tooltipTipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWithdrawTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWithdrawTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_withdraw_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWithdrawTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tooltip_container;
      LinearLayout tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }

      id = R.id.tooltip_prompt_cover;
      AppCompatImageView tooltipPromptCover = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPromptCover == null) {
        break missingId;
      }

      id = R.id.tooltip_prompt_text;
      AppCompatTextView tooltipPromptText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPromptText == null) {
        break missingId;
      }

      id = R.id.tooltip_tips_cover;
      AppCompatImageView tooltipTipsCover = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTipsCover == null) {
        break missingId;
      }

      id = R.id.tooltip_tips_text;
      AppCompatTextView tooltipTipsText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTipsText == null) {
        break missingId;
      }

      return new ViewWithdrawTooltipBinding((LinearLayout) rootView, tooltipContainer,
          tooltipPromptCover, tooltipPromptText, tooltipTipsCover, tooltipTipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
