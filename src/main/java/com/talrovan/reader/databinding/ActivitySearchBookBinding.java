/*
 * Binds one inflated layout, rooted in a RelativeLayout, to typed references for five child views:
 * two ImageViews, a TextView, a nested RelativeLayout and an HWEditText. Both inflate overloads
 * inflate the layout and end in bind, and bind can also wrap a view inflated elsewhere. bind looks
 * up the children by id in a fixed order. It either builds the holder with every field set or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import net.ralterio.kit.ui.widget.HWEditText;

public final class ActivitySearchBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView searchLabel;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final HWEditText searchInput;

  private ActivitySearchBookBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView searchLabel, @NonNull ImageView clearButton,
      @NonNull RelativeLayout searchBar, @NonNull HWEditText searchInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.searchLabel = searchLabel;
    this.clearButton = clearButton;
    this.searchBar = searchBar;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the view stays unattached, and the root element's layout_ attributes have
    // no parent to turn them into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, while parent still supplies LayoutParams. When attachToParent is true, parent must
    // be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.bwxe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBookBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each step sets id before searching, so a break leaves id holding the first missing view. For
    // example, if the back button and label are found but R.id.c8j is not, the message reports
    // that resource.
    missingId: {
      id = R.id.b8;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cen;
      TextView searchLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchLabel == null) {
        break missingId;
      }

      id = R.id.c8j;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.c14;
      RelativeLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.vje5;
      HWEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivitySearchBookBinding((RelativeLayout) rootView, backButton, searchLabel,
          clearButton, searchBar, searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
