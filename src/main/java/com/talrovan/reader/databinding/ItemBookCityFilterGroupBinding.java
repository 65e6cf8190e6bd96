/*
 * Gives typed access to a layout whose root is a single AppCompatTextView. Both inflate overloads
 * build the view and pass it to bind, which casts the root and stores that one object as both the
 * root and textView.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.talrovan.reader.R;

public final class ItemBookCityFilterGroupBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView textView;

  private ItemBookCityFilterGroupBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityFilterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityFilterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root's layout parameters be built for that parent.
    // Attaching happens separately below, and choosing it requires a non-null parent.
    View root = inflater.inflate(R.layout.dgv6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityFilterGroupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made because the root is the text view itself. A root of any other type
    // throws ClassCastException here.
    AppCompatTextView textView = (AppCompatTextView) rootView;

    return new ItemBookCityFilterGroupBinding((AppCompatTextView) rootView, textView);
  }
}
