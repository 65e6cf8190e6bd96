/*
 * Binds the book-city child layout, whose LinearLayout root holds header, tab, list, refresh and
 * state views, to typed fields. inflate creates the tree and always routes through bind. bind
 * looks up ten children by id in a fixed order and passes them to the private constructor. If any
 * lookup returns null, bind stops at that view and throws a NullPointerException naming its id, so
 * callers never get a partly filled binding.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.statelayout.StateLayout;
import com.talrovan.reader.R;
import com.ruffian.library.widget.RTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentBookCityChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * tabText and moreText are typed as the external RTextView class. The generic lookup casts on
   * assignment, so the layout must declare that type here or bind throws ClassCastException.
   */
  @NonNull
  public final RTextView tabText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RTextView moreText;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final HorizontalScrollView horizontalScroller;

  private FragmentBookCityChildBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backImage, @NonNull FrameLayout frameContainer,
      @NonNull RelativeLayout headerLayout, @NonNull RTextView tabText,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RTextView moreText, @NonNull StateLayout stateLayout, @NonNull LinearLayout tabBar,
      @NonNull HorizontalScrollView horizontalScroller) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.frameContainer = frameContainer;
    this.headerLayout = headerLayout;
    this.tabText = tabText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.moreText = moreText;
    this.stateLayout = stateLayout;
    this.tabBar = tabBar;
    this.horizontalScroller = horizontalScroller;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCityChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCityChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root view itself, which bind
    // casts; parent, when given, only supplies layout params at this point.
    View root = inflater.inflate(R.layout.o1, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCityChildBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it holds the id of the first missing
    // view. The order below therefore decides which id is reported when several views are absent.
    missingId: {
      id = R.id.n2;
      AppCompatImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.txwm;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.uc8l;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.bqaeu;
      RTextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      id = R.id.d8g;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vz84;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tta;
      RTextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.sfpk;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.d;
      HorizontalScrollView horizontalScroller = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroller == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new FragmentBookCityChildBinding((LinearLayout) rootView, backImage, frameContainer,
          headerLayout, tabText, recyclerView, refreshLayout, moreText, stateLayout, tabBar,
          horizontalScroller);
    }
    // Only reached through a break; the resource name, not the raw int, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
