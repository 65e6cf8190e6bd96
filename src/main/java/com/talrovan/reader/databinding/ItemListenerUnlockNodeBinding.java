/*
 * Binds unlock node item layout q4j, whose ConstraintLayout root exposes no child views. Callers
 * use the binding only to inflate the layout and reach its root through getRoot; bind just rejects
 * null and casts.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrovan.reader.R;

public final class ItemListenerUnlockNodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemListenerUnlockNodeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListenerUnlockNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListenerUnlockNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attach false gives the root layout params from it.
    // Attachment, if requested, is a separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.q4j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListenerUnlockNodeBinding bind(@NonNull View rootView) {
    // This check is needed because casting null would not throw and would leave getRoot returning
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemListenerUnlockNodeBinding((ConstraintLayout) rootView);
  }
}
