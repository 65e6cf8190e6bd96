/*
 * Binds a layout whose RLinearLayout root holds two frame containers, an RTextView, a title, a
 * RecyclerView, a LinearLayout, an ImageView, a MagicIndicator and a ViewPager2. inflate builds
 * the tree, and bind resolves every child by id in a fixed order. If an id cannot be found, bind
 * throws NullPointerException naming the first such id. The root is stored twice, as rootView and
 * as container. All public fields are final and set once in the constructor.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ItemBookCityRecycleviewType1Binding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RTextView tabText;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as the root, not a child found by id.
   */
  @NonNull
  public final RLinearLayout container;

  /**
   * Held alongside viewPager, but bind does not connect the two.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ItemBookCityRecycleviewType1Binding(@NonNull RLinearLayout rootView,
      @NonNull FrameLayout headerContainer, @NonNull FrameLayout contentContainer,
      @NonNull RTextView tabText, @NonNull TextView titleView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
      @NonNull RLinearLayout container, @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.contentContainer = contentContainer;
    this.tabText = tabText;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
    this.imageView = imageView;
    this.container = container;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityRecycleviewType1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityRecycleviewType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout parameters are built for it; attaching is decided
    // separately.
    View root = inflater.inflate(R.layout.nw, parent, false);
    // addView is called on parent, so true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityRecycleviewType1Binding bind(@NonNull View rootView) {
    // The first missing required child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lik;
      // findChildViewById searches below rootView, not the root itself. null means this id is
      // absent from the layout.
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.ms;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.hki9;
      RTextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      id = R.id.flp;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.enc;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.mis;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.z4b;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // container is the root cast again, so no id is tried for it and id keeps R.id.z4b until the
      // next lookup. A root that is not an RLinearLayout throws ClassCastException here.
      RLinearLayout container = (RLinearLayout) rootView;

      id = R.id.i2v;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.Z2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. The root reaches the binding twice, directly and
      // through container.
      return new ItemBookCityRecycleviewType1Binding((RLinearLayout) rootView, headerContainer,
          contentContainer, tabText, titleView, recyclerView, linearLayout, imageView, container,
          magicIndicator, viewPager);
    }
    // Reached only by a break. Example: a layout lacking R.id.Z2 passes the eight earlier lookups,
    // so id still holds Z2 and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
