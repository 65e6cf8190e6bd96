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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.reader.R;

import com.torbebex.basic.widget.NavigationStrip;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentCatalogMarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View fragmentBackground;

  @NonNull
  public final LinearLayout fragmentHeader;

  @NonNull
  public final AppCompatImageView fragmentCover;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  @NonNull
  public final NavigationStrip fragmentNavigation;

  @NonNull
  public final ViewPager2 fragmentContent;

  private FragmentCatalogMarkBinding(@NonNull FrameLayout rootView,
      @NonNull View fragmentBackground, @NonNull LinearLayout fragmentHeader,
      @NonNull AppCompatImageView fragmentCover, @NonNull AppCompatTextView fragmentTitle,
      @NonNull NavigationStrip fragmentNavigation, @NonNull ViewPager2 fragmentContent) {
    this.rootView = rootView;
    this.fragmentBackground = fragmentBackground;
    this.fragmentHeader = fragmentHeader;
    this.fragmentCover = fragmentCover;
    this.fragmentTitle = fragmentTitle;
    this.fragmentNavigation = fragmentNavigation;
    this.fragmentContent = fragmentContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatalogMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatalogMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_catalog_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogMarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_background;
      View fragmentBackground = ViewBindings.findChildViewById(rootView, id);
      if (fragmentBackground == null) {
        break missingId;
      }

      id = R.id.fragment_header;
      LinearLayout fragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHeader == null) {
        break missingId;
      }

      id = R.id.fragment_cover;
      AppCompatImageView fragmentCover = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCover == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.fragment_navigation;
      NavigationStrip fragmentNavigation = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavigation == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      ViewPager2 fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      return new FragmentCatalogMarkBinding((FrameLayout) rootView, fragmentBackground,
          fragmentHeader, fragmentCover, fragmentTitle, fragmentNavigation, fragmentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
