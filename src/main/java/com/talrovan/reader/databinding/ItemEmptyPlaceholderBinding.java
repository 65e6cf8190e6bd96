/*
 * Wraps layout trf, whose RelativeLayout root exposes no child views, so that callers can inflate
 * it or bind an existing view and then reach the root through getRoot.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovan.reader.R;

public final class ItemEmptyPlaceholderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemEmptyPlaceholderBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is a separate
    // addView call, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.trf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a null root would be stored and later
    // returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root of the view is not a RelativeLayout.
    return new ItemEmptyPlaceholderBinding((RelativeLayout) rootView);
  }
}
