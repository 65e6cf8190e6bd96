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

import com.ruffian.library.widget.RTextView;
import com.talrovan.reader.R;
import com.torbebex.reader.widget.RoundProgressView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ViewTaskReadTimePlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final RoundProgressView progressView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvScore;

  @NonNull
  public final RTextView tvStatus;

  private ViewTaskReadTimePlanBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLayout, @NonNull RoundProgressView progressView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvScore,
      @NonNull RTextView tvStatus) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.progressView = progressView;
    this.ivIcon = ivIcon;
    this.tvScore = tvScore;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTaskReadTimePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTaskReadTimePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_task_read_time_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTaskReadTimePlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_view;
      RoundProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.tv_score;
      AppCompatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }
      id = R.id.tv_status;
      RTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }
      LinearLayout itemLayout = (LinearLayout) rootView;
      return new ViewTaskReadTimePlanBinding((LinearLayout) rootView, itemLayout, progressView,
          ivIcon, tvScore, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
