/*
 * Connects a header layout, rooted in a ConstraintLayout, to typed view fields. Either inflate
 * overload builds the view tree from the layout resource and passes its root to bind. bind looks
 * up five child views by id, in a fixed order, and stops at the first one that is absent.
 * contentLayout is not looked up: it is the root view itself, so the class exposes six public
 * views from five lookups. A binding is only built once every lookup has succeeded, which lets
 * every field be marked non-null.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class LayoutNovelRankHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final ImageView coverImage;

  /**
   * Set in bind to the same ConstraintLayout object as rootView, so changes made through
   * contentLayout and through getRoot() affect one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final RelativeLayout containerLayout;

  private LayoutNovelRankHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView headerImage, @NonNull ImageView coverImage,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider,
      @NonNull MagicIndicator tabIndicator, @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.tabIndicator = tabIndicator;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNovelRankHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNovelRankHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent but
    // still return the inflated root. With true it would return parent, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.t9pc, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNovelRankHeaderBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    // Code after the labelled block runs only when a lookup breaks out. A full success returns
    // from inside the block.
    missingId: {
      id = R.id.kj6l;
      AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.lg5sl;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // Casting the root both provides contentLayout and requires the layout's top element to be a
      // ConstraintLayout, or a ClassCastException follows.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.a6x;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.i2v;
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.E0;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups have found a view.
      return new LayoutNovelRankHeaderBinding((ConstraintLayout) rootView, headerImage, coverImage,
          contentLayout, divider, tabIndicator, containerLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the error names the
    // missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
