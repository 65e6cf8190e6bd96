/*
 * Binds the reading-history layout, a ConstraintLayout root, to eight typed text, toolbar, list
 * and layout views. inflate builds the tree without attaching it and hands the root to bind. bind
 * looks up the children by id in a fixed order. The first lookup that returns null ends the
 * search, and bind throws a NullPointerException naming that id; otherwise the private constructor
 * stores every view, none of them null.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class FragmentBookHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final LinearLayoutCompat toolbar;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final AppCompatTextView clearText;

  @NonNull
  public final AppCompatTextView deleteText;

  /**
   * Looked up by id below the root, so it is a different object from the one getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView actionText;

  private FragmentBookHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatTextView emptyText,
      @NonNull LinearLayoutCompat toolbar, @NonNull RecyclerView historyList,
      @NonNull AppCompatTextView clearText, @NonNull AppCompatTextView deleteText,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView actionText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
    this.historyList = historyList;
    this.clearText = clearText;
    this.deleteText = deleteText;
    this.contentLayout = contentLayout;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated ConstraintLayout itself; any attach happens
    // next, so bind still receives that root.
    View root = inflater.inflate(R.layout.gfj, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was missing. Reordering
    // these steps changes which id the error reports when several views are absent.
    missingId: {
      id = R.id.kekq;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.v0;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.fdj;
      LinearLayoutCompat toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.neng;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.py0;
      AppCompatTextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.qhe;
      AppCompatTextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.abc;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.k1;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view of the inflated layout is not a
      // ConstraintLayout.
      return new FragmentBookHistoryBinding((ConstraintLayout) rootView, headerText, emptyText,
          toolbar, historyList, clearText, deleteText, contentLayout, actionText);
    }
    // Runs only after a break; getResourceName converts the numeric id to its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
