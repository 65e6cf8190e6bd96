package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.torbebex.reader.widget.reader.ReaderContentView;
import com.torbebex.reader.widget.reader.ReaderTouchView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemReaderPagerBinding implements ViewBinding {
  @NonNull
  private final ReaderTouchView rootView;

  @NonNull
  public final ReaderTouchView headerView;

  @NonNull
  public final ReaderContentView contentView;

  @NonNull
  public final FrameLayout widgetContainer;

  @NonNull
  public final LinearLayout action;

  @NonNull
  public final AppCompatTextView exempt;

  private ItemReaderPagerBinding(@NonNull ReaderTouchView rootView,
      @NonNull ReaderTouchView headerView, @NonNull ReaderContentView contentView,
      @NonNull FrameLayout widgetContainer, @NonNull LinearLayout action,
      @NonNull AppCompatTextView exempt) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.contentView = contentView;
    this.widgetContainer = widgetContainer;
    this.action = action;
    this.exempt = exempt;
  }

  @Override
  @NonNull
  public ReaderTouchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReaderPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReaderPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reader_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReaderPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_view;
      ReaderContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.widget_container;
      FrameLayout widgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      id = R.id.action;
      LinearLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.exempt;
      AppCompatTextView exempt = ViewBindings.findChildViewById(rootView, id);
      if (exempt == null) {
        break missingId;
      }

      ReaderTouchView headerView = (ReaderTouchView) rootView;

      return new ItemReaderPagerBinding((ReaderTouchView) rootView, headerView, contentView,
          widgetContainer, action, exempt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
