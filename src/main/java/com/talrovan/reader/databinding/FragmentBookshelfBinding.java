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

import net.ralterio.kit.ui.widget.pulllist.SuperSwipeRefreshLayout;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentBookshelfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout loginTip;

  @NonNull
  public final AppCompatTextView login;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final SuperSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final ViewBookshelfEmptyBinding emptyLayout;

  @NonNull
  public final AppCompatImageView hand;

  @NonNull
  public final FrameLayout container;

  private FragmentBookshelfBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout loginTip, @NonNull AppCompatTextView login,
      @NonNull AppCompatImageView close, @NonNull SuperSwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView content, @NonNull ViewBookshelfEmptyBinding emptyLayout,
      @NonNull AppCompatImageView hand, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.loginTip = loginTip;
    this.login = login;
    this.close = close;
    this.refreshLayout = refreshLayout;
    this.content = content;
    this.emptyLayout = emptyLayout;
    this.hand = hand;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookshelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookshelfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_tip;
      LinearLayout loginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginTip == null) {
        break missingId;
      }

      id = R.id.login;
      AppCompatTextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SuperSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      ViewBookshelfEmptyBinding binding_emptyLayout = ViewBookshelfEmptyBinding.bind(emptyLayout);

      id = R.id.hand;
      AppCompatImageView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new FragmentBookshelfBinding((ConstraintLayout) rootView, loginTip, login, close,
          refreshLayout, content, binding_emptyLayout, hand, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
