package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeno.novel.widget.TagFilterView;
import com.drake.statelayout.StateLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityBookCateSecondPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ClassicsHeader headerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TagFilterView categoryTagFilter;

  @NonNull
  public final TagFilterView serialTagFilter;

  @NonNull
  public final TagFilterView sortTagFilter;

  @NonNull
  public final RecyclerView booKRecyclerView;

  @NonNull
  public final ImageView backToTop;

  private ActivityBookCateSecondPageBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull StateLayout stateLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull ClassicsHeader headerView, @NonNull NestedScrollView scrollView, @NonNull TagFilterView categoryTagFilter, @NonNull TagFilterView serialTagFilter, @NonNull TagFilterView sortTagFilter, @NonNull RecyclerView booKRecyclerView, @NonNull ImageView backToTop) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.stateLayout = stateLayout;
    this.refreshLayout = refreshLayout;
    this.headerView = headerView;
    this.scrollView = scrollView;
    this.categoryTagFilter = categoryTagFilter;
    this.serialTagFilter = serialTagFilter;
    this.sortTagFilter = sortTagFilter;
    this.booKRecyclerView = booKRecyclerView;
    this.backToTop = backToTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookCateSecondPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookCateSecondPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_book_cate_second_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookCateSecondPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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

      id = R.id.header_view;
      ClassicsHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.category_tag_filter;
      TagFilterView categoryTagFilter = ViewBindings.findChildViewById(rootView, id);
      if (categoryTagFilter == null) {
        break missingId;
      }

      id = R.id.serial_tag_filter;
      TagFilterView serialTagFilter = ViewBindings.findChildViewById(rootView, id);
      if (serialTagFilter == null) {
        break missingId;
      }

      id = R.id.sort_tag_filter;
      TagFilterView sortTagFilter = ViewBindings.findChildViewById(rootView, id);
      if (sortTagFilter == null) {
        break missingId;
      }

      id = R.id.book_recycler_view;
      RecyclerView booKRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (booKRecyclerView == null) {
        break missingId;
      }

      id = R.id.back_to_top;
      ImageView backToTop = ViewBindings.findChildViewById(rootView, id);
      if (backToTop == null) {
        break missingId;
      }

      return new ActivityBookCateSecondPageBinding((FrameLayout) rootView, btnBack, stateLayout, refreshLayout, headerView, scrollView, categoryTagFilter, serialTagFilter, sortTagFilter, booKRecyclerView, backToTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
