package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemTypefaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final AppCompatTextView typefaceName;

  @NonNull
  public final AppCompatTextView typefaceDescription;

  @NonNull
  public final AppCompatTextView currentTag;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final ProgressBar progressBar;

  private ItemTypefaceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull AppCompatTextView typefaceName, @NonNull AppCompatTextView typefaceDescription,
      @NonNull AppCompatTextView currentTag, @NonNull FrameLayout actionLayout,
      @NonNull AppCompatTextView actionText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.content = content;
    this.typefaceName = typefaceName;
    this.typefaceDescription = typefaceDescription;
    this.currentTag = currentTag;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypefaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypefaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_typeface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypefaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.typeface_name;
      AppCompatTextView typefaceName = ViewBindings.findChildViewById(rootView, id);
      if (typefaceName == null) {
        break missingId;
      }

      id = R.id.typeface_description;
      AppCompatTextView typefaceDescription = ViewBindings.findChildViewById(rootView, id);
      if (typefaceDescription == null) {
        break missingId;
      }

      id = R.id.current_tag;
      AppCompatTextView currentTag = ViewBindings.findChildViewById(rootView, id);
      if (currentTag == null) {
        break missingId;
      }

      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemTypefaceBinding((LinearLayout) rootView, content, typefaceName,
          typefaceDescription, currentTag, actionLayout, actionText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
