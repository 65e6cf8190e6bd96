package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ViewReaderSettingMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final LinearLayout chapterContainer;

  @NonNull
  public final AppCompatTextView chapterPrevious;

  @NonNull
  public final SeekBar chapterProgress;

  @NonNull
  public final AppCompatTextView chapterNext;

  @NonNull
  public final LinearLayout chapterTip;

  @NonNull
  public final AppCompatTextView chapterName;

  @NonNull
  public final AppCompatTextView chapterIndex;

  @NonNull
  public final AppCompatTextView chapterJumpBack;

  @NonNull
  public final LinearLayout brightnessContainer;

  @NonNull
  public final AppCompatImageView brightnessMinIcon;

  @NonNull
  public final SeekBar brightnessProgress;

  @NonNull
  public final AppCompatImageView brightnessMaxIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout catalog;

  @NonNull
  public final AppCompatImageView catalogIcon;

  @NonNull
  public final AppCompatTextView catalogText;

  @NonNull
  public final LinearLayout brightness;

  @NonNull
  public final AppCompatImageView brightnessIcon;

  @NonNull
  public final AppCompatTextView brightnessText;

  @NonNull
  public final LinearLayout mode;

  @NonNull
  public final AppCompatImageView modeIcon;

  @NonNull
  public final AppCompatTextView modeText;

  @NonNull
  public final LinearLayout detail;

  @NonNull
  public final AppCompatImageView detailIcon;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView listener;

  private ViewReaderSettingMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout panel,
      @NonNull LinearLayout chapterContainer, @NonNull AppCompatTextView chapterPrevious,
      @NonNull SeekBar chapterProgress, @NonNull AppCompatTextView chapterNext,
      @NonNull LinearLayout chapterTip, @NonNull AppCompatTextView chapterName,
      @NonNull AppCompatTextView chapterIndex, @NonNull AppCompatTextView chapterJumpBack,
      @NonNull LinearLayout brightnessContainer, @NonNull AppCompatImageView brightnessMinIcon,
      @NonNull SeekBar brightnessProgress, @NonNull AppCompatImageView brightnessMaxIcon,
      @NonNull View divider, @NonNull LinearLayout catalog,
      @NonNull AppCompatImageView catalogIcon, @NonNull AppCompatTextView catalogText,
      @NonNull LinearLayout brightness, @NonNull AppCompatImageView brightnessIcon,
      @NonNull AppCompatTextView brightnessText, @NonNull LinearLayout mode,
      @NonNull AppCompatImageView modeIcon, @NonNull AppCompatTextView modeText,
      @NonNull LinearLayout detail, @NonNull AppCompatImageView detailIcon,
      @NonNull AppCompatTextView detailText, @NonNull AppCompatTextView listener) {
    this.rootView = rootView;
    this.panel = panel;
    this.chapterContainer = chapterContainer;
    this.chapterPrevious = chapterPrevious;
    this.chapterProgress = chapterProgress;
    this.chapterNext = chapterNext;
    this.chapterTip = chapterTip;
    this.chapterName = chapterName;
    this.chapterIndex = chapterIndex;
    this.chapterJumpBack = chapterJumpBack;
    this.brightnessContainer = brightnessContainer;
    this.brightnessMinIcon = brightnessMinIcon;
    this.brightnessProgress = brightnessProgress;
    this.brightnessMaxIcon = brightnessMaxIcon;
    this.divider = divider;
    this.catalog = catalog;
    this.catalogIcon = catalogIcon;
    this.catalogText = catalogText;
    this.brightness = brightness;
    this.brightnessIcon = brightnessIcon;
    this.brightnessText = brightnessText;
    this.mode = mode;
    this.modeIcon = modeIcon;
    this.modeText = modeText;
    this.detail = detail;
    this.detailIcon = detailIcon;
    this.detailText = detailText;
    this.listener = listener;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderSettingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_reader_setting_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderSettingMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.chapter_container;
      LinearLayout chapterContainer = ViewBindings.findChildViewById(rootView, id);
      if (chapterContainer == null) {
        break missingId;
      }

      id = R.id.chapterPrevious;
      AppCompatTextView chapterPrevious = ViewBindings.findChildViewById(rootView, id);
      if (chapterPrevious == null) {
        break missingId;
      }

      id = R.id.chapterProgress;
      SeekBar chapterProgress = ViewBindings.findChildViewById(rootView, id);
      if (chapterProgress == null) {
        break missingId;
      }

      id = R.id.chapterNext;
      AppCompatTextView chapterNext = ViewBindings.findChildViewById(rootView, id);
      if (chapterNext == null) {
        break missingId;
      }

      id = R.id.chapter_tip;
      LinearLayout chapterTip = ViewBindings.findChildViewById(rootView, id);
      if (chapterTip == null) {
        break missingId;
      }

      id = R.id.chapter_name;
      AppCompatTextView chapterName = ViewBindings.findChildViewById(rootView, id);
      if (chapterName == null) {
        break missingId;
      }

      id = R.id.chapter_index;
      AppCompatTextView chapterIndex = ViewBindings.findChildViewById(rootView, id);
      if (chapterIndex == null) {
        break missingId;
      }

      id = R.id.chapterJumpBack;
      AppCompatTextView chapterJumpBack = ViewBindings.findChildViewById(rootView, id);
      if (chapterJumpBack == null) {
        break missingId;
      }

      id = R.id.brightness_container;
      LinearLayout brightnessContainer = ViewBindings.findChildViewById(rootView, id);
      if (brightnessContainer == null) {
        break missingId;
      }

      id = R.id.brightness_min_icon;
      AppCompatImageView brightnessMinIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessMinIcon == null) {
        break missingId;
      }

      id = R.id.brightnessProgress;
      SeekBar brightnessProgress = ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgress == null) {
        break missingId;
      }

      id = R.id.brightness_max_icon;
      AppCompatImageView brightnessMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessMaxIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.catalog;
      LinearLayout catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.catalog_icon;
      AppCompatImageView catalogIcon = ViewBindings.findChildViewById(rootView, id);
      if (catalogIcon == null) {
        break missingId;
      }

      id = R.id.catalog_text;
      AppCompatTextView catalogText = ViewBindings.findChildViewById(rootView, id);
      if (catalogText == null) {
        break missingId;
      }

      id = R.id.brightness;
      LinearLayout brightness = ViewBindings.findChildViewById(rootView, id);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.brightness_icon;
      AppCompatImageView brightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessIcon == null) {
        break missingId;
      }

      id = R.id.brightness_text;
      AppCompatTextView brightnessText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessText == null) {
        break missingId;
      }

      id = R.id.mode;
      LinearLayout mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.mode_icon;
      AppCompatImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.mode_text;
      AppCompatTextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      id = R.id.detail;
      LinearLayout detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      AppCompatImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = R.id.detail_text;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.listener;
      AppCompatTextView listener = ViewBindings.findChildViewById(rootView, id);
      if (listener == null) {
        break missingId;
      }

      return new ViewReaderSettingMenuBinding((LinearLayout) rootView, panel, chapterContainer,
          chapterPrevious, chapterProgress, chapterNext, chapterTip, chapterName, chapterIndex,
          chapterJumpBack, brightnessContainer, brightnessMinIcon, brightnessProgress,
          brightnessMaxIcon, divider, catalog, catalogIcon, catalogText, brightness,
          brightnessIcon, brightnessText, mode, modeIcon, modeText, detail, detailIcon, detailText,
          listener);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
