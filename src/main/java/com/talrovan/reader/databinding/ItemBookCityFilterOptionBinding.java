/*
 * Gives typed access to a layout whose root is one RTextView. Both inflate overloads end in bind,
 * which casts the root and stores it twice, as the root and as textView.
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

public final class ItemBookCityFilterOptionBinding implements ViewBinding {
  @NonNull
  private final RTextView rootView;

  @NonNull
  public final RTextView textView;

  private ItemBookCityFilterOptionBinding(@NonNull RTextView rootView,
      @NonNull RTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityFilterOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityFilterOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps layout parameters suited to it.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fsv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityFilterOptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast root is the text view, so both fields hold the same object. Any other root type
    // throws ClassCastException.
    RTextView textView = (RTextView) rootView;

    return new ItemBookCityFilterOptionBinding((RTextView) rootView, textView);
  }
}
