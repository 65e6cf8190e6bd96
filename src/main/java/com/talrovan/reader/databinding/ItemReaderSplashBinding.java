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

import com.talrovan.reader.R;

import com.torbebex.reader.widget.reader.ReaderTouchView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemReaderSplashBinding implements ViewBinding {
  @NonNull
  private final ReaderTouchView rootView;

  @NonNull
  public final ReaderTouchView headerView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView platformLogo;

  @NonNull
  public final AppCompatTextView freeAd;

  @NonNull
  public final LinearLayout nextPager;

  @NonNull
  public final AppCompatTextView nextText;

  @NonNull
  public final AppCompatImageView nextArrow;

  private ItemReaderSplashBinding(@NonNull ReaderTouchView rootView,
      @NonNull ReaderTouchView headerView, @NonNull FrameLayout container,
      @NonNull AppCompatImageView platformLogo, @NonNull AppCompatTextView freeAd,
      @NonNull LinearLayout nextPager, @NonNull AppCompatTextView nextText,
      @NonNull AppCompatImageView nextArrow) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.container = container;
    this.platformLogo = platformLogo;
    this.freeAd = freeAd;
    this.nextPager = nextPager;
    this.nextText = nextText;
    this.nextArrow = nextArrow;
  }

  @Override
  @NonNull
  public ReaderTouchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReaderSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReaderSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reader_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReaderSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.platform_logo;
      AppCompatImageView platformLogo = ViewBindings.findChildViewById(rootView, id);
      if (platformLogo == null) {
        break missingId;
      }

      id = R.id.free_ad;
      AppCompatTextView freeAd = ViewBindings.findChildViewById(rootView, id);
      if (freeAd == null) {
        break missingId;
      }

      id = R.id.next_pager;
      LinearLayout nextPager = ViewBindings.findChildViewById(rootView, id);
      if (nextPager == null) {
        break missingId;
      }

      id = R.id.next_text;
      AppCompatTextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.next_arrow;
      AppCompatImageView nextArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextArrow == null) {
        break missingId;
      }

      ReaderTouchView headerView = (ReaderTouchView) rootView;

      return new ItemReaderSplashBinding((ReaderTouchView) rootView, headerView, container,
          platformLogo, freeAd, nextPager, nextText, nextArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
