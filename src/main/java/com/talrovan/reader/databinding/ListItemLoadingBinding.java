/*
 * Binds a list-footer layout whose root is a LinearLayout and that exposes no child views. inflate
 * creates the tree from the layout resource and passes it to bind. bind only checks for null and
 * casts the root, so no lookup can fail.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovan.reader.R;

public final class ListItemLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemLoadingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is wrapped.
    View root = inflater.inflate(R.layout.b4s2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLoadingBinding bind(@NonNull View rootView) {
    // An explicit check, since the @NonNull annotation alone does not stop a null argument at run
    // time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top element must be a LinearLayout, or this cast throws a ClassCastException.
    return new ListItemLoadingBinding((LinearLayout) rootView);
  }
}
