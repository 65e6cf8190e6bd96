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

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ViewReaderPromptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView dismiss;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView promptText;

  @NonNull
  public final AppCompatTextView adLabel;

  @NonNull
  public final AppCompatTextView adSubLabel;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView empty;

  @NonNull
  public final FrameLayout template;

  @NonNull
  public final LinearLayout material;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final AppCompatImageView picture;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView action;

  @NonNull
  public final LinearLayout appInfo;

  @NonNull
  public final AppCompatTextView publisher;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final AppCompatTextView privacy;

  @NonNull
  public final AppCompatTextView permission;

  @NonNull
  public final AppCompatTextView functionDesc;

  @NonNull
  public final AppCompatImageView platform;

  @NonNull
  public final AppCompatTextView tipTitle;

  @NonNull
  public final AppCompatTextView tipText;

  @NonNull
  public final AppCompatTextView tipSubText;

  @NonNull
  public final AppCompatTextView freeAd;

  @NonNull
  public final AppCompatTextView vip;

  private ViewReaderPromptBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView dismiss, @NonNull LinearLayout container,
      @NonNull AppCompatTextView promptText, @NonNull AppCompatTextView adLabel,
      @NonNull AppCompatTextView adSubLabel, @NonNull AppCompatImageView close,
      @NonNull AppCompatTextView empty, @NonNull FrameLayout template,
      @NonNull LinearLayout material, @NonNull FrameLayout mediaContainer,
      @NonNull AppCompatImageView picture, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView action, @NonNull LinearLayout appInfo,
      @NonNull AppCompatTextView publisher, @NonNull AppCompatTextView version,
      @NonNull AppCompatTextView privacy, @NonNull AppCompatTextView permission,
      @NonNull AppCompatTextView functionDesc, @NonNull AppCompatImageView platform,
      @NonNull AppCompatTextView tipTitle, @NonNull AppCompatTextView tipText,
      @NonNull AppCompatTextView tipSubText, @NonNull AppCompatTextView freeAd,
      @NonNull AppCompatTextView vip) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.container = container;
    this.promptText = promptText;
    this.adLabel = adLabel;
    this.adSubLabel = adSubLabel;
    this.close = close;
    this.empty = empty;
    this.template = template;
    this.material = material;
    this.mediaContainer = mediaContainer;
    this.picture = picture;
    this.icon = icon;
    this.title = title;
    this.description = description;
    this.action = action;
    this.appInfo = appInfo;
    this.publisher = publisher;
    this.version = version;
    this.privacy = privacy;
    this.permission = permission;
    this.functionDesc = functionDesc;
    this.platform = platform;
    this.tipTitle = tipTitle;
    this.tipText = tipText;
    this.tipSubText = tipSubText;
    this.freeAd = freeAd;
    this.vip = vip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReaderPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReaderPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_reader_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReaderPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dismiss;
      AppCompatTextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.prompt_text;
      AppCompatTextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.ad_label;
      AppCompatTextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.ad_sub_label;
      AppCompatTextView adSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (adSubLabel == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.empty;
      AppCompatTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.template;
      FrameLayout template = ViewBindings.findChildViewById(rootView, id);
      if (template == null) {
        break missingId;
      }

      id = R.id.material;
      LinearLayout material = ViewBindings.findChildViewById(rootView, id);
      if (material == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.picture;
      AppCompatImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.action;
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.app_info;
      LinearLayout appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.publisher;
      AppCompatTextView publisher = ViewBindings.findChildViewById(rootView, id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.privacy;
      AppCompatTextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.permission;
      AppCompatTextView permission = ViewBindings.findChildViewById(rootView, id);
      if (permission == null) {
        break missingId;
      }

      id = R.id.function_desc;
      AppCompatTextView functionDesc = ViewBindings.findChildViewById(rootView, id);
      if (functionDesc == null) {
        break missingId;
      }

      id = R.id.platform;
      AppCompatImageView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.tip_title;
      AppCompatTextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      id = R.id.tip_text;
      AppCompatTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tip_sub_text;
      AppCompatTextView tipSubText = ViewBindings.findChildViewById(rootView, id);
      if (tipSubText == null) {
        break missingId;
      }

      id = R.id.free_ad;
      AppCompatTextView freeAd = ViewBindings.findChildViewById(rootView, id);
      if (freeAd == null) {
        break missingId;
      }

      id = R.id.vip;
      AppCompatTextView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      return new ViewReaderPromptBinding((FrameLayout) rootView, dismiss, container, promptText,
          adLabel, adSubLabel, close, empty, template, material, mediaContainer, picture, icon,
          title, description, action, appInfo, publisher, version, privacy, permission,
          functionDesc, platform, tipTitle, tipText, tipSubText, freeAd, vip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
