/*
 * Binds an inflated countdown layout to typed fields: the root LinearLayoutCompat, exposed both
 * through getRoot and as comportment, and two text views beneath it, behavior and tooltip. bind
 * builds the object only when both text views are present and otherwise throws, naming the absent
 * ID.
 */
package com.media.vortex.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.vortex.basic.R;

public final class VortexViewCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView behavior;

  @NonNull
  public final LinearLayoutCompat comportment;

  @NonNull
  public final AppCompatTextView tooltip;

  private VortexViewCountdownBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView behavior, @NonNull LinearLayoutCompat comportment,
      @NonNull AppCompatTextView tooltip) {
    this.rootView = rootView;
    this.behavior = behavior;
    this.comportment = comportment;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VortexViewCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VortexViewCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the other binding: layout params come from parent, attachment is done
    // manually, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.vortex_view_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VortexViewCountdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // behavior is checked before the root is cast, so a missing behavior view is reported before
      // any type mismatch of the root.
      id = R.id.behavior;
      AppCompatTextView behavior = ViewBindings.findChildViewById(rootView, id);
      if (behavior == null) {
        break missingId;
      }

      // Not a lookup: comportment is the root itself, so it can never be missing and no id is set
      // for it.
      LinearLayoutCompat comportment = (LinearLayoutCompat) rootView;

      id = R.id.tooltip;
      AppCompatTextView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      return new VortexViewCountdownBinding((LinearLayoutCompat) rootView, behavior, comportment,
          tooltip);
    }
    // Here id is either R.id.behavior or R.id.tooltip, whichever lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
