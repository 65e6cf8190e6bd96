/*
 * Binds hot word row layout eui, a RelativeLayout root with an icon image and a text child. The
 * two inflate overloads differ only in whether a parent is given, and both end in bind. bind
 * resolves fy5 and then Y1, throwing with the name of the first one missing, so a binding is built
 * only when both children exist.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ItemHotWordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hotWordIcon;

  @NonNull
  public final TextView hotWordText;

  private ItemHotWordBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hotWordIcon,
      @NonNull TextView hotWordText) {
    this.rootView = rootView;
    this.hotWordIcon = hotWordIcon;
    this.hotWordText = hotWordText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachToParent is true, the parent must not
    // be null, because addView follows.
    View root = inflater.inflate(R.layout.eui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotWordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // If the icon is absent, the text is never looked up, so a layout missing both children
      // reports only fy5.
      id = R.id.fy5;
      ImageView hotWordIcon = ViewBindings.findChildViewById(rootView, id);
      if (hotWordIcon == null) {
        break missingId;
      }

      id = R.id.Y1;
      TextView hotWordText = ViewBindings.findChildViewById(rootView, id);
      if (hotWordText == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after both lookups have passed.
      return new ItemHotWordBinding((RelativeLayout) rootView, hotWordIcon, hotWordText);
    }
    // id was last set just before the failed lookup, so it names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
