/*
 * Binds the vortex_media_improve layout, whose root is a ConstraintLayout, to typed fields for a
 * header, a prompt group and a trial group with their text and image children. inflate builds the
 * tree and passes the root to bind. bind resolves the children by id in a fixed order and throws
 * naming the first one missing; otherwise it builds the binding once. No nested bindings are
 * involved: every field is a direct view reference.
 */
package com.media.vortex.basic.databinding;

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

import com.media.vortex.basic.R;

public final class VortexMediaImproveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view: bind takes it from the root without a lookup, so no missing-id
   * check applies to it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ConstraintLayout prompt;

  @NonNull
  public final AppCompatImageView promptIcon;

  @NonNull
  public final AppCompatTextView promptTips;

  @NonNull
  public final AppCompatTextView promptTitle;

  @NonNull
  public final ConstraintLayout trial;

  @NonNull
  public final AppCompatTextView trialAction;

  @NonNull
  public final AppCompatTextView trialLabel;

  @NonNull
  public final AppCompatTextView trialTips;

  @NonNull
  public final AppCompatTextView trialTitle;

  @NonNull
  public final AppCompatImageView trialType;

  /**
   * Called only from bind after every lookup has succeeded, so on that path each argument is
   * non-null.
   */
  private VortexMediaImproveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout header,
      @NonNull ConstraintLayout prompt, @NonNull AppCompatImageView promptIcon,
      @NonNull AppCompatTextView promptTips, @NonNull AppCompatTextView promptTitle,
      @NonNull ConstraintLayout trial, @NonNull AppCompatTextView trialAction,
      @NonNull AppCompatTextView trialLabel, @NonNull AppCompatTextView trialTips,
      @NonNull AppCompatTextView trialTitle, @NonNull AppCompatImageView trialType) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.prompt = prompt;
    this.promptIcon = promptIcon;
    this.promptTips = promptTips;
    this.promptTitle = promptTitle;
    this.trial = trial;
    this.trialAction = trialAction;
    this.trialLabel = trialLabel;
    this.trialTips = trialTips;
    this.trialTitle = trialTitle;
    this.trialType = trialType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VortexMediaImproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VortexMediaImproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false makes the parent supply layout parameters only. The explicit addView
    // below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vortex_media_improve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VortexMediaImproveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so a break leaves it holding the id of the first view that
    // was not found. The step order decides which one is reported when several are missing.
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      // The generic lookup result takes the declared type; a child with this id of another class
      // fails with ClassCastException instead of the missing-view error.
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.prompt;
      ConstraintLayout prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.promptIcon;
      AppCompatImageView promptIcon = ViewBindings.findChildViewById(rootView, id);
      if (promptIcon == null) {
        break missingId;
      }

      id = R.id.promptTips;
      AppCompatTextView promptTips = ViewBindings.findChildViewById(rootView, id);
      if (promptTips == null) {
        break missingId;
      }

      id = R.id.promptTitle;
      AppCompatTextView promptTitle = ViewBindings.findChildViewById(rootView, id);
      if (promptTitle == null) {
        break missingId;
      }

      id = R.id.trial;
      // The trial group and its children are resolved after the prompt group, so a missing prompt
      // view is reported first.
      ConstraintLayout trial = ViewBindings.findChildViewById(rootView, id);
      if (trial == null) {
        break missingId;
      }

      id = R.id.trialAction;
      AppCompatTextView trialAction = ViewBindings.findChildViewById(rootView, id);
      if (trialAction == null) {
        break missingId;
      }

      id = R.id.trialLabel;
      AppCompatTextView trialLabel = ViewBindings.findChildViewById(rootView, id);
      if (trialLabel == null) {
        break missingId;
      }

      id = R.id.trialTips;
      AppCompatTextView trialTips = ViewBindings.findChildViewById(rootView, id);
      if (trialTips == null) {
        break missingId;
      }

      id = R.id.trialTitle;
      AppCompatTextView trialTitle = ViewBindings.findChildViewById(rootView, id);
      if (trialTitle == null) {
        break missingId;
      }

      id = R.id.trialType;
      AppCompatImageView trialType = ViewBindings.findChildViewById(rootView, id);
      if (trialType == null) {
        break missingId;
      }

      // Reached only when all eleven looked-up children exist. rootView is cast again for the root
      // field, which is the same object as container.
      return new VortexMediaImproveBinding((ConstraintLayout) rootView, container, header, prompt,
          promptIcon, promptTips, promptTitle, trial, trialAction, trialLabel, trialTips,
          trialTitle, trialType);
    }
    // getResourceName turns the id into its full name, package:id/entry. For example, a missing
    // trialType yields a message ending in ...:id/trialType, which identifies the layout element
    // directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
