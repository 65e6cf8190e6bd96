/*
 * Wraps one inflated layout whose root is a FrameLayout and gives typed access to its image child
 * and text child. Callers either use an inflate overload, which builds the view tree and hands it
 * to bind, or call bind directly on an existing view. bind resolves each child by id and throws as
 * soon as one is absent. The root is exposed both through getRoot and as the container field, and
 * both hold the same object.
 */
package com.renrezo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrezo.base.R;

public final class BasicLoadingPromptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final TextView promptText;

  private BasicLoadingPromptBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView loadingImage, @NonNull TextView promptText) {
    this.rootView = rootView;
    this.container = container;
    this.loadingImage = loadingImage;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicLoadingPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicLoadingPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params; attaching is done
    // separately below so that the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.y9zp, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here, so callers asking for
      // attachment must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicLoadingPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before the children are checked.
      FrameLayout container = (FrameLayout) rootView;

      // id is reassigned before each lookup so that, after a break, it still holds the id that was
      // not found and the message below can name it.
      id = R.id.ve;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.j429;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      return new BasicLoadingPromptBinding((FrameLayout) rootView, container, loadingImage,
          promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
