package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.ruffian.library.widget.RLinearLayout;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemVipCenterGoodItemBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final AppCompatTextView discountsInfoText;

  @NonNull
  public final AppCompatTextView vipName;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView originalPriceText;

  private ItemVipCenterGoodItemBinding(@NonNull RLinearLayout rootView,
      @NonNull AppCompatTextView discountsInfoText, @NonNull AppCompatTextView vipName,
      @NonNull AppCompatTextView priceText, @NonNull AppCompatTextView originalPriceText) {
    this.rootView = rootView;
    this.discountsInfoText = discountsInfoText;
    this.vipName = vipName;
    this.priceText = priceText;
    this.originalPriceText = originalPriceText;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipCenterGoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipCenterGoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vip_center_good_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipCenterGoodItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.discounts_info_text;
      AppCompatTextView discountsInfoText = ViewBindings.findChildViewById(rootView, id);
      if (discountsInfoText == null) {
        break missingId;
      }

      id = R.id.vip_name;
      AppCompatTextView vipName = ViewBindings.findChildViewById(rootView, id);
      if (vipName == null) {
        break missingId;
      }

      id = R.id.price_text;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.original_price_text;
      AppCompatTextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      return new ItemVipCenterGoodItemBinding((RLinearLayout) rootView, discountsInfoText, vipName,
          priceText, originalPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
