/*
 * Binds R.layout.eot5, a ConstraintLayout with a Lottie animation, a content layout and a message
 * text view. inflate creates the tree and bind resolves the three children, returning the binding
 * or throwing on the first one absent.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talrovan.reader.R;

public final class ViewReaderLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView messageText;

  private ViewReaderLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView messageText) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; the addView below does the attaching, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.eot5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderLoadingBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left with its id set.
    int id;
    missingId: {
      id = R.id.lbkg;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      // R.id.t9pc and R.id.u2s are the same ids the loading-progress binding uses for
      // progressLayout and subtitleText; findChildViewById matches by id alone, so a view of
      // another type under that id in this layout throws ClassCastException at this assignment.
      id = R.id.t9pc;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.u2s;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ViewReaderLoadingBinding((ConstraintLayout) rootView, loadingAnimation,
          contentLayout, messageText);
    }
    // If the Lottie view is missing, id is R.id.lbkg and neither later id is checked before the
    // message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
