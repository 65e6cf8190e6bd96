/*
 * Binds a layout whose root is a SnackbarContentLayout and exposes its action button and message
 * text as fields. Both inflate overloads end in bind, which looks up the button first and the text
 * second. It throws a NullPointerException naming the first id it cannot find. getRoot returns the
 * root already typed, so callers can use SnackbarContentLayout methods without a cast.
 */
package com.renrezo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrezo.base.R;
import com.renrezo.base.widget.snackbar.SnackbarContentLayout;

public final class DesignLayoutTopSnackbarIncludeBinding implements ViewBinding {
  @NonNull
  private final SnackbarContentLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView messageText;

  private DesignLayoutTopSnackbarIncludeBinding(@NonNull SnackbarContentLayout rootView,
      @NonNull Button actionButton, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public SnackbarContentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignLayoutTopSnackbarIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching it, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DesignLayoutTopSnackbarIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nv7ac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DesignLayoutTopSnackbarIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order affects only the error message: if both children are absent, the button's id
      // is the one reported.
      id = R.id.fl4;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.w7;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root must really be a SnackbarContentLayout; any other view type ends in
      // ClassCastException here rather than in the missing-view error.
      return new DesignLayoutTopSnackbarIncludeBinding((SnackbarContentLayout) rootView,
          actionButton, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
