/*
 * Binds a layout whose RLinearLayout root holds title, subtitle, time and more text views, icon
 * and cover images, a RecyclerView and a FrameLayout. bind looks up these eight children by id one
 * after another. It stops at the first one missing and throws NullPointerException with that
 * resource's name. Only when all eight are present does it build the binding. The root doubles as
 * container, so those two fields hold the same view.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ItemBookCityRecycleviewType2Binding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RLinearLayout container;

  @NonNull
  public final TextView moreView;

  private ItemBookCityRecycleviewType2Binding(@NonNull RLinearLayout rootView,
      @NonNull TextView titleView, @NonNull ImageView iconView, @NonNull TextView subtitleView,
      @NonNull TextView timeView, @NonNull RecyclerView recyclerView, @NonNull ImageView coverView,
      @NonNull FrameLayout frameLayout, @NonNull RLinearLayout container,
      @NonNull TextView moreView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.recyclerView = recyclerView;
    this.coverView = coverView;
    this.frameLayout = frameLayout;
    this.container = container;
    this.moreView = moreView;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityRecycleviewType2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityRecycleviewType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching happens below if requested.
    View root = inflater.inflate(R.layout.pgq, parent, false);
    // Requesting attachment calls addView on parent, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityRecycleviewType2Binding bind(@NonNull View rootView) {
    // The first missing required child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.sfc;
      // findChildViewById searches rootView's descendants only; a null result triggers the error
      // path.
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.ngtk;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.y5m4;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.gem;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.d8g;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.z4b;
      // Found by R.id.z4b, the same id ItemBookCityRecycleviewType1Binding binds as imageView.
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.vz84;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Not a lookup: the root cast again, so it and rootView are one object. A non-RLinearLayout
      // root throws ClassCastException.
      RLinearLayout container = (RLinearLayout) rootView;

      id = R.id.K0;
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      // Arguments match the constructor order, with the root passed both first and as container.
      return new ItemBookCityRecycleviewType2Binding((RLinearLayout) rootView, titleView, iconView,
          subtitleView, timeView, recyclerView, coverView, frameLayout, container, moreView);
    }
    // Example: if only R.id.K0 is absent, the seven lookups before it succeed, and the message
    // names K0 because id was last set to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
