/*
 * Binds the vortex_activity_flow layout to typed fields for every required child, including three
 * nested bindings for the retain, trialBrowse and trialInstall sub-layouts. inflate creates the
 * tree from the layout and passes the root to bind. bind resolves each id in a fixed order and
 * stops at the first absent one with a NullPointerException naming it. If all are found, it calls
 * the private constructor once with every reference. The root must be a FrameLayout and also
 * serves as the container field. After construction the object holds only final references.
 */
package com.media.vortex.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.vortex.basic.R;
import com.media.vortex.basic.widget.MediaActionView;

public final class VortexActivityFlowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Custom view type; bind accepts only a child of this class under the action id.
   */
  @NonNull
  public final MediaActionView action;

  @NonNull
  public final AppCompatTextView behavior;

  @NonNull
  public final LinearLayoutCompat comportment;

  /**
   * The root view itself rather than a looked-up child, so it is always present once bind
   * succeeds.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ConstraintLayout details;

  @NonNull
  public final AppCompatTextView developer;

  @NonNull
  public final AppCompatTextView function;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final FrameLayout material;

  @NonNull
  public final ConstraintLayout message;

  @NonNull
  public final LinearLayoutCompat others;

  @NonNull
  public final AppCompatTextView permission;

  @NonNull
  public final AppCompatImageView platform;

  @NonNull
  public final AppCompatTextView privacy;

  /**
   * Nested bindings over included sub-layouts. Each is built by its own bind call on the child
   * found under the matching id, and exposes that sub-tree's views.
   */
  @NonNull
  public final MobMaterialRetainBinding retain;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tooltip;

  @NonNull
  public final MobMaterialTrialBrowseBinding trialBrowse;

  @NonNull
  public final MobMaterialTrialInstallBinding trialInstall;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final FrameLayout video;

  /**
   * Called only from bind after every lookup has succeeded, so on that path no argument is null.
   */
  private VortexActivityFlowBinding(@NonNull FrameLayout rootView,
      @NonNull MediaActionView action, @NonNull AppCompatTextView behavior,
      @NonNull LinearLayoutCompat comportment, @NonNull FrameLayout container,
      @NonNull ConstraintLayout content, @NonNull AppCompatImageView cover,
      @NonNull AppCompatTextView description, @NonNull ConstraintLayout details,
      @NonNull AppCompatTextView developer, @NonNull AppCompatTextView function,
      @NonNull AppCompatImageView icon, @NonNull FrameLayout material,
      @NonNull ConstraintLayout message, @NonNull LinearLayoutCompat others,
      @NonNull AppCompatTextView permission, @NonNull AppCompatImageView platform,
      @NonNull AppCompatTextView privacy, @NonNull MobMaterialRetainBinding retain,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView tooltip,
      @NonNull MobMaterialTrialBrowseBinding trialBrowse,
      @NonNull MobMaterialTrialInstallBinding trialInstall, @NonNull AppCompatTextView version,
      @NonNull FrameLayout video) {
    this.rootView = rootView;
    this.action = action;
    this.behavior = behavior;
    this.comportment = comportment;
    this.container = container;
    this.content = content;
    this.cover = cover;
    this.description = description;
    this.details = details;
    this.developer = developer;
    this.function = function;
    this.icon = icon;
    this.material = material;
    this.message = message;
    this.others = others;
    this.permission = permission;
    this.platform = platform;
    this.privacy = privacy;
    this.retain = retain;
    this.title = title;
    this.tooltip = tooltip;
    this.trialBrowse = trialBrowse;
    this.trialInstall = trialInstall;
    this.version = version;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VortexActivityFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VortexActivityFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false lets the parent supply layout parameters without adding the view. The
    // manual addView below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vortex_activity_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VortexActivityFlowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before every lookup, so a break leaves it holding the first id not found.
    // Reordering the steps changes which name appears in the error when several views are missing.
    missingId: {
      id = R.id.action;
      // findChildViewById is generic and its result takes the declared type, so a child with this
      // id but another view class fails with ClassCastException instead of the missing-view error.
      MediaActionView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.behavior;
      AppCompatTextView behavior = ViewBindings.findChildViewById(rootView, id);
      if (behavior == null) {
        break missingId;
      }

      id = R.id.comportment;
      LinearLayoutCompat comportment = ViewBindings.findChildViewById(rootView, id);
      if (comportment == null) {
        break missingId;
      }

      // Unchecked cast of the root; a non-FrameLayout root fails here with ClassCastException
      // before the remaining lookups run.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details;
      ConstraintLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.developer;
      AppCompatTextView developer = ViewBindings.findChildViewById(rootView, id);
      if (developer == null) {
        break missingId;
      }

      id = R.id.function;
      AppCompatTextView function = ViewBindings.findChildViewById(rootView, id);
      if (function == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.material;
      FrameLayout material = ViewBindings.findChildViewById(rootView, id);
      if (material == null) {
        break missingId;
      }

      id = R.id.message;
      ConstraintLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.others;
      LinearLayoutCompat others = ViewBindings.findChildViewById(rootView, id);
      if (others == null) {
        break missingId;
      }

      id = R.id.permission;
      AppCompatTextView permission = ViewBindings.findChildViewById(rootView, id);
      if (permission == null) {
        break missingId;
      }

      id = R.id.platform;
      AppCompatImageView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.privacy;
      AppCompatTextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.retain;
      // Included layouts are found as plain Views, null-checked like the others, then passed to
      // their binding class, which resolves the views inside that sub-tree.
      View retain = ViewBindings.findChildViewById(rootView, id);
      if (retain == null) {
        break missingId;
      }
      MobMaterialRetainBinding binding_retain = MobMaterialRetainBinding.bind(retain);

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tooltip;
      AppCompatTextView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.trialBrowse;
      View trialBrowse = ViewBindings.findChildViewById(rootView, id);
      if (trialBrowse == null) {
        break missingId;
      }
      // Same pattern as retain: the lookup guards against an absent include before the nested bind
      // runs on it.
      MobMaterialTrialBrowseBinding binding_trialBrowse = MobMaterialTrialBrowseBinding.bind(trialBrowse);

      id = R.id.trialInstall;
      View trialInstall = ViewBindings.findChildViewById(rootView, id);
      if (trialInstall == null) {
        break missingId;
      }
      MobMaterialTrialInstallBinding binding_trialInstall = MobMaterialTrialInstallBinding.bind(trialInstall);

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.video;
      FrameLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Reached only when all 23 looked-up children are present. rootView is cast again for the
      // root field, which is the same object as container.
      return new VortexActivityFlowBinding((FrameLayout) rootView, action, behavior, comportment,
          container, content, cover, description, details, developer, function, icon, material,
          message, others, permission, platform, privacy, binding_retain, title, tooltip,
          binding_trialBrowse, binding_trialInstall, version, video);
    }
    // Converts the failing id into its full resource name, package:id/entry. For example, a
    // missing video view produces a message ending in ...:id/video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
