/*
 * Holds typed references to the views of the R.layout.wj0 layout so callers can reach them without
 * their own id lookups. A caller either inflates that layout through one of the two inflate
 * methods, which both end in bind, or hands an already inflated view straight to bind. bind
 * resolves each child by id in a fixed order and wraps the root and children into one instance
 * through the private constructor. It fails with an exception naming the first id it could not
 * find, and since every field is final a binding always reflects the tree it was made from.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeno.novel.widget.roundview.RoundFrameLayout;
import com.talrovan.reader.R;

public final class DialogCommonCoinToastRewardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as contentLayout, because bind casts the one root
   * view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final Constraints constraints;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LinearLayout secondaryContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundFrameLayout roundFrame;

  /**
   * Not found by id: bind assigns the root view itself here, so this always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView messageText;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private DialogCommonCoinToastRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearContainer, @NonNull Constraints constraints,
      @NonNull AppCompatImageView imageView, @NonNull LinearLayout secondaryContainer,
      @NonNull TextView titleText, @NonNull RoundFrameLayout roundFrame,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.linearContainer = linearContainer;
    this.constraints = constraints;
    this.imageView = imageView;
    this.secondaryContainer = secondaryContainer;
    this.titleText = titleText;
    this.roundFrame = roundFrame;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonCoinToastRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached, so the
    // null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonCoinToastRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root, which bind needs,
    // rather than the parent; a given parent still supplies layout params. Attaching is then done
    // by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.wj0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonCoinToastRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being checked, so when a lookup returns null and breaks out of this
    // block the message below names exactly that view; the first missing id in this order is the
    // one reported.
    missingId: {
      id = R.id.un0p;
      // findChildViewById searches the root's descendants, not the root itself, which is why the
      // root is never looked up by id.
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.dtb4;
      Constraints constraints = ViewBindings.findChildViewById(rootView, id);
      if (constraints == null) {
        break missingId;
      }

      id = R.id.bp4n;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mqeok;
      LinearLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContainer == null) {
        break missingId;
      }

      id = R.id.kak6;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tw3;
      RoundFrameLayout roundFrame = ViewBindings.findChildViewById(rootView, id);
      if (roundFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed view is not a ConstraintLayout, for example a view
      // from another layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.L0;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogCommonCoinToastRewardBinding((ConstraintLayout) rootView, linearContainer,
          constraints, imageView, secondaryContainer, titleText, roundFrame, contentLayout,
          messageText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
