/*
 * Binds the rank-board layout, whose root is itself a StateLayout holding a RecyclerView. bind
 * looks up only the list by id. The stateLayout field is the root cast again, so getRoot() and
 * stateLayout return the same object. If the list is missing, bind throws a NullPointerException
 * naming its id.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.statelayout.StateLayout;
import com.talrovan.reader.R;

public final class FragmentBookCityRankBoardBinding implements ViewBinding {
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  private FragmentBookCityRankBoardBinding(@NonNull StateLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCityRankBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCityRankBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the StateLayout root rather than parent.
    View root = inflater.inflate(R.layout.cdca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCityRankBoardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d8g;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The StateLayout is not looked up by id; it is taken directly from rootView by a cast,
      // which throws ClassCastException for any other root type.
      StateLayout stateLayout = (StateLayout) rootView;

      return new FragmentBookCityRankBoardBinding((StateLayout) rootView, recyclerView, stateLayout
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
