/*
 * Binds the bookmark layout, a ConstraintLayout root holding a RecyclerView and a
 * RecyclerFastScroller, to typed fields. bind looks up the two children by id, first the list and
 * then the scroller. It throws a NullPointerException naming the first id it cannot find. inflate
 * builds the tree and always passes its root to bind.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.basic.widget.RecyclerFastScroller;
import com.talrovan.reader.R;

/**
 * container and the root are the same ConstraintLayout.
 */
public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView bookmarkList;

  @NonNull
  public final RecyclerFastScroller fastScroller;

  private FragmentBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView bookmarkList,
      @NonNull RecyclerFastScroller fastScroller) {
    this.rootView = rootView;
    this.container = container;
    this.bookmarkList = bookmarkList;
    this.fastScroller = fastScroller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.o9hm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This view comes from casting the root, not from a lookup, and the cast runs before id is
      // set. A root that is not a ConstraintLayout therefore fails with ClassCastException rather
      // than the missing-view error below.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.t9pc;
      RecyclerView bookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkList == null) {
        break missingId;
      }

      id = R.id.we3;
      RecyclerFastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      return new FragmentBookmarkBinding((ConstraintLayout) rootView, container, bookmarkList,
          fastScroller);
    }
    // Only a break reaches here, so id is always assigned by then; getResourceName turns it into a
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
