package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ViewReaderSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View outside;

  @NonNull
  public final ViewReaderSettingHeaderBinding header;

  @NonNull
  public final ViewReaderSettingDetailBinding setting;

  @NonNull
  public final ViewReaderSettingMenuBinding menu;

  private ViewReaderSettingBinding(@NonNull FrameLayout rootView, @NonNull View outside,
      @NonNull ViewReaderSettingHeaderBinding header,
      @NonNull ViewReaderSettingDetailBinding setting, @NonNull ViewReaderSettingMenuBinding menu) {
    this.rootView = rootView;
    this.outside = outside;
    this.header = header;
    this.setting = setting;
    this.menu = menu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_reader_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.outside;
      View outside = ViewBindings.findChildViewById(rootView, id);
      if (outside == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ViewReaderSettingHeaderBinding binding_header = ViewReaderSettingHeaderBinding.bind(header);

      id = R.id.setting;
      View setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }
      ViewReaderSettingDetailBinding binding_setting = ViewReaderSettingDetailBinding.bind(setting);

      id = R.id.menu;
      View menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }
      ViewReaderSettingMenuBinding binding_menu = ViewReaderSettingMenuBinding.bind(menu);

      return new ViewReaderSettingBinding((FrameLayout) rootView, outside, binding_header,
          binding_setting, binding_menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
