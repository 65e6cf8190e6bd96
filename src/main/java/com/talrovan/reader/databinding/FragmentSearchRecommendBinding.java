package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.drake.statelayout.StateLayout;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentSearchRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout historyLL;

  @NonNull
  public final AppCompatTextView historyClear;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final RecyclerView hotTagRecyclerView;

  @NonNull
  public final AppCompatTextView rankEntry;

  @NonNull
  public final RecyclerView hotSearchRecyclerView;

  @NonNull
  public final StateLayout stateLayout;

  private FragmentSearchRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout historyLL, @NonNull AppCompatTextView historyClear,
      @NonNull RecyclerView historyRecyclerView, @NonNull RecyclerView hotTagRecyclerView,
      @NonNull AppCompatTextView rankEntry, @NonNull RecyclerView hotSearchRecyclerView,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.historyLL = historyLL;
    this.historyClear = historyClear;
    this.historyRecyclerView = historyRecyclerView;
    this.hotTagRecyclerView = hotTagRecyclerView;
    this.rankEntry = rankEntry;
    this.hotSearchRecyclerView = hotSearchRecyclerView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_ll;
      LinearLayout historyLL = ViewBindings.findChildViewById(rootView, id);
      if (historyLL == null) {
        break missingId;
      }

      id = R.id.history_clear;
      AppCompatTextView historyClear = ViewBindings.findChildViewById(rootView, id);
      if (historyClear == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.hot_tag_recycler_view;
      RecyclerView hotTagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hotTagRecyclerView == null) {
        break missingId;
      }

      id = R.id.rank_entry;
      AppCompatTextView rankEntry = ViewBindings.findChildViewById(rootView, id);
      if (rankEntry == null) {
        break missingId;
      }

      id = R.id.hot_search_recycler_view;
      RecyclerView hotSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      return new FragmentSearchRecommendBinding((ConstraintLayout) rootView, historyLL,
          historyClear, historyRecyclerView, hotTagRecyclerView, rankEntry, hotSearchRecyclerView,
          stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
