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
public final class MobViewDialogListFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mobMediaContainer;

  @NonNull
  public final FrameLayout mobMediaTemplate;

  @NonNull
  public final LinearLayout mobMediaMaterial;

  @NonNull
  public final AppCompatImageView mobMediaPicture;

  @NonNull
  public final AppCompatImageView mobMediaIcon;

  @NonNull
  public final AppCompatTextView mobMediaTitle;

  @NonNull
  public final AppCompatImageView mobMediaPlatform;

  @NonNull
  public final AppCompatTextView mobMediaDescription;

  @NonNull
  public final AppCompatTextView mobMediaAction;

  private MobViewDialogListFlowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mobMediaContainer, @NonNull FrameLayout mobMediaTemplate,
      @NonNull LinearLayout mobMediaMaterial, @NonNull AppCompatImageView mobMediaPicture,
      @NonNull AppCompatImageView mobMediaIcon, @NonNull AppCompatTextView mobMediaTitle,
      @NonNull AppCompatImageView mobMediaPlatform, @NonNull AppCompatTextView mobMediaDescription,
      @NonNull AppCompatTextView mobMediaAction) {
    this.rootView = rootView;
    this.mobMediaContainer = mobMediaContainer;
    this.mobMediaTemplate = mobMediaTemplate;
    this.mobMediaMaterial = mobMediaMaterial;
    this.mobMediaPicture = mobMediaPicture;
    this.mobMediaIcon = mobMediaIcon;
    this.mobMediaTitle = mobMediaTitle;
    this.mobMediaPlatform = mobMediaPlatform;
    this.mobMediaDescription = mobMediaDescription;
    this.mobMediaAction = mobMediaAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobViewDialogListFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobViewDialogListFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mob_view_dialog_list_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobViewDialogListFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mob_media_container;
      FrameLayout mobMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaContainer == null) {
        break missingId;
      }

      id = R.id.mob_media_template;
      FrameLayout mobMediaTemplate = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaTemplate == null) {
        break missingId;
      }

      id = R.id.mob_media_material;
      LinearLayout mobMediaMaterial = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaMaterial == null) {
        break missingId;
      }

      id = R.id.mob_media_picture;
      AppCompatImageView mobMediaPicture = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaPicture == null) {
        break missingId;
      }

      id = R.id.mob_media_icon;
      AppCompatImageView mobMediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaIcon == null) {
        break missingId;
      }

      id = R.id.mob_media_title;
      AppCompatTextView mobMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaTitle == null) {
        break missingId;
      }

      id = R.id.mob_media_platform;
      AppCompatImageView mobMediaPlatform = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaPlatform == null) {
        break missingId;
      }

      id = R.id.mob_media_description;
      AppCompatTextView mobMediaDescription = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaDescription == null) {
        break missingId;
      }

      id = R.id.mob_media_action;
      AppCompatTextView mobMediaAction = ViewBindings.findChildViewById(rootView, id);
      if (mobMediaAction == null) {
        break missingId;
      }

      return new MobViewDialogListFlowBinding((LinearLayout) rootView, mobMediaContainer,
          mobMediaTemplate, mobMediaMaterial, mobMediaPicture, mobMediaIcon, mobMediaTitle,
          mobMediaPlatform, mobMediaDescription, mobMediaAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
