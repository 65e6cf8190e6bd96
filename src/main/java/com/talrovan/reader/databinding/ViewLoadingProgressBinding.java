/*
 * Wraps the loading-progress layout R.layout.o6y so callers get typed references to its
 * ConstraintLayout root, an inner progress layout, a CircleProgressView and two text views. The
 * inflate overloads build the view tree and hand it to bind, which looks up each child by id and
 * either returns a filled binding or throws. The constructor is private and only bind calls it,
 * after every lookup has succeeded, so any instance holds all of its views.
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

import com.torbebex.reader.widget.CircleProgressView;
import com.talrovan.reader.R;

public final class ViewLoadingProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private ViewLoadingProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout progressLayout,
      @NonNull CircleProgressView progressView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.container = container;
    this.progressLayout = progressLayout;
    this.progressView = progressView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; when attachToParent is true, parent must be non-null because addView is called on
    // it next.
    View root = inflater.inflate(R.layout.o6y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingProgressBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left with its id set.
    int id;
    missingId: {
      // The root itself serves as container, so container and getRoot() return the same object;
      // this cast throws ClassCastException before any id lookup if the root is not a
      // ConstraintLayout.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.t9pc;
      final ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.gy;
      final CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.s3l3;
      final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.u2s;
      final AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ViewLoadingProgressBinding((ConstraintLayout) rootView, container, progressLayout,
          progressView, titleText, subtitleText);
    }
    // Reached only after a break, with id holding the first failed lookup: if R.id.gy is absent,
    // the message names that entry and the two later ids are never checked.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
