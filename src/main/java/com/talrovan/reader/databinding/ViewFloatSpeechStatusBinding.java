/*
 * Binds layout R.layout.w5m to typed references for a floating status widget rooted at a
 * ConstraintLayout. bind performs only three ID lookups, and the other fields reuse objects it
 * already holds. container is the root itself, while cover, action and close alias statusIcon,
 * playIcon and pauseIcon. Seven public fields therefore name four distinct views, and if one of
 * the three IDs is missing, a NullPointerException reports it by name.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ViewFloatSpeechStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView pauseIcon;

  /**
   * This is the root view itself, not a child, so getRoot returns the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView statusIcon;

  /**
   * Same object as statusIcon, found under R.id.dw.
   */
  @NonNull
  public final AppCompatImageView cover;

  /**
   * Same object as playIcon, found under R.id.foqw.
   */
  @NonNull
  public final AppCompatImageView action;

  /**
   * Same object as pauseIcon, found under R.id.eeqf.
   */
  @NonNull
  public final AppCompatImageView close;

  private ViewFloatSpeechStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView playIcon, @NonNull AppCompatImageView pauseIcon,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView statusIcon,
      @NonNull AppCompatImageView cover, @NonNull AppCompatImageView action,
      @NonNull AppCompatImageView close) {
    this.rootView = rootView;
    this.playIcon = playIcon;
    this.pauseIcon = pauseIcon;
    this.container = container;
    this.statusIcon = statusIcon;
    this.cover = cover;
    this.action = action;
    this.close = close;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatSpeechStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatSpeechStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.w5m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatSpeechStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.foqw;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.eeqf;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, so no ID is needed. The cast throws
      // ClassCastException before the R.id.dw lookup if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dw;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // These aliases follow the last lookup, so they are set only when all three IDs were found.
      AppCompatImageView cover = statusIcon;

      AppCompatImageView action = playIcon;

      AppCompatImageView close = pauseIcon;

      // rootView is cast again here, and the earlier cast has already shown it to be a
      // ConstraintLayout.
      return new ViewFloatSpeechStatusBinding((ConstraintLayout) rootView, playIcon, pauseIcon,
          container, statusIcon,
          cover, action, close);
    }
    // id holds R.id.foqw, R.id.eeqf or R.id.dw, whichever lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
