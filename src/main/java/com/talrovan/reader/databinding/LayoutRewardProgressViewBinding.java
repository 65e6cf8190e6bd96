/*
 * Binds a progress layout rooted in a ConstraintLayout. bind looks up a plain FrameLayout
 * container, an RFrameLayout frame and an icon, in that order. contentLayout is the root itself,
 * reached by a cast. inflate builds the tree from the layout resource and hands its root to bind.
 * Any missing child ends in a NullPointerException naming its id, and no binding is returned.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RFrameLayout;

public final class LayoutRewardProgressViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final RFrameLayout progressFrame;

  /**
   * Holds the root view again, under a second name, because bind assigns it from the cast root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView progressIcon;

  private LayoutRewardProgressViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout progressContainer, @NonNull RFrameLayout progressFrame,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView progressIcon) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
    this.progressFrame = progressFrame;
    this.contentLayout = contentLayout;
    this.progressIcon = progressIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRewardProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRewardProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the new root. Attaching to parent happens
    // afterwards, and only on request.
    View root = inflater.inflate(R.layout.rmt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRewardProgressViewBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.gy;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.wcu9;
      RFrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      // This cast sits between the lookups but cannot stop them, since it never breaks out. A root
      // of the wrong type throws a ClassCastException instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ceu;
      AppCompatImageView progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      return new LayoutRewardProgressViewBinding((ConstraintLayout) rootView, progressContainer,
          progressFrame, contentLayout, progressIcon);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
