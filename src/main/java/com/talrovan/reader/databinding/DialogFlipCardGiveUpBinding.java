package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.ruffian.library.widget.RTextView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogFlipCardGiveUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final RTextView rtvContinue;

  @NonNull
  public final AppCompatTextView tvGiveUp;

  private DialogFlipCardGiveUpBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvContent, @NonNull RTextView rtvContinue,
      @NonNull AppCompatTextView tvGiveUp) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.rtvContinue = rtvContinue;
    this.tvGiveUp = tvGiveUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFlipCardGiveUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFlipCardGiveUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_flip_card_give_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFlipCardGiveUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.rtv_continue;
      RTextView rtvContinue = ViewBindings.findChildViewById(rootView, id);
      if (rtvContinue == null) {
        break missingId;
      }

      id = R.id.tv_give_up;
      AppCompatTextView tvGiveUp = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveUp == null) {
        break missingId;
      }

      return new DialogFlipCardGiveUpBinding((LinearLayout) rootView, tvContent, rtvContinue,
          tvGiveUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
