/*
 * Binds the vortex_activity_draw_feed layout to typed fields. inflate builds the view tree from
 * that layout and passes its root to bind. bind looks up each required child by id and throws if
 * one is absent; otherwise it builds the binding once through the private constructor. The root
 * must be a FrameLayout. The retain child is wrapped in its own nested MobMaterialRetainBinding.
 * After construction the object holds only final references and does no further lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.vortex.basic.R;

public final class VortexActivityDrawFeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView behavior;

  @NonNull
  public final LinearLayoutCompat comportment;

  /**
   * Same object as the root view: bind takes it straight from the root instead of looking it up,
   * so no missing-id check covers it.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView platform;

  /**
   * Nested binding over the retain sub-tree, giving typed access to the views inside that included
   * layout.
   */
  @NonNull
  public final MobMaterialRetainBinding retain;

  @NonNull
  public final FrameLayout template;

  @NonNull
  public final AppCompatTextView tooltip;

  private VortexActivityDrawFeedBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView behavior, @NonNull LinearLayoutCompat comportment,
      @NonNull FrameLayout container, @NonNull AppCompatImageView platform,
      @NonNull MobMaterialRetainBinding retain, @NonNull FrameLayout template,
      @NonNull AppCompatTextView tooltip) {
    this.rootView = rootView;
    this.behavior = behavior;
    this.comportment = comportment;
    this.container = container;
    this.platform = platform;
    this.retain = retain;
    this.template = template;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VortexActivityDrawFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VortexActivityDrawFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters. Adding to
    // the parent happens below, so passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.vortex_activity_draw_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VortexActivityDrawFeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so after a break id names the view that was not found.
    // The order of the steps decides which id is reported when several are missing.
    missingId: {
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

      // Unchecked cast: a root that is not a FrameLayout fails here with ClassCastException rather
      // than with the missing-view error.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.platform;
      AppCompatImageView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.retain;
      // The included layout is found as a plain View, checked for null, then handed to its own
      // binding class to resolve its children.
      View retain = ViewBindings.findChildViewById(rootView, id);
      if (retain == null) {
        break missingId;
      }
      MobMaterialRetainBinding binding = MobMaterialRetainBinding.bind(retain);

      id = R.id.template;
      FrameLayout template = ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      id = R.id.tooltip;
      AppCompatTextView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      return new VortexActivityDrawFeedBinding((FrameLayout) rootView, behavior, comportment,
          container, platform, binding, template, tooltip);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry. For example, a missing tooltip yields a message ending in ...:id/tooltip
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
