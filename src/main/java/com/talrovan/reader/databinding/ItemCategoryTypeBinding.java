/*
 * Binds a ConstraintLayout item holding an icon, a subtitle and a title. The inflate paths inflate
 * R.layout.nufu and pass the root to bind. bind casts the root, then looks up the children in the
 * order icon, subtitle, title, and throws a NullPointerException naming the first id it cannot
 * find. typeLayout and rootView are the same object.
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

public final class ItemCategoryTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout typeLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private ItemCategoryTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout typeLayout, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.typeLayout = typeLayout;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryTypeBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the result is the inflated root; attaching,
    // when requested, happens below.
    View root = inflater.inflate(R.layout.nufu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent( inflater, null, false);
  }

  @NonNull
  public static ItemCategoryTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a wrong root type fails with ClassCastException before any id is
      // checked.
      ConstraintLayout typeLayout = (ConstraintLayout) rootView;

      id = R.id.dw;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // If both ge7 and D0 are missing, the message names ge7, because it is checked before the
      // title.
      id = R.id.ge7;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemCategoryTypeBinding((ConstraintLayout) rootView, typeLayout, iconImage,
          subtitleText, titleText);
    }
    // The message names the first missing id among dw, ge7 and D0, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
