/*
 * Binds a ConstraintLayout row holding an icon, a label, a title, a "more" text, a
 * HorizontalScrollView and a GridLayout, giving typed, non-null references to each. The inflate
 * paths inflate R.layout.nc and pass the root to bind. bind checks six child ids in a fixed order
 * and stops at the first one it cannot find, throwing a NullPointerException that names that id.
 * categoryBookLayout is never looked up, because it is the root itself.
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

public final class ItemCategoryBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView bookScroll;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout categoryBookLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final GridLayout bookGrid;

  @NonNull
  public final AppCompatTextView moreText;

  @NonNull
  public final AppCompatTextView titleText;

  private ItemCategoryBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView bookScroll, @NonNull ConstraintLayout categoryBookLayout,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView labelText,
      @NonNull GridLayout bookGrid, @NonNull AppCompatTextView moreText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.bookScroll = bookScroll;
    this.categoryBookLayout = categoryBookLayout;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.bookGrid = bookGrid;
    this.moreText = moreText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBookBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root rather than the parent, which
    // bind needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.nc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent( inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBookBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported. For example, if both bookScroll and titleText are
    // missing, the message names nufu, because that id is checked first.
    missingId: {
      id = R.id.nufu;
      HorizontalScrollView bookScroll = ViewBindings.findChildViewById(rootView, id);
      if (bookScroll == null) {
        break missingId;
      }

      // This cast runs after the first lookup. A root of the wrong type whose nufu child is also
      // missing therefore reports the missing id rather than throwing ClassCastException.
      ConstraintLayout categoryBookLayout = (ConstraintLayout) rootView;

      id = R.id.dw;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.qa22;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.gf;
      // The generic lookup is cast to the declared type, so a view of another class under gf
      // throws ClassCastException instead of breaking out.
      GridLayout bookGrid = ViewBindings.findChildViewById(rootView, id);
      if (bookGrid == null) {
        break missingId;
      }

      id = R.id.jt7;
      AppCompatTextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemCategoryBookBinding((ConstraintLayout) rootView, bookScroll,
          categoryBookLayout, iconImage, labelText, bookGrid, moreText, titleText);
    }
    // id still holds whichever lookup failed last, which is the first missing one in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
