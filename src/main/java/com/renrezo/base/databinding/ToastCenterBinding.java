/*
 * Binds a layout that is a single AppCompatTextView, so the root and messageText are the same
 * view. bind does no id lookups; it only checks for null and casts.
 */
package com.renrezo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.renrezo.base.R;

public final class ToastCenterBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView messageText;

  private ToastCenterBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because bind does no lookups, this layout's root must itself be an AppCompatTextView, or
    // bind fails on the cast.
    View root = inflater.inflate(R.layout.nii7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCenterBinding bind(@NonNull View rootView) {
    // Nothing else dereferences rootView before the casts, and casting null succeeds, so without
    // this check a null root would yield a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root; a root of any other type throws ClassCastException
    // here.
    AppCompatTextView messageText = (AppCompatTextView) rootView;

    return new ToastCenterBinding((AppCompatTextView) rootView, messageText);
  }
}
