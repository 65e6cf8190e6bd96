/*
 * Binds layout R.layout.q0bj, whose RelativeLayout root holds a ViewPager2 and a nested loading
 * section. bind finds the pager and the loading root among the root's children and wraps the
 * loading view in ViewReaderLoadingBinding. The root is exposed twice, through getRoot and as
 * container, and both refer to the same object.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.reader.R;

public final class ViewReaderPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, offered as a public field next to getRoot.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * The nested binding for the loading section, built by ViewReaderLoadingBinding.bind from the
   * view found under R.id.ae.
   */
  @NonNull
  public final ViewReaderLoadingBinding loadingBinding;

  @NonNull
  public final ViewPager2 pager;

  private ViewReaderPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ViewReaderLoadingBinding loadingBinding,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.container = container;
    this.loadingBinding = loadingBinding;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. attachToParent decides separately whether the root is
    // added, and a true value requires a non-null parent.
    View root = inflater.inflate(R.layout.q0bj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderPagerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This id is read as a ViewPager2 in this layout, while the media bindings read the same
      // constant as a FrameLayout. Each layout decides what type sits under the id.
      id = R.id.bv0v3;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.ae;
      // Looked up as a plain View, because only its own binding needs the concrete types below it.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      ViewReaderLoadingBinding loadingBinding = ViewReaderLoadingBinding.bind(loading);

      // Taken from the root directly, since the child lookups do not match the root itself. The
      // cast requires a RelativeLayout root.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ViewReaderPagerBinding(container, container, loadingBinding, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
