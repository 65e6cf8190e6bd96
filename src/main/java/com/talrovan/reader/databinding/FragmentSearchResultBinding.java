package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.statelayout.StateLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView booKRecyclerView;

  @NonNull
  public final ClassicsFooter footer;

  private FragmentSearchResultBinding(@NonNull FrameLayout rootView, @NonNull StateLayout stateLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView booKRecyclerView, @NonNull ClassicsFooter footer) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.refreshLayout = refreshLayout;
    this.booKRecyclerView = booKRecyclerView;
    this.footer = footer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.book_recycler_view;
      RecyclerView booKRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (booKRecyclerView == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new FragmentSearchResultBinding((FrameLayout) rootView, stateLayout, refreshLayout, booKRecyclerView, footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
