/*
 * Binds a layout whose root is a LinearLayout holding an icon, two text views and a RecyclerView,
 * with container standing for the root. inflate inflates the layout without attaching it, attaches
 * it on request and calls bind. bind looks up the four children in order and aborts at the first
 * missing one. Nothing here configures the RecyclerView; the binding only holds a reference to it.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ItemBookCategoryBookListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final LinearLayout container;

  /**
   * Reached only from bind, once each lookup has succeeded.
   */
  private ItemBookCategoryBookListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView countText,
      @NonNull RecyclerView bookList, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.countText = countText;
    this.bookList = bookList;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, matching the cast made in bind.
    return rootView;
  }

  @NonNull
  public static ItemBookCategoryBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCategoryBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the method returns the new root. An attachToParent of true
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.brdj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCategoryBookListBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // Each break leaves id at the ID just looked up, for use in the message below.
    missingId: {
      id = R.id.ngtk;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.a40;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.iiv;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.d8g;
      RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
      if (bookList == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a wrong root type would be.
      LinearLayout container = (LinearLayout) rootView;

      return new ItemBookCategoryBookListBinding((LinearLayout) rootView, iconImage, titleText,
          countText, bookList, container);
    }
    // getResourceName gives the full resource name for the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
