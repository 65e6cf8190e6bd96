package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemBookshelfGuessLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final AppCompatTextView loadingTv;

  @NonNull
  public final AppCompatTextView noMoreTv;

  private ItemBookshelfGuessLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingPb, @NonNull AppCompatTextView loadingTv,
      @NonNull AppCompatTextView noMoreTv) {
    this.rootView = rootView;
    this.loadingPb = loadingPb;
    this.loadingTv = loadingTv;
    this.noMoreTv = noMoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfGuessLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookshelfGuessLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bookshelf_guess_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfGuessLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_pb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      AppCompatTextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.no_more_tv;
      AppCompatTextView noMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (noMoreTv == null) {
        break missingId;
      }

      return new ItemBookshelfGuessLoadingBinding((LinearLayout) rootView, loadingPb, loadingTv,
          noMoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
