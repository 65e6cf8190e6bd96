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

/**
 * Binding for the reader page layout: fourteen looked-up child views plus the root, which is also
 * exposed as containerView. All fields are final and non-null once constructed.
 */
public final class ViewReaderContentBinding implements ViewBinding {
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ReaderBannerView bannerView;

  @NonNull
  public final ReaderBatteryView batteryView;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final CustomRelativeLayout containerView;

  @NonNull
  public final AppCompatTextView pageCountText;

  @NonNull
  public final ReaderTimeView timeView;

  @NonNull
  public final ReaderTimeTaskView timeTaskView;

  @NonNull
  public final ReaderPagerView pagerView;

  /**
   * Parameter order must match the call in bind. Many parameters share a type, so a swapped
   * argument still compiles.
   */
  private ViewReaderContentBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView iconImage,
      @NonNull ReaderBannerView bannerView, @NonNull ReaderBatteryView batteryView,
      @NonNull ConstraintLayout timeLayout, @NonNull AppCompatTextView captionText,
      @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout rightLayout,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView footerText,
      @NonNull CustomRelativeLayout containerView, @NonNull AppCompatTextView pageCountText,
      @NonNull ReaderTimeView timeView, @NonNull ReaderTimeTaskView timeTaskView,
      @NonNull ReaderPagerView pagerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.bannerView = bannerView;
    this.batteryView = batteryView;
    this.timeLayout = timeLayout;
    this.captionText = captionText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.iconView = iconView;
    this.footerText = footerText;
    this.containerView = containerView;
    this.pageCountText = pageCountText;
    this.timeView = timeView;
    this.timeTaskView = timeTaskView;
    this.pagerView = pagerView;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params, and addView attaches the root. Parent must be non-null
   * when attachToParent is true.
   */
  @NonNull
  public static ViewReaderContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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
      id = R.id.nch;
      // The fourteen ids are checked in this fixed order, and only the first missing one is
      // reported. A layout missing several ids fails one id at a time.
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.w0;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.yb4d;
      ReaderBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.qvw7;
      ReaderBatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.glz2;
      ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.xgq9;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.qz7;
      ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.gn371;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.ern8x;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.kix;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // This is not a lookup: the root is cast in place, so id still holds the previous id. A root
      // of the wrong type throws ClassCastException after ten lookups have succeeded, not the
      // missing-id exception.
      CustomRelativeLayout containerView = (CustomRelativeLayout) rootView;

      id = R.id.ad5l;
      AppCompatTextView pageCountText = ViewBindings.findChildViewById(rootView, id);
      if (pageCountText == null) {
        break missingId;
      }

      id = R.id.qno;
      ReaderTimeView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.vtx7;
      ReaderTimeTaskView timeTaskView = ViewBindings.findChildViewById(rootView, id);
      if (timeTaskView == null) {
        break missingId;
      }

      id = R.id.i7f;
      ReaderPagerView pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      // rootView and containerView are the same object, passed twice.
      return new ViewReaderContentBinding((CustomRelativeLayout) rootView, titleText, iconImage,
          bannerView, batteryView, timeLayout, captionText, leftLayout, rightLayout, iconView,
          footerText, containerView, pageCountText, timeView, timeTaskView, pagerView);
    }
    // Reached only through a break, so id is always one of the looked-up child ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
