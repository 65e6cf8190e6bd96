/*
 * Binds a layout whose RLinearLayout root holds a FrameLayout, a RecyclerView and a TextView. bind
 * finds those three children by id in order and also stores the root as container. If a child is
 * missing, it throws NullPointerException naming the first id it cannot find.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ItemBookCityRecycleviewType3Binding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RLinearLayout container;

  @NonNull
  public final TextView titleView;

  private ItemBookCityRecycleviewType3Binding(@NonNull RLinearLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
      @NonNull RLinearLayout container, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.container = container;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityRecycleviewType3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityRecycleviewType3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters without attaching. Attachment is a separate step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.d1ix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityRecycleviewType3Binding bind(@NonNull View rootView) {
    // The first missing required child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lik;
      // Searches below rootView only; a missing id leaves null and jumps to the error below.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.d8g;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast a second time, not found by id, so container and rootView are the same view.
      RLinearLayout container = (RLinearLayout) rootView;

      // titleView is found by R.id.K0, the id ItemBookCityRecycleviewType2Binding binds as
      // moreView.
      id = R.id.K0;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemBookCityRecycleviewType3Binding((RLinearLayout) rootView, frameLayout,
          recyclerView, container, titleView);
    }
    // Example: a layout with the FrameLayout but no R.id.d8g breaks out while id is d8g, so that
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
