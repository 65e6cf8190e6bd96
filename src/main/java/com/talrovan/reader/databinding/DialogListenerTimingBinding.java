package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class DialogListenerTimingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView timerOff;

  @NonNull
  public final AppCompatTextView timer10;

  @NonNull
  public final AppCompatTextView timer30;

  @NonNull
  public final AppCompatTextView timer60;

  @NonNull
  public final AppCompatTextView timer90;

  @NonNull
  public final AppCompatTextView timerSpecial;

  private DialogListenerTimingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView timerOff,
      @NonNull AppCompatTextView timer10, @NonNull AppCompatTextView timer30,
      @NonNull AppCompatTextView timer60, @NonNull AppCompatTextView timer90,
      @NonNull AppCompatTextView timerSpecial) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.timerOff = timerOff;
    this.timer10 = timer10;
    this.timer30 = timer30;
    this.timer60 = timer60;
    this.timer90 = timer90;
    this.timerSpecial = timerSpecial;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListenerTimingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static DialogListenerTimingBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_listener_timing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListenerTimingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.timer_off;
      AppCompatTextView timerOff = ViewBindings.findChildViewById(rootView, id);
      if (timerOff == null) {
        break missingId;
      }

      id = R.id.timer10;
      AppCompatTextView timer10 = ViewBindings.findChildViewById(rootView, id);
      if (timer10 == null) {
        break missingId;
      }

      id = R.id.timer30;
      AppCompatTextView timer30 = ViewBindings.findChildViewById(rootView, id);
      if (timer30 == null) {
        break missingId;
      }

      id = R.id.timer60;
      AppCompatTextView timer60 = ViewBindings.findChildViewById(rootView, id);
      if (timer60 == null) {
        break missingId;
      }

      id = R.id.timer90;
      AppCompatTextView timer90 = ViewBindings.findChildViewById(rootView, id);
      if (timer90 == null) {
        break missingId;
      }

      id = R.id.timer_special;
      AppCompatTextView timerSpecial = ViewBindings.findChildViewById(rootView, id);
      if (timerSpecial == null) {
        break missingId;
      }

      return new DialogListenerTimingBinding((LinearLayout) rootView, iconView, timerOff, timer10,
          timer30, timer60, timer90, timerSpecial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
