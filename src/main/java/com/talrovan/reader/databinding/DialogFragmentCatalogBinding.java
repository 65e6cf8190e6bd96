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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.torbebex.basic.widget.RecyclerFastScroller;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogFragmentCatalogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView orderText;

  @NonNull
  public final AppCompatImageView orderIcon;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RecyclerView chapterList;

  @NonNull
  public final RecyclerFastScroller fastScroller;

  private DialogFragmentCatalogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView orderText,
      @NonNull AppCompatImageView orderIcon, @NonNull AppCompatImageView closeButton,
      @NonNull FrameLayout contentLayout, @NonNull RecyclerView chapterList,
      @NonNull RecyclerFastScroller fastScroller) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.orderText = orderText;
    this.orderIcon = orderIcon;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.chapterList = chapterList;
    this.fastScroller = fastScroller;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentCatalogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_text;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.order_text;
      AppCompatTextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.order_icon;
      AppCompatImageView orderIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderIcon == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      id = R.id.fast_scroller;
      RecyclerFastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      return new DialogFragmentCatalogBinding((LinearLayout) rootView, statusText, orderText,
          orderIcon, closeButton, contentLayout, chapterList, fastScroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
