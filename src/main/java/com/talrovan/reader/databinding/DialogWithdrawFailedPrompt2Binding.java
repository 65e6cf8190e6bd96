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
public final class DialogWithdrawFailedPrompt2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView promptTitleText;

  @NonNull
  public final AppCompatTextView subPromptTitleText;

  @NonNull
  public final AppCompatTextView moneyText;

  @NonNull
  public final AppCompatTextView subTitleText;

  @NonNull
  public final LinearLayout stepContainer;

  @NonNull
  public final LinearLayout actionButton;

  @NonNull
  public final AppCompatImageView playRewardVideoIcon;

  @NonNull
  public final AppCompatTextView buttonText;

  private DialogWithdrawFailedPrompt2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView promptTitleText,
      @NonNull AppCompatTextView subPromptTitleText, @NonNull AppCompatTextView moneyText,
      @NonNull AppCompatTextView subTitleText, @NonNull LinearLayout stepContainer,
      @NonNull LinearLayout actionButton, @NonNull AppCompatImageView playRewardVideoIcon,
      @NonNull AppCompatTextView buttonText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.promptTitleText = promptTitleText;
    this.subPromptTitleText = subPromptTitleText;
    this.moneyText = moneyText;
    this.subTitleText = subTitleText;
    this.stepContainer = stepContainer;
    this.actionButton = actionButton;
    this.playRewardVideoIcon = playRewardVideoIcon;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithdrawFailedPrompt2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithdrawFailedPrompt2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_withdraw_failed_prompt2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawFailedPrompt2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.prompt_title_text;
      AppCompatTextView promptTitleText = ViewBindings.findChildViewById(rootView, id);
      if (promptTitleText == null) {
        break missingId;
      }

      id = R.id.sub_prompt_title_text;
      AppCompatTextView subPromptTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subPromptTitleText == null) {
        break missingId;
      }

      id = R.id.money_text;
      AppCompatTextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.sub_title_text;
      AppCompatTextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.step_container;
      LinearLayout stepContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.action_button;
      LinearLayout actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.play_reward_video_icon;
      AppCompatImageView playRewardVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (playRewardVideoIcon == null) {
        break missingId;
      }

      id = R.id.button_text;
      AppCompatTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      return new DialogWithdrawFailedPrompt2Binding((LinearLayout) rootView, closeButton,
          promptTitleText, subPromptTitleText, moneyText, subTitleText, stepContainer,
          actionButton, playRewardVideoIcon, buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
