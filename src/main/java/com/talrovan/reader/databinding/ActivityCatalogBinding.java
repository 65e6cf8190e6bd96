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
public final class ActivityCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView chapterCount;

  @NonNull
  public final AppCompatTextView sortText;

  @NonNull
  public final AppCompatImageView sortIcon;

  @NonNull
  public final RecyclerView catalogList;

  @NonNull
  public final RecyclerFastScroller fastScroller;

  @NonNull
  public final AppCompatTextView chapterIndicator;

  @NonNull
  public final AppCompatTextView actionInsert;

  @NonNull
  public final AppCompatTextView actionRead;

  @NonNull
  public final FrameLayout loadingContainer;

  private ActivityCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout titleLayout, @NonNull AppCompatImageView back,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView chapterCount,
      @NonNull AppCompatTextView sortText, @NonNull AppCompatImageView sortIcon,
      @NonNull RecyclerView catalogList, @NonNull RecyclerFastScroller fastScroller,
      @NonNull AppCompatTextView chapterIndicator, @NonNull AppCompatTextView actionInsert,
      @NonNull AppCompatTextView actionRead, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.back = back;
    this.titleText = titleText;
    this.chapterCount = chapterCount;
    this.sortText = sortText;
    this.sortIcon = sortIcon;
    this.catalogList = catalogList;
    this.fastScroller = fastScroller;
    this.chapterIndicator = chapterIndicator;
    this.actionInsert = actionInsert;
    this.actionRead = actionRead;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCatalogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.chapter_count;
      AppCompatTextView chapterCount = ViewBindings.findChildViewById(rootView, id);
      if (chapterCount == null) {
        break missingId;
      }

      id = R.id.sort_text;
      AppCompatTextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      id = R.id.sort_icon;
      AppCompatImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.catalog_list;
      RecyclerView catalogList = ViewBindings.findChildViewById(rootView, id);
      if (catalogList == null) {
        break missingId;
      }

      id = R.id.fast_scroller;
      RecyclerFastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.chapter_indicator;
      AppCompatTextView chapterIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chapterIndicator == null) {
        break missingId;
      }

      id = R.id.action_insert;
      AppCompatTextView actionInsert = ViewBindings.findChildViewById(rootView, id);
      if (actionInsert == null) {
        break missingId;
      }

      id = R.id.action_read;
      AppCompatTextView actionRead = ViewBindings.findChildViewById(rootView, id);
      if (actionRead == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new ActivityCatalogBinding((ConstraintLayout) rootView, titleLayout, back, titleText,
          chapterCount, sortText, sortIcon, catalogList, fastScroller, chapterIndicator,
          actionInsert, actionRead, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
