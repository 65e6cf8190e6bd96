/*
 * Binds a ConstraintLayout-rooted layout with a coin text, a coin icon and a reward text, all
 * AppCompat widgets. inflate builds the view tree and hands it to bind. bind resolves the three
 * children in that order, stops at the first missing one and reports its resource name in a
 * NullPointerException. Only after all three are found is the root cast to ConstraintLayout and
 * the binding built.
 */
package com.renrezo.base.databinding;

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

import com.renrezo.base.R;

public final class ToastCoinRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView coinText;

  @NonNull
  public final AppCompatImageView coinIcon;

  @NonNull
  public final AppCompatTextView rewardText;

  private ToastCoinRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView coinText, @NonNull AppCompatImageView coinIcon,
      @NonNull AppCompatTextView rewardText) {
    this.rootView = rootView;
    this.coinText = coinText;
    this.coinIcon = coinIcon;
    this.rewardText = rewardText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCoinRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCoinRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.g6y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCoinRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups search only under this rootView, so an id that other layouts also use still
      // resolves to this layout's own child.
      id = R.id.d6i;
      AppCompatTextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.hk6;
      // A view with this id that is not an AppCompatImageView throws ClassCastException at this
      // assignment instead of taking the missing-view path.
      AppCompatImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.cuuf;
      AppCompatTextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      return new ToastCoinRewardBinding((ConstraintLayout) rootView, coinText, coinIcon,
          rewardText);
    }
    // id holds the last assigned value; for example, if coinText and coinIcon are found but
    // rewardText is not, id equals R.id.cuuf and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
