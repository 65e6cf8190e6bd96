/*
 * Binds a layout whose RLinearLayout root holds one TextView. The root is also exposed as
 * container. bind finds the text view by R.id.K0 and throws NullPointerException naming that id if
 * it is absent.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ItemBookCityRecycleviewType4HeaderBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final RLinearLayout container;

  @NonNull
  public final TextView titleView;

  private ItemBookCityRecycleviewType4HeaderBinding(@NonNull RLinearLayout rootView,
      @NonNull RLinearLayout container, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.container = container;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityRecycleviewType4HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityRecycleviewType4HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters only; attaching is done below when asked for, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.qv1j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityRecycleviewType4HeaderBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any id is set and needs none, since the root itself is the
      // container. A wrong root type throws ClassCastException rather than the missing-view error.
      RLinearLayout container = (RLinearLayout) rootView;

      id = R.id.K0;
      // Searches rootView's descendants, so a title set on the root itself would not be found.
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemBookCityRecycleviewType4HeaderBinding((RLinearLayout) rootView, container,
          titleView);
    }
    // K0 is the only id tried, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
