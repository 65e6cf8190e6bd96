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
public final class ItemReaderBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout template;

  @NonNull
  public final LinearLayout material;

  @NonNull
  public final FrameLayout mediaView;

  @NonNull
  public final AppCompatImageView picture;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final LinearLayout appInfoLayout;

  @NonNull
  public final AppCompatTextView appName;

  @NonNull
  public final AppCompatTextView developer;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final AppCompatTextView functionDesc;

  @NonNull
  public final AppCompatTextView permission;

  @NonNull
  public final AppCompatTextView privacy;

  @NonNull
  public final AppCompatTextView adLabel;

  @NonNull
  public final AppCompatTextView action;

  @NonNull
  public final AppCompatImageView platformLogo;

  @NonNull
  public final AppCompatImageView close;

  private ItemReaderBannerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout template, @NonNull LinearLayout material,
      @NonNull FrameLayout mediaView, @NonNull AppCompatImageView picture,
      @NonNull LinearLayout descriptionLayout, @NonNull AppCompatTextView description,
      @NonNull LinearLayout appInfoLayout, @NonNull AppCompatTextView appName,
      @NonNull AppCompatTextView developer, @NonNull AppCompatTextView version,
      @NonNull AppCompatTextView functionDesc, @NonNull AppCompatTextView permission,
      @NonNull AppCompatTextView privacy, @NonNull AppCompatTextView adLabel,
      @NonNull AppCompatTextView action, @NonNull AppCompatImageView platformLogo,
      @NonNull AppCompatImageView close) {
    this.rootView = rootView;
    this.container = container;
    this.template = template;
    this.material = material;
    this.mediaView = mediaView;
    this.picture = picture;
    this.descriptionLayout = descriptionLayout;
    this.description = description;
    this.appInfoLayout = appInfoLayout;
    this.appName = appName;
    this.developer = developer;
    this.version = version;
    this.functionDesc = functionDesc;
    this.permission = permission;
    this.privacy = privacy;
    this.adLabel = adLabel;
    this.action = action;
    this.platformLogo = platformLogo;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReaderBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReaderBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reader_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReaderBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      id = R.id.media_view;
      FrameLayout mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.picture;
      AppCompatImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.app_info_layout;
      LinearLayout appInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (appInfoLayout == null) {
        break missingId;
      }

      id = R.id.app_name;
      AppCompatTextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.developer;
      AppCompatTextView developer = ViewBindings.findChildViewById(rootView, id);
      if (developer == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.function_desc;
      AppCompatTextView functionDesc = ViewBindings.findChildViewById(rootView, id);
      if (functionDesc == null) {
        break missingId;
      }

      id = R.id.permission;
      AppCompatTextView permission = ViewBindings.findChildViewById(rootView, id);
      if (permission == null) {
        break missingId;
      }

      id = R.id.privacy;
      AppCompatTextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.ad_label;
      AppCompatTextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.action;
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.platform_logo;
      AppCompatImageView platformLogo = ViewBindings.findChildViewById(rootView, id);
      if (platformLogo == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new ItemReaderBannerBinding((LinearLayout) rootView, container, template, material,
          mediaView, picture, descriptionLayout, description, appInfoLayout, appName, developer,
          version, functionDesc, permission, privacy, adLabel, action, platformLogo, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
