/*
 * Binds layout R.layout.uk by inflating it straight into a parent that the caller supplies, so the
 * parent itself becomes the binding root. inflate adds the layout's views to parent and then
 * passes parent to bind. bind looks up four children by ID and stores them in final fields. If any
 * child is absent, it throws a NullPointerException naming that child's resource.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ViewExpandableTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final LinearLayout expandContainer;

  private ViewExpandableTextBinding(@NonNull View rootView, @NonNull ImageView expandIcon,
      @NonNull TextView summaryText, @NonNull TextView contentText,
      @NonNull LinearLayout expandContainer) {
    this.rootView = rootView;
    this.expandIcon = expandIcon;
    this.summaryText = summaryText;
    this.contentText = contentText;
    this.expandContainer = expandContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandableTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added directly into it. A null parent
    // fails here with the message "parent" rather than somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. That is why bind is given parent and not the return value of inflate.
    inflater.inflate(R.layout.uk, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewExpandableTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.pvh;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.b4s2;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.pbh;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.htgj;
      LinearLayout expandContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandContainer == null) {
        break missingId;
      }

      return new ViewExpandableTextBinding(rootView, expandIcon, summaryText, contentText,
          expandContainer);
    }
    // This line is reached only through a break, so id holds the first child ID that was not
    // found. getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
