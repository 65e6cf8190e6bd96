package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemDramaPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout toDetailLayout;

  @NonNull
  public final AppCompatTextView dramaTitle;

  @NonNull
  public final AppCompatTextView episodeInfo;

  @NonNull
  public final AppCompatTextView totalEpisodes;

  @NonNull
  public final AppCompatTextView moreButton;

  private ItemDramaPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout toDetailLayout, @NonNull AppCompatTextView dramaTitle,
      @NonNull AppCompatTextView episodeInfo, @NonNull AppCompatTextView totalEpisodes,
      @NonNull AppCompatTextView moreButton) {
    this.rootView = rootView;
    this.toDetailLayout = toDetailLayout;
    this.dramaTitle = dramaTitle;
    this.episodeInfo = episodeInfo;
    this.totalEpisodes = totalEpisodes;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDramaPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDramaPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_drama_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDramaPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.to_detail_layout;
      LinearLayout toDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (toDetailLayout == null) {
        break missingId;
      }

      id = R.id.drama_title;
      AppCompatTextView dramaTitle = ViewBindings.findChildViewById(rootView, id);
      if (dramaTitle == null) {
        break missingId;
      }

      id = R.id.episode_info;
      AppCompatTextView episodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (episodeInfo == null) {
        break missingId;
      }

      id = R.id.total_episodes;
      AppCompatTextView totalEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (totalEpisodes == null) {
        break missingId;
      }

      id = R.id.more_button;
      AppCompatTextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      return new ItemDramaPlayBinding((ConstraintLayout) rootView, toDetailLayout, dramaTitle,
          episodeInfo, totalEpisodes, moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
