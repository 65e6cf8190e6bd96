/*
 * Binds group header layout kod9, a ConstraintLayout root with one text child for the group title.
 * With only one child to find, bind checks it directly instead of using a labelled block, and
 * throws with the resource name when fkj is absent.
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

public final class ItemHistoryGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView groupTitle;

  private ItemHistoryGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView groupTitle) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. A true attachToParent needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.kod9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryGroupBinding bind(@NonNull View rootView) {
    // findChildViewById searches the children of rootView, so the title must be a descendant and
    // cannot be the root itself.
    int id = R.id.fkj;
    AppCompatTextView groupTitle = ViewBindings.findChildViewById(rootView, id);
    if (groupTitle == null) {
      // The message uses getResourceName, so the error names the resource entry for fkj rather
      // than its integer value.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast comes after the lookup, so a missing title is reported before a wrong root type
    // would be.
    return new ItemHistoryGroupBinding((ConstraintLayout) rootView, groupTitle);
  }
}
