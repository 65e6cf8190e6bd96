/*
 * Wraps a layout whose root is a ConstraintLayout and exposes its image and text views as typed
 * fields, so a holder can fill them without repeated lookups. Either inflate overload inflates the
 * layout without attaching it, adds it to the parent when asked, and hands the root to bind. bind
 * finds each child by ID and builds the instance. bind is the only route to the private
 * constructor, so every field is non-null once an instance exists. container and dramaCover add no
 * views of their own: container is the root itself, and dramaCover is the same object as
 * coverImage.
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

public final class HolderDramaHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatImageView dramaCover;

  /**
   * Private, so it is reached only through bind, which has already checked that each child exists.
   */
  private HolderDramaHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView detailText,
      @NonNull AppCompatImageView dramaCover) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.container = container;
    this.detailText = detailText;
    this.dramaCover = dramaCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderDramaHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and skips attaching, so the new root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderDramaHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent. When attachToParent is true the root is then added by hand, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderDramaHorizontalBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // id is updated before each lookup so that, when a lookup returns null and the block is left,
    // the message below names the view that failed. Views are checked in field order, and the
    // first missing one stops the search.
    missingId: {
      id = R.id.bjb6p;
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.pgz8;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.kqeg;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root serves as container. The cast throws ClassCastException if the layout's root is
      // not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.aqh;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // No separate lookup is made: dramaCover aliases the view found under the first ID, so a
      // change to that view shows through both fields.
      AppCompatImageView dramaCover = coverImage;


      return new HolderDramaHorizontalBinding((ConstraintLayout) rootView, coverImage, titleText,
          subtitleText, container, detailText,
          dramaCover);
    }
    // getResourceName turns the numeric ID into its package-qualified name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
