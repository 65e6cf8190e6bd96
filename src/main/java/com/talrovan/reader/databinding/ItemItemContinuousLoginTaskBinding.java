/*
 * Binds continuous login task item layout w246, an RLinearLayout root with a label text, an icon
 * image and a value text. bind looks up three children, uf6o, euuo and L0, and throws with the
 * name of the first one missing. The other three fields are not looked up: container is the root,
 * titleText is labelText, and descriptionText is valueText. Each of these pairs points at one
 * view, so a change made through either name shows on the same widget.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RLinearLayout;

public final class ItemItemContinuousLoginTaskBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final RLinearLayout container;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  private ItemItemContinuousLoginTaskBinding(@NonNull RLinearLayout rootView,
      @NonNull TextView labelText, @NonNull RLinearLayout container, @NonNull ImageView iconImage,
      @NonNull TextView valueText,
      @NonNull TextView titleText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.container = container;
    this.iconImage = iconImage;
    this.valueText = valueText;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemItemContinuousLoginTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemItemContinuousLoginTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true needs a non-null parent for the
    // addView call.
    View root = inflater.inflate(R.layout.w246, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemItemContinuousLoginTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.uf6o;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast sits between lookups. If uf6o is missing, the missing-ID error is thrown first; a
      // wrong root type is reported only after uf6o has been found.
      RLinearLayout container = (RLinearLayout) rootView;

      id = R.id.euuo;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.L0;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // No separate lookup happens here; titleText reuses the label view found under uf6o.
      TextView titleText = labelText;


      // descriptionText likewise reuses the L0 view, so setting text through it replaces what
      // valueText shows.
      TextView descriptionText = valueText;


      return new ItemItemContinuousLoginTaskBinding((RLinearLayout) rootView, labelText, container,
          iconImage, valueText,
          titleText, descriptionText);
    }
    // Only the break paths reach here. id names uf6o, euuo or L0, depending on which lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
