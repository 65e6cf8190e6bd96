/*
 * Wraps a layout that is inflated straight into a caller-supplied parent and holds typed
 * references to its image, two text views and a linear container. inflate adds the layout's views
 * to the parent and then hands that parent to bind, so the parent itself becomes the root and the
 * children are looked up beneath it. bind checks each required child in a fixed order and either
 * builds the binding or throws with the name of the first one it could not find.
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

public final class ViewBookReviewExpandTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ViewBookReviewExpandTextBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull ImageView image, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookReviewExpandTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent must exist because the layout's views are added into it; a null parent fails here
    // with the message "parent" instead of deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so bind then searches the
    // parent's descendants.
    inflater.inflate(R.layout.w4o, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBookReviewExpandTextBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after an early break it still names the missing
    // view. For example, if image is found but title is not, id equals the title ID and the
    // message reports that name.
    int id;
    missingId: {
      id = R.id.pvh;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.b4s2;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pbh;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.htgj;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ViewBookReviewExpandTextBinding(rootView, container, image, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
