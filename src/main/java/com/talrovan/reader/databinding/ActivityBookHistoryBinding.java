package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityBookHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView search;

  @NonNull
  public final AppCompatTextView edit;

  @NonNull
  public final AppCompatTextView editCancel;

  @NonNull
  public final AppCompatTextView total;

  @NonNull
  public final AppCompatTextView reader;

  @NonNull
  public final AppCompatTextView listener;

  @NonNull
  public final AppCompatTextView dramaTab;

  @NonNull
  public final AppCompatTextView comedyDramaTab;

  @NonNull
  public final RecyclerView history;

  @NonNull
  public final AppCompatTextView emptyView;

  private ActivityBookHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatTextView search,
      @NonNull AppCompatTextView edit, @NonNull AppCompatTextView editCancel,
      @NonNull AppCompatTextView total, @NonNull AppCompatTextView reader,
      @NonNull AppCompatTextView listener, @NonNull AppCompatTextView dramaTab,
      @NonNull AppCompatTextView comedyDramaTab, @NonNull RecyclerView history,
      @NonNull AppCompatTextView emptyView) {
    this.rootView = rootView;
    this.back = back;
    this.search = search;
    this.edit = edit;
    this.editCancel = editCancel;
    this.total = total;
    this.reader = reader;
    this.listener = listener;
    this.dramaTab = dramaTab;
    this.comedyDramaTab = comedyDramaTab;
    this.history = history;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_book_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatTextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_cancel;
      AppCompatTextView editCancel = ViewBindings.findChildViewById(rootView, id);
      if (editCancel == null) {
        break missingId;
      }

      id = R.id.total;
      AppCompatTextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.reader;
      AppCompatTextView reader = ViewBindings.findChildViewById(rootView, id);
      if (reader == null) {
        break missingId;
      }

      id = R.id.listener;
      AppCompatTextView listener = ViewBindings.findChildViewById(rootView, id);
      if (listener == null) {
        break missingId;
      }

      id = R.id.drama_tab;
      AppCompatTextView dramaTab = ViewBindings.findChildViewById(rootView, id);
      if (dramaTab == null) {
        break missingId;
      }

      id = R.id.comedy_drama_tab;
      AppCompatTextView comedyDramaTab = ViewBindings.findChildViewById(rootView, id);
      if (comedyDramaTab == null) {
        break missingId;
      }

      id = R.id.history;
      RecyclerView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.empty_view;
      AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new ActivityBookHistoryBinding((ConstraintLayout) rootView, back, search, edit,
          editCancel, total, reader, listener, dramaTab, comedyDramaTab, history, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
