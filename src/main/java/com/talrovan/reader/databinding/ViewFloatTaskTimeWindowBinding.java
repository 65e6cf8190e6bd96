/*
 * Binds layout R.layout.j49, rooted at a ConstraintLayout, to typed references for a timed
 * floating window. It holds title and time text, a ticker, a Lottie animation, a circular progress
 * view and two images. bind resolves seven children by ID and stops at the first missing one,
 * naming its resource in a NullPointerException. close and backdrop are not looked up; they alias
 * closeButton and iconView.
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

public final class ViewFloatTaskTimeWindowBinding implements ViewBinding {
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

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Same object as closeButton, the child with ID R.id.eeqf.
   */
  @NonNull
  public final AppCompatImageView close;

  /**
   * Same object as iconView, the child with ID R.id.xs.
   */
  @NonNull
  public final AppCompatImageView backdrop;

  private ViewFloatTaskTimeWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull TickerView timeTicker,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatImageView closeButton, @NonNull CircleProgressView progressView,
      @NonNull AppCompatTextView timeText,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView backdrop) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.timeTicker = timeTicker;
    this.animationView = animationView;
    this.iconView = iconView;
    this.closeButton = closeButton;
    this.progressView = progressView;
    this.timeText = timeText;
    this.close = close;
    this.backdrop = backdrop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatTaskTimeWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatTaskTimeWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the root's layout params from
    // parent. Attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.j49, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatTaskTimeWindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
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

      id = R.id.gy;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // R.id.u2s is the last required ID, so it is reported only when every earlier lookup
      // succeeded.
      id = R.id.u2s;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Aliases are copied after all lookups, so a missing ID can never surface through close or
      // backdrop.
      AppCompatImageView close = closeButton;


      AppCompatImageView backdrop = iconView;


      // The root must be a ConstraintLayout; any other root class makes this cast throw
      // ClassCastException.
      return new ViewFloatTaskTimeWindowBinding((ConstraintLayout) rootView, titleText, timeTicker,
          animationView, iconView, closeButton, progressView, timeText,
          close, backdrop);
    }
    // The break leaves id set to the failed ID, and getResourceName resolves it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
