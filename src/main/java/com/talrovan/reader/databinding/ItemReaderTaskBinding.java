package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.airbnb.lottie.LottieAnimationView;
import com.torbebex.reader.widget.reader.ReaderTouchView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemReaderTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ReaderTouchView taskPanel;

  @NonNull
  public final LottieAnimationView rewardSvga;

  @NonNull
  public final AppCompatTextView doubleAction;

  @NonNull
  public final AppCompatTextView normalAction;

  private ItemReaderTaskBinding(@NonNull FrameLayout rootView, @NonNull ReaderTouchView taskPanel,
      @NonNull LottieAnimationView rewardSvga, @NonNull AppCompatTextView doubleAction,
      @NonNull AppCompatTextView normalAction) {
    this.rootView = rootView;
    this.taskPanel = taskPanel;
    this.rewardSvga = rewardSvga;
    this.doubleAction = doubleAction;
    this.normalAction = normalAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReaderTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReaderTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reader_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReaderTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.task_panel;
      ReaderTouchView taskPanel = ViewBindings.findChildViewById(rootView, id);
      if (taskPanel == null) {
        break missingId;
      }

      id = R.id.reward_svga;
      LottieAnimationView rewardSvga = ViewBindings.findChildViewById(rootView, id);
      if (rewardSvga == null) {
        break missingId;
      }

      id = R.id.double_action;
      AppCompatTextView doubleAction = ViewBindings.findChildViewById(rootView, id);
      if (doubleAction == null) {
        break missingId;
      }

      id = R.id.normal_action;
      AppCompatTextView normalAction = ViewBindings.findChildViewById(rootView, id);
      if (normalAction == null) {
        break missingId;
      }

      return new ItemReaderTaskBinding((FrameLayout) rootView, taskPanel, rewardSvga, doubleAction,
          normalAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
