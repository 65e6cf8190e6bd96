/*
 * Binds layout R.layout.c4t, rooted at a ConstraintLayout, to typed view references for a floating
 * window. bind resolves seven distinct children by ID. The last four fields are not looked up
 * again but reuse references already found. So close and closeButton, prompt and actionText,
 * rewardInfoContainer and contentContainer, and backdrop and iconView each name one and the same
 * view, and a change made through either name affects that single widget.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import net.ralterio.kit.view.FakeBoldTextView;

public final class ViewFloatGlobalWithdrawWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FakeBoldTextView titleText;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final FakeBoldTextView noticeText;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Same object as closeButton, the child with ID R.id.xs.
   */
  @NonNull
  public final AppCompatImageView close;

  /**
   * Same object as actionText, the child with ID R.id.u2s.
   */
  @NonNull
  public final AppCompatTextView prompt;

  /**
   * Same object as contentContainer, the child with ID R.id.etvcg.
   */
  @NonNull
  public final LinearLayout rewardInfoContainer;

  /**
   * Same object as iconView, the child with ID R.id.eeqf.
   */
  @NonNull
  public final AppCompatImageView backdrop;

  private ViewFloatGlobalWithdrawWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull FakeBoldTextView titleText, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView amountText,
      @NonNull AppCompatTextView actionText, @NonNull FakeBoldTextView noticeText,
      @NonNull LinearLayout contentContainer,
      @NonNull AppCompatImageView close, @NonNull AppCompatTextView prompt,
      @NonNull LinearLayout rewardInfoContainer, @NonNull AppCompatImageView backdrop) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.iconView = iconView;
    this.amountText = amountText;
    this.actionText = actionText;
    this.noticeText = noticeText;
    this.contentContainer = contentContainer;
    this.close = close;
    this.prompt = prompt;
    this.rewardInfoContainer = rewardInfoContainer;
    this.backdrop = backdrop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatGlobalWithdrawWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatGlobalWithdrawWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that the returned view is the layout root. It is added to
    // parent only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.c4t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatGlobalWithdrawWindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups run in field order. If R.id.xs is absent, id still holds that value at the break,
      // and the error names it rather than any later ID.
      id = R.id.foqw;
      FakeBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.xs;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.eeqf;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.xyvna;
      AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.u2s;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.rf;
      FakeBoldTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.etvcg;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The alias fields need no lookup, so they add no required IDs and can never cause the
      // exception below.
      AppCompatImageView close = closeButton;


      AppCompatTextView prompt = actionText;


      LinearLayout rewardInfoContainer = contentContainer;


      AppCompatImageView backdrop = iconView;


      // The root cast requires the layout's top view to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new ViewFloatGlobalWithdrawWindowBinding((ConstraintLayout) rootView, titleText,
          closeButton, iconView, amountText, actionText, noticeText, contentContainer,
          close, prompt, rewardInfoContainer, backdrop);
    }
    // The label is reached only through a break, so id is the first ID whose child was not found.
    // getResourceName expands it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
