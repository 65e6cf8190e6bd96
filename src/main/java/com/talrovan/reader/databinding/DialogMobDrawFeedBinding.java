package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogMobDrawFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout drawFeedContainer;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView platformIcon;

  @NonNull
  public final AppCompatTextView lockText;

  @NonNull
  public final AppCompatTextView swipeHint;

  private DialogMobDrawFeedBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout drawFeedContainer, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView platformIcon, @NonNull AppCompatTextView lockText,
      @NonNull AppCompatTextView swipeHint) {
    this.rootView = rootView;
    this.drawFeedContainer = drawFeedContainer;
    this.titleText = titleText;
    this.platformIcon = platformIcon;
    this.lockText = lockText;
    this.swipeHint = swipeHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobDrawFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobDrawFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mob_draw_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobDrawFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.draw_feed_container;
      FrameLayout drawFeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawFeedContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.platform_icon;
      AppCompatImageView platformIcon = ViewBindings.findChildViewById(rootView, id);
      if (platformIcon == null) {
        break missingId;
      }

      id = R.id.lock_text;
      AppCompatTextView lockText = ViewBindings.findChildViewById(rootView, id);
      if (lockText == null) {
        break missingId;
      }

      id = R.id.swipe_hint;
      AppCompatTextView swipeHint = ViewBindings.findChildViewById(rootView, id);
      if (swipeHint == null) {
        break missingId;
      }

      return new DialogMobDrawFeedBinding((FrameLayout) rootView, drawFeedContainer, titleText,
          platformIcon, lockText, swipeHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
