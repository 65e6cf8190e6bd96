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

import com.torbebex.reader.widget.reader.ReaderTouchView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemReaderMediaBinding implements ViewBinding {
  @NonNull
  private final ReaderTouchView rootView;

  @NonNull
  public final ReaderTouchView actionView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout template;

  @NonNull
  public final LinearLayout material;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final AppCompatImageView picture;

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
  public final LinearLayout infoBar;

  @NonNull
  public final AppCompatTextView privacy;

  @NonNull
  public final AppCompatTextView permission;

  @NonNull
  public final AppCompatTextView functionDesc;

  @NonNull
  public final AppCompatImageView platform;

  @NonNull
  public final AppCompatTextView freeAd;

  @NonNull
  public final LinearLayout nextPage;

  @NonNull
  public final AppCompatTextView nextPageTip;

  @NonNull
  public final AppCompatImageView nextPageArrow;

  private ItemReaderMediaBinding(@NonNull ReaderTouchView rootView,
      @NonNull ReaderTouchView actionView, @NonNull FrameLayout container,
      @NonNull FrameLayout template, @NonNull LinearLayout material,
      @NonNull FrameLayout mediaContainer, @NonNull AppCompatImageView picture,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView action, @NonNull LinearLayout appInfo,
      @NonNull AppCompatTextView publisher, @NonNull AppCompatTextView version,
      @NonNull LinearLayout infoBar, @NonNull AppCompatTextView privacy,
      @NonNull AppCompatTextView permission, @NonNull AppCompatTextView functionDesc,
      @NonNull AppCompatImageView platform, @NonNull AppCompatTextView freeAd,
      @NonNull LinearLayout nextPage, @NonNull AppCompatTextView nextPageTip,
      @NonNull AppCompatImageView nextPageArrow) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.container = container;
    this.template = template;
    this.material = material;
    this.mediaContainer = mediaContainer;
    this.picture = picture;
    this.title = title;
    this.description = description;
    this.action = action;
    this.appInfo = appInfo;
    this.publisher = publisher;
    this.version = version;
    this.infoBar = infoBar;
    this.privacy = privacy;
    this.permission = permission;
    this.functionDesc = functionDesc;
    this.platform = platform;
    this.freeAd = freeAd;
    this.nextPage = nextPage;
    this.nextPageTip = nextPageTip;
    this.nextPageArrow = nextPageArrow;
  }

  @Override
  @NonNull
  public ReaderTouchView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReaderMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReaderMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reader_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReaderMediaBinding bind(@NonNull View rootView) {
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

      id = R.id.info_bar;
      LinearLayout infoBar = ViewBindings.findChildViewById(rootView, id);
      if (infoBar == null) {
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

      id = R.id.free_ad;
      AppCompatTextView freeAd = ViewBindings.findChildViewById(rootView, id);
      if (freeAd == null) {
        break missingId;
      }

      id = R.id.next_page;
      LinearLayout nextPage = ViewBindings.findChildViewById(rootView, id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.next_page_tip;
      AppCompatTextView nextPageTip = ViewBindings.findChildViewById(rootView, id);
      if (nextPageTip == null) {
        break missingId;
      }

      id = R.id.next_page_arrow;
      AppCompatImageView nextPageArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextPageArrow == null) {
        break missingId;
      }

      ReaderTouchView actionView = (ReaderTouchView) rootView;

      return new ItemReaderMediaBinding((ReaderTouchView) rootView, actionView, container,
          template, material, mediaContainer, picture, title, description, action, appInfo,
          publisher, version, infoBar, privacy, permission, functionDesc, platform, freeAd,
          nextPage, nextPageTip, nextPageArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
