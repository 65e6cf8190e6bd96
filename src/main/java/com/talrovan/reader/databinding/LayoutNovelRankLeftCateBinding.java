/*
 * Binds a small category layout whose root is an RFrameLayout. bind makes one lookup, for the text
 * label, and uses the root itself as cateFrame. The inflate overloads create the tree from the
 * layout resource and pass its root straight to bind. If the label is absent, bind throws a
 * NullPointerException that names the missing id.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RFrameLayout;

public final class LayoutNovelRankLeftCateBinding implements ViewBinding {
  @NonNull
  private final RFrameLayout rootView;

  @NonNull
  public final TextView cateLabel;

  /**
   * The same object as rootView, because bind fills it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final RFrameLayout cateFrame;

  private LayoutNovelRankLeftCateBinding(@NonNull RFrameLayout rootView,
      @NonNull TextView cateLabel, @NonNull RFrameLayout cateFrame) {
    this.rootView = rootView;
    this.cateLabel = cateLabel;
    this.cateFrame = cateFrame;
  }

  @Override
  @NonNull
  public RFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNovelRankLeftCateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNovelRankLeftCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned root, not parent, reaches bind. Attaching is
    // then done by hand when asked.
    View root = inflater.inflate(R.layout.mn3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNovelRankLeftCateBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.u5x;
      TextView cateLabel = ViewBindings.findChildViewById(rootView, id);
      if (cateLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be an RFrameLayout; any other type fails
      // here with a ClassCastException.
      RFrameLayout cateFrame = (RFrameLayout) rootView;

      return new LayoutNovelRankLeftCateBinding((RFrameLayout) rootView, cateLabel, cateFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
