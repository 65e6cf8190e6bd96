/*
 * Binds a ConstraintLayout-rooted layout with one image and two text views to typed fields.
 * inflate builds the view tree without attaching it, attaches it to the parent only when asked,
 * and defers to bind, which finds the children by ID and calls the private constructor. As in the
 * horizontal variant, container is the root view cast, and dramaCover shares its object with
 * coverImage, so five fields cover three looked-up views plus the root.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class HolderDramaVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatImageView dramaCover;

  private HolderDramaVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatImageView dramaCover) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.container = container;
    this.detailText = detailText;
    this.dramaCover = dramaCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderDramaVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent: the layout is inflated with no parent to size
    // it against, and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderDramaVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps the return value the new root in both
    // cases. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.cpy0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderDramaVerticalBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code while id still
    // holds the failing ID. For example, if the second lookup returns null, the message names that
    // ID, not the first one.
    missingId: {
      id = R.id.bjb6p;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.kqeg;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because the root is not one of its own
      // children.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.aqh;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Same instance as coverImage; no lookup is made for it.
      AppCompatImageView dramaCover = coverImage;


      return new HolderDramaVerticalBinding((ConstraintLayout) rootView, coverImage, titleText,
          container, detailText,
          dramaCover);
    }
    // Reached only by a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
