/*
 * Binds a ConstraintLayout comment row with an avatar, name, time, rating bar, expandable content
 * text, divider, and an action area holding a like icon and like count. The inflate paths inflate
 * R.layout.qvd and pass the root to bind. bind looks up nine children in a fixed order and throws
 * a NullPointerException naming the first missing id. commentLayout is the root itself, and the
 * returned binding holds only non-null views.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.ExpandedTextView;
import com.talrovan.reader.R;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatImageView likeImage;

  @NonNull
  public final ConstraintLayout commentLayout;

  /**
   * Typed as ExpandedTextView, so the view under t9pc must be of that class or the lookup's cast
   * throws ClassCastException.
   */
  @NonNull
  public final ExpandedTextView contentText;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Plain View, so any view class under p5j is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final AppCompatTextView likeCountText;

  private ItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat actionLayout, @NonNull AppCompatImageView avatarImage,
      @NonNull AppCompatTextView nameText, @NonNull AppCompatImageView likeImage,
      @NonNull ConstraintLayout commentLayout, @NonNull ExpandedTextView contentText,
      @NonNull AppCompatTextView timeText, @NonNull View divider,
      @NonNull AppCompatRatingBar ratingBar, @NonNull AppCompatTextView likeCountText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.likeImage = likeImage;
    this.commentLayout = commentLayout;
    this.contentText = contentText;
    this.timeText = timeText;
    this.divider = divider;
    this.ratingBar = ratingBar;
    this.likeCountText = likeCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives back the inflated root, so bind receives the item
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.qvd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent( inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order. For example, if both avatarImage and likeCountText are
      // missing, the message names bbj0, because it is checked earlier.
      id = R.id.foqw;
      LinearLayoutCompat actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.bbj0;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.csj;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.pxpzr;
      AppCompatImageView likeImage = ViewBindings.findChildViewById(rootView, id);
      if (likeImage == null) {
        break missingId;
      }

      // The root cast sits between the likeImage and contentText lookups, so a wrong root type
      // surfaces as ClassCastException only after the first four ids are found.
      ConstraintLayout commentLayout = (ConstraintLayout) rootView;

      id = R.id.t9pc;
      ExpandedTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.xozw;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.p5j;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.jt7;
      // The lookup is cast to AppCompatRatingBar, so a view of another class under jt7 throws
      // ClassCastException instead of breaking out.
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.i0;
      AppCompatTextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      // This point is reached only after all nine lookups have succeeded, so every field passed to
      // the constructor is non-null.
      return new ItemCommentBinding((ConstraintLayout) rootView, actionLayout, avatarImage,
          nameText, likeImage, commentLayout, contentText, timeText, divider, ratingBar,
          likeCountText);
    }
    // getResourceName turns the failing numeric id into its resource name, which makes the message
    // point at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
