/*
 * Binds layout R.layout.air, a ConstraintLayout root holding one text view and one image view. The
 * inflate methods build the tree and end in bind. bind checks both children, fails with the
 * resource name of the first one missing, and only then creates the instance. The root is exposed
 * both through getRoot and as constraintLayout1, and both refer to the same object.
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

public final class ViewReaderPagerWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed as a public field. It is cast from the root, not looked
   * up.
   */
  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final AppCompatImageView imageView1;

  @NonNull
  public final AppCompatTextView textView1;

  /**
   * Parameters follow the field order, which differs from the lookup order in bind, where
   * textView1 comes first.
   */
  private ViewReaderPagerWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout1, @NonNull AppCompatImageView imageView1,
      @NonNull AppCompatTextView textView1) {
    this.rootView = rootView;
    this.constraintLayout1 = constraintLayout1;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderPagerWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderPagerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Adding happens below, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.air, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderPagerWidgetBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id.
    missingId: {
      // Checked before the image view, so a layout missing both ids reports R.id.nhrm.
      id = R.id.nhrm;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.xs;
      AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // Cast rather than looked up, because child lookups never match the root. A root that is not
      // a ConstraintLayout throws ClassCastException here.
      ConstraintLayout constraintLayout1 = (ConstraintLayout) rootView;

      return new ViewReaderPagerWidgetBinding((ConstraintLayout) rootView, constraintLayout1,
          imageView1, textView1);
    }
    // Converts the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
