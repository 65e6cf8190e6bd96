/*
 * Binds hot word tag layout x3qx, whose root is a single RTextView with no children. bind performs
 * no lookups; it only rejects null and casts the root, so tagView and getRoot return the same
 * view.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RTextView;

public final class ItemHotWordTagBinding implements ViewBinding {
  @NonNull
  private final RTextView rootView;

  @NonNull
  public final RTextView tagView;

  private ItemHotWordTagBinding(@NonNull RTextView rootView, @NonNull RTextView tagView) {
    this.rootView = rootView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public RTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotWordTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotWordTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.x3qx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotWordTagBinding bind(@NonNull View rootView) {
    // Without this check, a null root would be cast without error and stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not an RTextView.
    RTextView tagView = (RTextView) rootView;

    return new ItemHotWordTagBinding((RTextView) rootView, tagView);
  }
}
