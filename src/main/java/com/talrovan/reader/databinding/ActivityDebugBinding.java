package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import net.ralterio.kit.ui.widget.SwitchButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvDeviceInfo;

  @NonNull
  public final AppCompatEditText etBookId;

  @NonNull
  public final AppCompatTextView btnDownload;

  @NonNull
  public final AppCompatTextView btnClipTokenTest;

  @NonNull
  public final AppCompatTextView btnCleanUser;

  @NonNull
  public final SwitchButton switchInvertedFlag;

  @NonNull
  public final SwitchButton switchDebugFlag;

  private ActivityDebugBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvDeviceInfo, @NonNull AppCompatEditText etBookId,
      @NonNull AppCompatTextView btnDownload, @NonNull AppCompatTextView btnClipTokenTest,
      @NonNull AppCompatTextView btnCleanUser, @NonNull SwitchButton switchInvertedFlag,
      @NonNull SwitchButton switchDebugFlag) {
    this.rootView = rootView;
    this.tvDeviceInfo = tvDeviceInfo;
    this.etBookId = etBookId;
    this.btnDownload = btnDownload;
    this.btnClipTokenTest = btnClipTokenTest;
    this.btnCleanUser = btnCleanUser;
    this.switchInvertedFlag = switchInvertedFlag;
    this.switchDebugFlag = switchDebugFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_device_info;
      AppCompatTextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.et_book_id;
      AppCompatEditText etBookId = ViewBindings.findChildViewById(rootView, id);
      if (etBookId == null) {
        break missingId;
      }

      id = R.id.btn_download;
      AppCompatTextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_clip_token_test;
      AppCompatTextView btnClipTokenTest = ViewBindings.findChildViewById(rootView, id);
      if (btnClipTokenTest == null) {
        break missingId;
      }

      id = R.id.btn_clean_user;
      AppCompatTextView btnCleanUser = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanUser == null) {
        break missingId;
      }

      id = R.id.switch_inverted_flag;
      SwitchButton switchInvertedFlag = ViewBindings.findChildViewById(rootView, id);
      if (switchInvertedFlag == null) {
        break missingId;
      }

      id = R.id.switch_debug_flag;
      SwitchButton switchDebugFlag = ViewBindings.findChildViewById(rootView, id);
      if (switchDebugFlag == null) {
        break missingId;
      }

      return new ActivityDebugBinding((LinearLayout) rootView, tvDeviceInfo, etBookId, btnDownload,
          btnClipTokenTest, btnCleanUser, switchInvertedFlag, switchDebugFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
