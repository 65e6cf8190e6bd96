/*
 * Exposes a ConstraintLayout-rooted item with a horizontal scroller, a grid, a cover image and
 * three text views as typed fields. inflate creates the hierarchy without attaching it, attaches
 * it when requested and delegates to bind. bind resolves the six children by ID in field order and
 * casts the root for both rootView and container, which are the same object. Any absent child
 * aborts binding with a NullPointerException naming that child's resource ID, so a constructed
 * instance never holds a null view.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ItemBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final AppCompatTextView authorText;

  @NonNull
  public final AppCompatTextView priceText;

  /**
   * Private; bind supplies the arguments after its lookups, and container arrives as the same
   * object as rootView.
   */
  private ItemBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView scrollView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatTextView titleText,
      @NonNull GridLayout gridLayout, @NonNull AppCompatTextView authorText,
      @NonNull AppCompatTextView priceText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.container = container;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.gridLayout = gridLayout;
    this.authorText = authorText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root comes back, not the parent. When
    // attachToParent is true the root is then added, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.s2ik6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // id tracks the lookup in progress. The first null result breaks out with id set, and the
    // remaining lookups do not run.
    missingId: {
      id = R.id.nufu;
      // findChildViewById searches the root's children, which is why the root itself is obtained
      // by a cast below instead.
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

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

      id = R.id.gf;
      // A view of a class other than android.widget.GridLayout under this ID fails at this
      // assignment with ClassCastException.
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.jt7;
      AppCompatTextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new ItemBookBinding((ConstraintLayout) rootView, scrollView, container, coverImage,
          titleText, gridLayout, authorText, priceText);
    }
    // Example: with the scroller, cover and title present but no view under the grid's ID, id
    // still holds that ID here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
