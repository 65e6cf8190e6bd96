/*
 * Binds a ConstraintLayout item that holds an indicator view and a title text. The inflate paths
 * inflate R.layout.vh3 and pass the root to bind. bind checks the indicator id first and the title
 * id second, and throws a NullPointerException naming the first one that is absent.
 * navigationLayout and rootView are the same object.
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

public final class ItemCategoryNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout navigationLayout;

  /**
   * Typed as plain View, so a view of any class under id B0 satisfies the lookup.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final AppCompatTextView titleText;

  private ItemCategoryNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout navigationLayout, @NonNull View indicator,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.navigationLayout = navigationLayout;
    this.indicator = indicator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryNavigationBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root is returned; the optional attach follows by
    // hand.
    View root = inflater.inflate(R.layout.vh3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent( inflater, null, false);
  }

  @NonNull
  public static ItemCategoryNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any id check, so a root of the wrong type throws
      // ClassCastException even when both children exist.
      ConstraintLayout navigationLayout = (ConstraintLayout) rootView;

      id = R.id.B0;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The lookup searches only under this rootView, so D0 resolves to this item's own title even
      // though other bindings use the same id.
      id = R.id.D0;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemCategoryNavigationBinding((ConstraintLayout) rootView, navigationLayout,
          indicator, titleText);
    }
    // Throws with the name of the first missing id, either B0 or D0.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
