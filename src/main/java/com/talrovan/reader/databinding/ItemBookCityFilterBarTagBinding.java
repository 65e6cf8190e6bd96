/*
 * Wraps a layout made of a single RTextView, which serves as both the root and tagText. inflate
 * inflates it without attaching it, attaches it on request and calls bind. bind only casts the
 * root, since there are no children to look up.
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

public final class ItemBookCityFilterBarTagBinding implements ViewBinding {
  @NonNull
  private final RTextView rootView;

  @NonNull
  public final RTextView tagText;

  private ItemBookCityFilterBarTagBinding(@NonNull RTextView rootView,
      @NonNull RTextView tagText) {
    this.rootView = rootView;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public RTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityFilterBarTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityFilterBarTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kn8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityFilterBarTagBinding bind(@NonNull View rootView) {
    // The only check here is for a null root, reported as a NullPointerException carrying the
    // parameter name. A root that is not an RTextView fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tagText and rootView are the same view.
    RTextView tagText = (RTextView) rootView;

    return new ItemBookCityFilterBarTagBinding((RTextView) rootView, tagText);
  }
}
