/*
 * Gives typed access to a row with a ConstraintLayout root, a cover image and four text views.
 * inflate creates the tree without attaching it, adds it to the parent only on request, and passes
 * the root to bind. bind can also be used on its own for a view that is already inflated. bind
 * sets container to the root, then resolves the five children one after another and stops with an
 * exception at the first one that is absent.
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

public final class ItemAuthorBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView authorText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView ratingText;

  /**
   * Reached only from bind, so each argument has already been checked for null.
   */
  private ItemAuthorBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView coverImage,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView authorText,
      @NonNull AppCompatTextView countText, @NonNull AppCompatTextView ratingText) {
    this.rootView = rootView;
    this.container = container;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.authorText = authorText;
    this.countText = countText;
    this.ratingText = ratingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAuthorBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, since there
    // is no parent to produce them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAuthorBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself because attachToRoot is false. Adding it to the parent
    // happens below only when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.loj7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAuthorBookBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // The root is cast before any lookup, so a root of the wrong type fails before any child is
    // checked.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Each id assignment comes before its lookup, so the error path reports the ID that was
      // being resolved when the break happened.
      id = R.id.dw;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.qa22;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.j2k;
      AppCompatTextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.jt7;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      return new ItemAuthorBookBinding((ConstraintLayout) rootView, container, coverImage,
          titleText, authorText, countText, ratingText);
    }
    // Reached only by a break. For example, if the cover and title are found but the third view is
    // not, id still holds the third ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
