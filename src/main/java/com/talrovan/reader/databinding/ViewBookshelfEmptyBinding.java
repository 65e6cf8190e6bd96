/*
 * Binds a layout rooted in a ConstraintLayout that has two text views, text and action. The static
 * inflate methods create the view tree and pass its root to bind, which looks up both children by
 * ID in that order and throws with the name of the first one that is absent. The root must itself
 * be a ConstraintLayout for the final cast to succeed.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ViewBookshelfEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView action;

  private ViewBookshelfEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView action) {
    this.rootView = rootView;
    this.text = text;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookshelfEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the layout root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookshelfEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params. The root is
    // added by hand below, which lets the method return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.py3iy, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookshelfEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.foqw;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.action;
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      return new ViewBookshelfEmptyBinding((ConstraintLayout) rootView, text,
          action);
    }
    // Reached only by a break, at which point id is the resource of the missing child, and its
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
