package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogMaterialInstallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ConstraintLayout labelContainer;

  @NonNull
  public final Flow labelFlow;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView trialTip;

  @NonNull
  public final AppCompatImageView cashMark;

  @NonNull
  public final AppCompatTextView score;

  @NonNull
  public final AppCompatTextView scoreUnit;

  @NonNull
  public final AppCompatTextView scoreState;

  @NonNull
  public final LinearLayout action;

  @NonNull
  public final AppCompatTextView actionText;

  private DialogMaterialInstallBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView close, @NonNull AppCompatImageView banner,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title,
      @NonNull ConstraintLayout labelContainer, @NonNull Flow labelFlow,
      @NonNull AppCompatTextView desc, @NonNull AppCompatTextView trialTip,
      @NonNull AppCompatImageView cashMark, @NonNull AppCompatTextView score,
      @NonNull AppCompatTextView scoreUnit, @NonNull AppCompatTextView scoreState,
      @NonNull LinearLayout action, @NonNull AppCompatTextView actionText) {
    this.rootView = rootView;
    this.close = close;
    this.banner = banner;
    this.icon = icon;
    this.title = title;
    this.labelContainer = labelContainer;
    this.labelFlow = labelFlow;
    this.desc = desc;
    this.trialTip = trialTip;
    this.cashMark = cashMark;
    this.score = score;
    this.scoreUnit = scoreUnit;
    this.scoreState = scoreState;
    this.action = action;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaterialInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaterialInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_material_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaterialInstallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.label_container;
      ConstraintLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.label_flow;
      Flow labelFlow = ViewBindings.findChildViewById(rootView, id);
      if (labelFlow == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.trial_tip;
      AppCompatTextView trialTip = ViewBindings.findChildViewById(rootView, id);
      if (trialTip == null) {
        break missingId;
      }

      id = R.id.cash_mark;
      AppCompatImageView cashMark = ViewBindings.findChildViewById(rootView, id);
      if (cashMark == null) {
        break missingId;
      }

      id = R.id.score;
      AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_unit;
      AppCompatTextView scoreUnit = ViewBindings.findChildViewById(rootView, id);
      if (scoreUnit == null) {
        break missingId;
      }

      id = R.id.score_state;
      AppCompatTextView scoreState = ViewBindings.findChildViewById(rootView, id);
      if (scoreState == null) {
        break missingId;
      }

      id = R.id.action;
      LinearLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      return new DialogMaterialInstallBinding((LinearLayout) rootView, close, banner, icon, title,
          labelContainer, labelFlow, desc, trialTip, cashMark, score, scoreUnit, scoreState,
          action, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
