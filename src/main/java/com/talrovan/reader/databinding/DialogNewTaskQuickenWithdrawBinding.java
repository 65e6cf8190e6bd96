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

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogNewTaskQuickenWithdrawBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final LinearLayout text3Layout;

  @NonNull
  public final AppCompatTextView needRedText;

  @NonNull
  public final AppCompatTextView multipleText;

  @NonNull
  public final AppCompatTextView text4;

  @NonNull
  public final AppCompatTextView button;

  @NonNull
  public final AppCompatTextView receive;

  private DialogNewTaskQuickenWithdrawBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottieView, @NonNull AppCompatImageView close,
      @NonNull LinearLayout titleLayout, @NonNull AppCompatTextView text1,
      @NonNull AppCompatTextView text2, @NonNull LinearLayout text3Layout,
      @NonNull AppCompatTextView needRedText, @NonNull AppCompatTextView multipleText,
      @NonNull AppCompatTextView text4, @NonNull AppCompatTextView button,
      @NonNull AppCompatTextView receive) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.close = close;
    this.titleLayout = titleLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.text3Layout = text3Layout;
    this.needRedText = needRedText;
    this.multipleText = multipleText;
    this.text4 = text4;
    this.button = button;
    this.receive = receive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewTaskQuickenWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewTaskQuickenWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_task_quicken_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewTaskQuickenWithdrawBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.text1;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3_layout;
      LinearLayout text3Layout = ViewBindings.findChildViewById(rootView, id);
      if (text3Layout == null) {
        break missingId;
      }

      id = R.id.need_red_text;
      AppCompatTextView needRedText = ViewBindings.findChildViewById(rootView, id);
      if (needRedText == null) {
        break missingId;
      }

      id = R.id.multiple_text;
      AppCompatTextView multipleText = ViewBindings.findChildViewById(rootView, id);
      if (multipleText == null) {
        break missingId;
      }

      id = R.id.text4;
      AppCompatTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.receive;
      AppCompatTextView receive = ViewBindings.findChildViewById(rootView, id);
      if (receive == null) {
        break missingId;
      }

      return new DialogNewTaskQuickenWithdrawBinding((FrameLayout) rootView, lottieView, close,
          titleLayout, text1, text2, text3Layout, needRedText, multipleText, text4, button,
          receive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
