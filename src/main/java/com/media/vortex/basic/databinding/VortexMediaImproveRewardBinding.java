/*
 * Wraps an inflated reward layout in typed references to its views, one public final field per
 * view, so callers reach each text and image view without doing their own lookups. Instances come
 * only from bind, which both inflate methods call after inflating the layout. bind resolves every
 * view before it builds the object, so a binding either holds all of them or is never created. The
 * views fall into two groups, each under its own ConstraintLayout, remit and reward, and the root
 * layout also serves as the container field.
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

public final class VortexMediaImproveRewardBinding implements ViewBinding {
  /**
   * The inflated layout's top view, returned by getRoot; the same object is also exposed publicly
   * as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the root view itself in bind, not found by ID, so it is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout remit;

  @NonNull
  public final AppCompatTextView remitAccount;

  @NonNull
  public final AppCompatImageView remitAccountAvatar;

  @NonNull
  public final AppCompatTextView remitAccountName;

  @NonNull
  public final AppCompatTextView remitAction;

  @NonNull
  public final AppCompatTextView remitAmount;

  @NonNull
  public final AppCompatImageView remitIcon;

  @NonNull
  public final AppCompatTextView remitTips;

  @NonNull
  public final AppCompatTextView remitType;

  @NonNull
  public final AppCompatImageView remitTypeAvatar;

  @NonNull
  public final AppCompatTextView remitUnit;

  @NonNull
  public final ConstraintLayout reward;

  @NonNull
  public final AppCompatTextView rewardAction;

  @NonNull
  public final AppCompatTextView rewardAmount;

  @NonNull
  public final AppCompatImageView rewardHeader;

  @NonNull
  public final AppCompatImageView rewardIcon;

  @NonNull
  public final AppCompatTextView rewardTips;

  @NonNull
  public final AppCompatTextView rewardUnit;

  /**
   * Private so that bind is the only way to build an instance, which keeps every field non-null as
   * the annotations promise.
   */
  private VortexMediaImproveRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout remit,
      @NonNull AppCompatTextView remitAccount, @NonNull AppCompatImageView remitAccountAvatar,
      @NonNull AppCompatTextView remitAccountName, @NonNull AppCompatTextView remitAction,
      @NonNull AppCompatTextView remitAmount, @NonNull AppCompatImageView remitIcon,
      @NonNull AppCompatTextView remitTips, @NonNull AppCompatTextView remitType,
      @NonNull AppCompatImageView remitTypeAvatar, @NonNull AppCompatTextView remitUnit,
      @NonNull ConstraintLayout reward, @NonNull AppCompatTextView rewardAction,
      @NonNull AppCompatTextView rewardAmount, @NonNull AppCompatImageView rewardHeader,
      @NonNull AppCompatImageView rewardIcon, @NonNull AppCompatTextView rewardTips,
      @NonNull AppCompatTextView rewardUnit) {
    this.rootView = rootView;
    this.container = container;
    this.remit = remit;
    this.remitAccount = remitAccount;
    this.remitAccountAvatar = remitAccountAvatar;
    this.remitAccountName = remitAccountName;
    this.remitAction = remitAction;
    this.remitAmount = remitAmount;
    this.remitIcon = remitIcon;
    this.remitTips = remitTips;
    this.remitType = remitType;
    this.remitTypeAvatar = remitTypeAvatar;
    this.remitUnit = remitUnit;
    this.reward = reward;
    this.rewardAction = rewardAction;
    this.rewardAmount = rewardAmount;
    this.rewardHeader = rewardHeader;
    this.rewardIcon = rewardIcon;
    this.rewardTips = rewardTips;
    this.rewardUnit = rewardUnit;
  }

  /**
   * Returns the ConstraintLayout type rather than plain View, so callers can use layout APIs
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params of the XML root are not resolved against a
   * parent, and the view is left detached for the caller to add.
   */
  @NonNull
  public static VortexMediaImproveRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VortexMediaImproveRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent, while attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.vortex_media_improve_reward, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so the returned object refers to the same view that
    // was added.
    return bind(root);
  }

  @NonNull
  public static VortexMediaImproveRewardBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout; any other type fails here with a ClassCastException
    // before any child lookup.
    ConstraintLayout container = (ConstraintLayout) rootView;
    // Always holds the ID currently being looked up, so after a break it names the view that was
    // not found.
    int id;
    // Each lookup that returns null breaks out of this labeled block, which skips construction and
    // falls through to the error below.
    missingId: {
      id = R.id.remit;
      // Lookups run in a fixed order, remit group first, and stop at the first absent ID; later
      // IDs are then never checked.
      ConstraintLayout remit = ViewBindings.findChildViewById(rootView, id);
      if (remit == null) {
        break missingId;
      }

      id = R.id.remitAccount;
      AppCompatTextView remitAccount = ViewBindings.findChildViewById(rootView, id);
      if (remitAccount == null) {
        break missingId;
      }

      id = R.id.remitAccountAvatar;
      AppCompatImageView remitAccountAvatar = ViewBindings.findChildViewById(rootView, id);
      if (remitAccountAvatar == null) {
        break missingId;
      }

      id = R.id.remitAccountName;
      AppCompatTextView remitAccountName = ViewBindings.findChildViewById(rootView, id);
      if (remitAccountName == null) {
        break missingId;
      }

      id = R.id.remitAction;
      AppCompatTextView remitAction = ViewBindings.findChildViewById(rootView, id);
      if (remitAction == null) {
        break missingId;
      }

      id = R.id.remitAmount;
      AppCompatTextView remitAmount = ViewBindings.findChildViewById(rootView, id);
      if (remitAmount == null) {
        break missingId;
      }

      id = R.id.remitIcon;
      AppCompatImageView remitIcon = ViewBindings.findChildViewById(rootView, id);
      if (remitIcon == null) {
        break missingId;
      }

      id = R.id.remitTips;
      AppCompatTextView remitTips = ViewBindings.findChildViewById(rootView, id);
      if (remitTips == null) {
        break missingId;
      }

      id = R.id.remitType;
      AppCompatTextView remitType = ViewBindings.findChildViewById(rootView, id);
      if (remitType == null) {
        break missingId;
      }

      id = R.id.remitTypeAvatar;
      AppCompatImageView remitTypeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (remitTypeAvatar == null) {
        break missingId;
      }

      id = R.id.remitUnit;
      AppCompatTextView remitUnit = ViewBindings.findChildViewById(rootView, id);
      if (remitUnit == null) {
        break missingId;
      }

      // The reward group is resolved only after every view in the remit group has been found.
      id = R.id.reward;
      ConstraintLayout reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.rewardAction;
      AppCompatTextView rewardAction = ViewBindings.findChildViewById(rootView, id);
      if (rewardAction == null) {
        break missingId;
      }

      id = R.id.rewardAmount;
      AppCompatTextView rewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.id.rewardHeader;
      AppCompatImageView rewardHeader = ViewBindings.findChildViewById(rootView, id);
      if (rewardHeader == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      AppCompatImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.rewardTips;
      AppCompatTextView rewardTips = ViewBindings.findChildViewById(rootView, id);
      if (rewardTips == null) {
        break missingId;
      }

      id = R.id.rewardUnit;
      AppCompatTextView rewardUnit = ViewBindings.findChildViewById(rootView, id);
      if (rewardUnit == null) {
        break missingId;
      }

      // Reached only when all eighteen child lookups succeeded; rootView is cast again for the
      // root parameter, giving the same object as container.
      return new VortexMediaImproveRewardBinding((ConstraintLayout) rootView, container, remit,
          remitAccount, remitAccountAvatar, remitAccountName, remitAction, remitAmount, remitIcon,
          remitTips, remitType, remitTypeAvatar, remitUnit, reward, rewardAction, rewardAmount,
          rewardHeader, rewardIcon, rewardTips, rewardUnit);
    }
    // For example, if remit and remitAccount exist but remitAccountAvatar does not, id still holds
    // R.id.remitAccountAvatar, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
