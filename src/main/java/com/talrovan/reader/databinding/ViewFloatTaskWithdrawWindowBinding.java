package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ViewFloatTaskWithdrawWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backdrop;

  @NonNull
  public final AppCompatTextView badge;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView amount;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView message;

  private ViewFloatTaskWithdrawWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backdrop, @NonNull AppCompatTextView badge,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView amount,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatImageView close,
      @NonNull AppCompatTextView message) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.badge = badge;
    this.title = title;
    this.amount = amount;
    this.subtitle = subtitle;
    this.close = close;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatTaskWithdrawWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatTaskWithdrawWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_float_task_withdraw_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatTaskWithdrawWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backdrop;
      AppCompatImageView backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.badge;
      AppCompatTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.amount;
      AppCompatTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ViewFloatTaskWithdrawWindowBinding((ConstraintLayout) rootView, backdrop, badge,
          title, amount, subtitle, close, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
