/*
 * Collects the views of the R.layout.ukisl layout, a ConstraintLayout root with a
 * RoundLinearLayout, a ConstraintLayout, an ImageView and three text views, into one object of
 * final fields. The inflate methods build the tree and pass its root to bind, which finds each
 * child by id in order. Only when all six are present does bind call the private constructor;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeno.novel.widget.roundview.RoundLinearLayout;
import com.talrovan.reader.R;

public final class DialogDramaUnlockBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind gets it by casting the view passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundLinearLayout roundContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView actionText;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private DialogDramaUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundLinearLayout roundContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView priceText,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.roundContainer = roundContainer;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.priceText = priceText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDramaUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDramaUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so inflate returns the layout root; a parent only lends
    // layout params, and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.ukisl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDramaUnlockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the current lookup, so a break out of this block reports that view.
    missingId: {
      // DialogDramaUnlockRewardBinding.bind checks the same six ids with the same view types in
      // the same order, so each of the two layouts has to keep them all for its bind to succeed.
      id = R.id.eqqt;
      RoundLinearLayout roundContainer = ViewBindings.findChildViewById(rootView, id);
      if (roundContainer == null) {
        break missingId;
      }

      id = R.id.cvd;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.q6u;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.vbwb3;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.V;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.N2;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new DialogDramaUnlockBinding((ConstraintLayout) rootView, roundContainer, contentLayout,
          iconImage, titleText, priceText, actionText);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
