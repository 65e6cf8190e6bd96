package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.reader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogNovelPreferencesSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final AppCompatTextView btnReset;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AppCompatTextView btnCommDialogOk;

  private DialogNovelPreferencesSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull MagicIndicator magicIndicator,
      @NonNull AppCompatTextView btnReset, @NonNull ViewPager2 viewPager,
      @NonNull AppCompatTextView btnCommDialogOk) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.magicIndicator = magicIndicator;
    this.btnReset = btnReset;
    this.viewPager = viewPager;
    this.btnCommDialogOk = btnCommDialogOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNovelPreferencesSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNovelPreferencesSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_novel_preferences_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNovelPreferencesSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      AppCompatTextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.btn_comm_dialog_ok;
      AppCompatTextView btnCommDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (btnCommDialogOk == null) {
        break missingId;
      }

      return new DialogNovelPreferencesSettingBinding((LinearLayout) rootView, btnClose,
          magicIndicator, btnReset, viewPager, btnCommDialogOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
