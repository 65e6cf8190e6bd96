package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.torbebex.basic.widget.RecyclerFastScroller;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout countView;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView orderToggle;

  @NonNull
  public final AppCompatImageView orderIcon;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RecyclerView chapterList;

  @NonNull
  public final RecyclerFastScroller loadingStatus;

  private FragmentCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout countView, @NonNull AppCompatTextView countText,
      @NonNull AppCompatTextView orderToggle, @NonNull AppCompatImageView orderIcon,
      @NonNull FrameLayout contentLayout, @NonNull RecyclerView chapterList,
      @NonNull RecyclerFastScroller loadingStatus) {
    this.rootView = rootView;
    this.countView = countView;
    this.countText = countText;
    this.orderToggle = orderToggle;
    this.orderIcon = orderIcon;
    this.contentLayout = contentLayout;
    this.chapterList = chapterList;
    this.loadingStatus = loadingStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count_view;
      LinearLayout countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.count_text;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.order_toggle;
      AppCompatTextView orderToggle = ViewBindings.findChildViewById(rootView, id);
      if (orderToggle == null) {
        break missingId;
      }

      id = R.id.order_icon;
      AppCompatImageView orderIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.chapter_list;
      RecyclerView chapterList = ViewBindings.findChildViewById(rootView, id);
      if (chapterList == null) {
        break missingId;
      }

      id = R.id.loading_status;
      RecyclerFastScroller loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      return new FragmentCatalogBinding((ConstraintLayout) rootView, countView, countText,
          orderToggle, orderIcon, contentLayout, chapterList, loadingStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
