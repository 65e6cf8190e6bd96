/*
 * Binds layout R.layout.j4, rooted at a ConstraintLayout, to typed references for a timed floating
 * window with a ticker, a Lottie animation, a circular progress view and text. bind looks up eight
 * children by ID in order and stops at the first one that is absent, throwing a
 * NullPointerException that names its resource. The close and backdrop fields are not separate
 * views: they alias closeButton and iconView. Both inflate overloads inflate without attaching,
 * attach to the parent only when asked, and then go through bind.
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

import com.airbnb.lottie.LottieAnimationView;
import com.torbebex.reader.widget.CircleProgressView;
import com.renrezo.base.view.ticker.TickerView;
import com.talrovan.reader.R;

public final class ViewFloatReadTaskTimeWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TickerView timeTicker;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Typed as plain View, so any view class carrying R.id.z0b8 satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final AppCompatTextView rewardText;

  /**
   * Same object as closeButton, which is found under R.id.eeqf.
   */
  @NonNull
  public final AppCompatImageView close;

  /**
   * Same object as iconView, which is found under R.id.xs.
   */
  @NonNull
  public final AppCompatImageView backdrop;

  private ViewFloatReadTaskTimeWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull TickerView timeTicker,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatImageView closeButton, @NonNull View divider,
      @NonNull CircleProgressView progressView, @NonNull AppCompatTextView rewardText,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView backdrop) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.timeTicker = timeTicker;
    this.animationView = animationView;
    this.iconView = iconView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.progressView = progressView;
    this.rewardText = rewardText;
    this.close = close;
    this.backdrop = backdrop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatReadTaskTimeWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params until something adds it to a view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatReadTaskTimeWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.j4, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatReadTaskTimeWindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // R.id.foqw is the first required ID, so a layout that lacks it is reported before any
      // other.
      id = R.id.foqw;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.nhrm;
      TickerView timeTicker = ViewBindings.findChildViewById(rootView, id);
      if (timeTicker == null) {
        break missingId;
      }

      id = R.id.lbkg;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // iconView is the child with R.id.xs and closeButton is the child with R.id.eeqf. The alias
      // fields below inherit these mappings.
      id = R.id.xs;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.eeqf;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.z0b8;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gy;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.u2s;
      AppCompatTextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      // Aliases are assigned only after every lookup has succeeded, so they are never null.
      AppCompatImageView close = closeButton;

      AppCompatImageView backdrop = iconView;

      // Casting rootView fails with ClassCastException when it is not a ConstraintLayout.
      return new ViewFloatReadTaskTimeWindowBinding((ConstraintLayout) rootView, titleText,
          timeTicker, animationView, iconView, closeButton, divider, progressView, rewardText,
          close, backdrop);
    }
    // id names the lookup that broke out of the block, and getResourceName converts it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
