package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
public final class ViewReaderTimeTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView taskIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final AppCompatTextView rewardText;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatImageView coinIcon;

  private ViewReaderTimeTaskBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView taskIcon, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout scrollLayout, @NonNull AppCompatTextView rewardText,
      @NonNull AppCompatTextView amountText, @NonNull AppCompatImageView coinIcon) {
    this.rootView = rootView;
    this.taskIcon = taskIcon;
    this.progressBar = progressBar;
    this.scrollLayout = scrollLayout;
    this.rewardText = rewardText;
    this.amountText = amountText;
    this.coinIcon = coinIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderTimeTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderTimeTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_reader_time_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderTimeTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.task_icon;
      AppCompatImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.reward_text;
      AppCompatTextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      id = R.id.amount_text;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.coin_icon;
      AppCompatImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      return new ViewReaderTimeTaskBinding((LinearLayout) rootView, taskIcon, progressBar,
          scrollLayout, rewardText, amountText, coinIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
