/*
 * Gives typed access to a dialog layout with a ConstraintLayout root, an icon, an inner
 * ConstraintLayout, a LinearLayoutCompat and seven AppCompatTextView speed entries numbered 1 to
 * 7. Both inflate overloads build the tree and hand its root to bind. bind looks up all ten
 * children by id, with speedText1 through speedText7 last, and throws a NullPointerException
 * naming the first missing id. The private constructor runs only after every lookup succeeds, so
 * each public field refers to a view inside the tree getRoot returns.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class DialogListenerSpeedBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the rest of the fields are the children found under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayoutCompat optionsLayout;

  @NonNull
  public final AppCompatTextView speedText1;

  @NonNull
  public final AppCompatTextView speedText2;

  @NonNull
  public final AppCompatTextView speedText3;

  @NonNull
  public final AppCompatTextView speedText4;

  @NonNull
  public final AppCompatTextView speedText5;

  @NonNull
  public final AppCompatTextView speedText6;

  @NonNull
  public final AppCompatTextView speedText7;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private DialogListenerSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout container,
      @NonNull LinearLayoutCompat optionsLayout, @NonNull AppCompatTextView speedText1,
      @NonNull AppCompatTextView speedText2, @NonNull AppCompatTextView speedText3,
      @NonNull AppCompatTextView speedText4, @NonNull AppCompatTextView speedText5,
      @NonNull AppCompatTextView speedText6, @NonNull AppCompatTextView speedText7) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.container = container;
    this.optionsLayout = optionsLayout;
    this.speedText1 = speedText1;
    this.speedText2 = speedText2;
    this.speedText3 = speedText3;
    this.speedText4 = speedText4;
    this.speedText5 = speedText5;
    this.speedText6 = speedText6;
    this.speedText7 = speedText7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListenerSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListenerSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached here so the inflater returns the layout root for bind. A non-null parent is
    // needed when attachToParent is true.
    View root = inflater.inflate(R.layout.csj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListenerSpeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.eeqf;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.bv0v3;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.t9pc;
      // R.id.t9pc is bound as an RLinearLayout in DialogIdVerificationBinding. In this layout the
      // view under that id has to be a LinearLayoutCompat.
      LinearLayoutCompat optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.zff;
      // The seven speed entries are checked from 1 to 7. If speedText4 is missing, lookups for 5
      // to 7 never run and the error names R.id.bqi's resource.
      AppCompatTextView speedText1 = ViewBindings.findChildViewById(rootView, id);
      if (speedText1 == null) {
        break missingId;
      }

      id = R.id.ln7;
      AppCompatTextView speedText2 = ViewBindings.findChildViewById(rootView, id);
      if (speedText2 == null) {
        break missingId;
      }

      id = R.id.bo;
      AppCompatTextView speedText3 = ViewBindings.findChildViewById(rootView, id);
      if (speedText3 == null) {
        break missingId;
      }

      id = R.id.bqi;
      AppCompatTextView speedText4 = ViewBindings.findChildViewById(rootView, id);
      if (speedText4 == null) {
        break missingId;
      }

      id = R.id.jasu;
      AppCompatTextView speedText5 = ViewBindings.findChildViewById(rootView, id);
      if (speedText5 == null) {
        break missingId;
      }

      id = R.id.o8mw;
      AppCompatTextView speedText6 = ViewBindings.findChildViewById(rootView, id);
      if (speedText6 == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatTextView speedText7 = ViewBindings.findChildViewById(rootView, id);
      if (speedText7 == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout, matching getRoot.
      return new DialogListenerSpeedBinding((ConstraintLayout) rootView, iconView, container,
          optionsLayout, speedText1, speedText2, speedText3, speedText4, speedText5, speedText6,
          speedText7);
    }
    // Reached only by a break, so id is the last id assigned, which is the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
