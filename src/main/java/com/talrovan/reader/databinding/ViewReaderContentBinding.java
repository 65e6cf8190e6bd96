/*
 * Binds the main reader layout R.layout.ro, whose CustomRelativeLayout root holds the header,
 * footer, menu, banner, battery, time, task and pager views. inflate creates the tree and passes
 * it to bind, which resolves fourteen children in a fixed order and builds the binding only when
 * all are present. The root is held twice, as the private rootView returned by getRoot() and as
 * the public containerView field. Callers reach every view through the final public fields without
 * further lookups.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.CustomRelativeLayout;
import com.torbebex.reader.widget.banner.ReaderBannerView;
import com.torbebex.reader.widget.reader.ReaderBatteryView;
import com.torbebex.reader.widget.reader.ReaderPagerView;
import com.torbebex.reader.widget.reader.ReaderTimeTaskView;
import com.torbebex.reader.widget.reader.ReaderTimeView;
import com.talrovan.reader.R;

public final class ViewReaderContentBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final AppCompatTextView readerChapterName;

  @NonNull
  public final AppCompatImageView readerBack;

  @NonNull
  public final ReaderBannerView readerBanner;

  @NonNull
  public final ReaderBatteryView readerBattery;

  @NonNull
  public final ConstraintLayout readerMenu;

  @NonNull
  public final AppCompatTextView readerTaskPrompt;

  @NonNull
  public final ConstraintLayout readerHeader;

  @NonNull
  public final ConstraintLayout readerFooter;

  @NonNull
  public final AppCompatImageView readerMenuIcon;

  @NonNull
  public final AppCompatTextView readListener;

  /**
   * Same object as the root; bind takes it from rootView rather than looking it up by id.
   */
  @NonNull
  public final CustomRelativeLayout containerView;

  @NonNull
  public final AppCompatTextView readerChapterProgress;

  @NonNull
  public final ReaderTimeView readerTime;

  @NonNull
  public final ReaderTimeTaskView readerTimeTask;

  @NonNull
  public final ReaderPagerView readerPager;

  /**
   * Private, so instances come only from bind, after every child argument has been checked for
   * null.
   */
  private ViewReaderContentBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull AppCompatTextView readerChapterName, @NonNull AppCompatImageView readerBack,
      @NonNull ReaderBannerView readerBanner, @NonNull ReaderBatteryView readerBattery,
      @NonNull ConstraintLayout readerMenu, @NonNull AppCompatTextView readerTaskPrompt,
      @NonNull ConstraintLayout readerHeader, @NonNull ConstraintLayout readerFooter,
      @NonNull AppCompatImageView readerMenuIcon, @NonNull AppCompatTextView readListener,
      @NonNull CustomRelativeLayout containerView, @NonNull AppCompatTextView readerChapterProgress,
      @NonNull ReaderTimeView readerTime, @NonNull ReaderTimeTaskView readerTimeTask,
      @NonNull ReaderPagerView readerPager) {
    this.rootView = rootView;
    this.readerChapterName = readerChapterName;
    this.readerBack = readerBack;
    this.readerBanner = readerBanner;
    this.readerBattery = readerBattery;
    this.readerMenu = readerMenu;
    this.readerTaskPrompt = readerTaskPrompt;
    this.readerHeader = readerHeader;
    this.readerFooter = readerFooter;
    this.readerMenuIcon = readerMenuIcon;
    this.readListener = readListener;
    this.containerView = containerView;
    this.readerChapterProgress = readerChapterProgress;
    this.readerTime = readerTime;
    this.readerTimeTask = readerTimeTask;
    this.readerPager = readerPager;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout attributes have no container to build params from
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; attachment is done by the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.ro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderContentBinding bind(@NonNull View rootView) {
    // On the first missing child the block is left with its id set.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so only the earliest missing
      // view is ever reported.
      id = R.id.nch;
      AppCompatTextView readerChapterName = ViewBindings.findChildViewById(rootView, id);
      if (readerChapterName == null) {
        break missingId;
      }

      id = R.id.w0;
      AppCompatImageView readerBack = ViewBindings.findChildViewById(rootView, id);
      if (readerBack == null) {
        break missingId;
      }

      id = R.id.yb4d;
      ReaderBannerView readerBanner = ViewBindings.findChildViewById(rootView, id);
      if (readerBanner == null) {
        break missingId;
      }

      id = R.id.qvw7;
      ReaderBatteryView readerBattery = ViewBindings.findChildViewById(rootView, id);
      if (readerBattery == null) {
        break missingId;
      }

      id = R.id.glz2;
      ConstraintLayout readerMenu = ViewBindings.findChildViewById(rootView, id);
      if (readerMenu == null) {
        break missingId;
      }

      id = R.id.xgq9;
      AppCompatTextView readerTaskPrompt = ViewBindings.findChildViewById(rootView, id);
      if (readerTaskPrompt == null) {
        break missingId;
      }

      id = R.id.qz7;
      ConstraintLayout readerHeader = ViewBindings.findChildViewById(rootView, id);
      if (readerHeader == null) {
        break missingId;
      }

      id = R.id.gn371;
      ConstraintLayout readerFooter = ViewBindings.findChildViewById(rootView, id);
      if (readerFooter == null) {
        break missingId;
      }

      id = R.id.ern8x;
      AppCompatImageView readerMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (readerMenuIcon == null) {
        break missingId;
      }

      id = R.id.kix;
      AppCompatTextView readListener = ViewBindings.findChildViewById(rootView, id);
      if (readListener == null) {
        break missingId;
      }

      // The root is taken by cast instead of a lookup because findChildViewById searches only the
      // views inside rootView and would not match the root itself; placed mid-sequence, a wrong
      // root type throws ClassCastException only after the first ten children were found.
      CustomRelativeLayout containerView = (CustomRelativeLayout) rootView;

      id = R.id.ad5l;
      AppCompatTextView readerChapterProgress = ViewBindings.findChildViewById(rootView, id);
      if (readerChapterProgress == null) {
        break missingId;
      }

      id = R.id.qno;
      ReaderTimeView readerTime = ViewBindings.findChildViewById(rootView, id);
      if (readerTime == null) {
        break missingId;
      }

      id = R.id.vtx7;
      ReaderTimeTaskView readerTimeTask = ViewBindings.findChildViewById(rootView, id);
      if (readerTimeTask == null) {
        break missingId;
      }

      id = R.id.i7f;
      ReaderPagerView readerPager = ViewBindings.findChildViewById(rootView, id);
      if (readerPager == null) {
        break missingId;
      }

      // Every local is non-null here; rootView is cast again for the private root field, giving
      // the same instance as containerView.
      return new ViewReaderContentBinding((CustomRelativeLayout) rootView, readerChapterName, readerBack,
          readerBanner, readerBattery, readerMenu, readerTaskPrompt, readerHeader, readerFooter, readerMenuIcon,
          readListener, containerView, readerChapterProgress, readerTime, readerTimeTask, readerPager);
    }
    // id still holds the failed lookup: if readerMenu is missing, id equals R.id.glz2 after the
    // first four finds succeeded, so the message names that one resource and says nothing about
    // later views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
