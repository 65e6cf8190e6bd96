/*
 * Wraps a layout whose root is a single AppCompatTextView. Because there are no child lookups,
 * rootView and catalogText are the same object, and inflate and inflateWithParent only inflate
 * R.layout.xk5a before handing the result to bind.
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

public final class ItemCatalogBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView catalogText;

  private ItemCatalogBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView catalogText) {
    this.rootView = rootView;
    this.catalogText = catalogText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.xk5a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent( inflater, null, false);
  }

  @NonNull
  public static ItemCatalogBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message "rootView" before the cast; with
    // no child ids, there is never a missing-view message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as catalogText, so a root of any other view type throws ClassCastException.
    AppCompatTextView catalogText = (AppCompatTextView) rootView;

    return new ItemCatalogBinding((AppCompatTextView) rootView, catalogText);
  }
}
