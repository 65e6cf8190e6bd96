/*
 * Binds a refresh header rooted in a RelativeLayout that has an icon, a progress bar and a text
 * view, looked up by the same ID names as ViewBookshelfRefreshBinding. bind finds icon, progress
 * and text in that order and throws with the name of the first missing one. Three fields are
 * aliases rather than separate views: container and inner both point at the root, and stateText
 * points at the same view as text. Changes made through either name of an alias therefore affect
 * one view.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ViewCommonRefreshHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView stateText;

  @NonNull
  public final RelativeLayout inner;

  private ViewCommonRefreshHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull AppCompatImageView icon,
      @NonNull ProgressBar progress, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView stateText, @NonNull RelativeLayout inner) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.progress = progress;
    this.text = text;
    this.stateText = stateText;
    this.inner = inner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to parent below only if requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.b8ll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonRefreshHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.klug;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast runs before the progress and text lookups, so a root of the wrong type throws
      // ClassCastException even when a later child is missing.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.gy;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.u2s;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // An alias, not a lookup, so it cannot be missing once text has been found.
      AppCompatTextView stateText = text;


      RelativeLayout inner = container;


      return new ViewCommonRefreshHeaderBinding((RelativeLayout) rootView, container, icon,
          progress, text,
          stateText, inner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
