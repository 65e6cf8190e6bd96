package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
public final class DialogTaskLoginDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView dialogLoginBg;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final AppCompatTextView loginButton;

  @NonNull
  public final AppCompatImageView guideAnimView;

  private DialogTaskLoginDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView dialogLoginBg, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatTextView contentText, @NonNull AppCompatTextView loginButton,
      @NonNull AppCompatImageView guideAnimView) {
    this.rootView = rootView;
    this.dialogLoginBg = dialogLoginBg;
    this.closeButton = closeButton;
    this.contentText = contentText;
    this.loginButton = loginButton;
    this.guideAnimView = guideAnimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskLoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskLoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_task_login_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskLoginDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_login_bg;
      AppCompatImageView dialogLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginBg == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_text;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.login_button;
      AppCompatTextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.guide_anim_view;
      AppCompatImageView guideAnimView = ViewBindings.findChildViewById(rootView, id);
      if (guideAnimView == null) {
        break missingId;
      }

      return new DialogTaskLoginDialogBinding((FrameLayout) rootView, dialogLoginBg, closeButton,
          contentText, loginButton, guideAnimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
