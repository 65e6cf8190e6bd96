/*
 * Binds one inflated layout, rooted in a ConstraintLayout, by looking up four children by id: a
 * FrameLayout, a ProgressBar, an AppCompatTextView and an AppCompatImageView. Its six public
 * fields map onto those four views, because media and slogan reuse the objects found for
 * mediaContainer and mediaImage. The inflate overloads inflate the layout and end in bind, which
 * can also wrap an already inflated view. bind throws a NullPointerException naming the first id
 * it cannot find.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ActivitySplashMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView skipText;

  @NonNull
  public final AppCompatImageView mediaImage;

  /**
   * Same object as mediaContainer; bind does no separate lookup for it.
   */
  @NonNull
  public final FrameLayout media;

  /**
   * Same object as mediaImage; bind does no separate lookup for it.
   */
  @NonNull
  public final AppCompatImageView slogan;

  private ActivitySplashMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mediaContainer, @NonNull ProgressBar loadingBar,
      @NonNull AppCompatTextView skipText, @NonNull AppCompatImageView mediaImage,
      @NonNull FrameLayout media, @NonNull AppCompatImageView slogan) {
    this.rootView = rootView;
    this.mediaContainer = mediaContainer;
    this.loadingBar = loadingBar;
    this.skipText = skipText;
    this.mediaImage = mediaImage;
    this.media = media;
    this.slogan = slogan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.j4aj5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashMediaBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by its resource name.
    int id;
    // id is set before each search, so a break leaves it on the first missing child. For example,
    // if R.id.lx9 and R.id.gy resolve but R.id.u2s does not, that resource is reported and
    // R.id.end is never looked up.
    missingId: {
      id = R.id.lx9;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.gy;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.u2s;
      AppCompatTextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.end;
      AppCompatImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      // Both pairs are single views, so any property set through media or slogan also shows
      // through mediaContainer or mediaImage.
      FrameLayout media = mediaContainer;

      AppCompatImageView slogan = mediaImage;

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivitySplashMediaBinding((ConstraintLayout) rootView, mediaContainer, loadingBar,
          skipText, mediaImage,
          media, slogan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
