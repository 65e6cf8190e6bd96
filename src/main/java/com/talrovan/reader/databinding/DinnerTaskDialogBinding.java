package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DinnerTaskDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final AppCompatImageView dialogDinnerTop;

  @NonNull
  public final AppCompatImageView dialogWxBg;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final AppCompatTextView dialogStatusText;

  @NonNull
  public final RRelativeLayout dinnerTask1;

  @NonNull
  public final View dinnerTaskBg1;

  @NonNull
  public final RTextView dinnerTaskText1;

  @NonNull
  public final AppCompatTextView dinnerTaskItemText1;

  @NonNull
  public final AppCompatTextView dinnerTaskItemTime1;

  @NonNull
  public final RTextView dinnerTaskBottomText1;

  @NonNull
  public final AppCompatImageView dinnerTaskBottomArrow1;

  @NonNull
  public final RRelativeLayout dinnerTask2;

  @NonNull
  public final View dinnerTaskBg2;

  @NonNull
  public final RTextView dinnerTaskText2;

  @NonNull
  public final AppCompatTextView dinnerTaskItemText2;

  @NonNull
  public final AppCompatTextView dinnerTaskItemTime2;

  @NonNull
  public final RTextView dinnerTaskBottomText2;

  @NonNull
  public final AppCompatImageView dinnerTaskBottomArrow2;

  @NonNull
  public final RRelativeLayout dinnerTask3;

  @NonNull
  public final View dinnerTaskBg3;

  @NonNull
  public final RTextView dinnerTaskText3;

  @NonNull
  public final AppCompatTextView dinnerTaskItemText3;

  @NonNull
  public final AppCompatTextView dinnerTaskItemTime3;

  @NonNull
  public final RTextView dinnerTaskBottomText3;

  @NonNull
  public final AppCompatImageView dinnerTaskBottomArrow3;

  @NonNull
  public final AppCompatTextView confirmButton;

  @NonNull
  public final RTextView cancelButton;

  @NonNull
  public final AppCompatImageView revealView;

  @NonNull
  public final AppCompatImageView backButton;

  private DinnerTaskDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogContainer, @NonNull AppCompatImageView dialogDinnerTop,
      @NonNull AppCompatImageView dialogWxBg, @NonNull AppCompatTextView dialogTitle,
      @NonNull AppCompatTextView dialogStatusText, @NonNull RRelativeLayout dinnerTask1,
      @NonNull View dinnerTaskBg1, @NonNull RTextView dinnerTaskText1,
      @NonNull AppCompatTextView dinnerTaskItemText1,
      @NonNull AppCompatTextView dinnerTaskItemTime1, @NonNull RTextView dinnerTaskBottomText1,
      @NonNull AppCompatImageView dinnerTaskBottomArrow1, @NonNull RRelativeLayout dinnerTask2,
      @NonNull View dinnerTaskBg2, @NonNull RTextView dinnerTaskText2,
      @NonNull AppCompatTextView dinnerTaskItemText2,
      @NonNull AppCompatTextView dinnerTaskItemTime2, @NonNull RTextView dinnerTaskBottomText2,
      @NonNull AppCompatImageView dinnerTaskBottomArrow2, @NonNull RRelativeLayout dinnerTask3,
      @NonNull View dinnerTaskBg3, @NonNull RTextView dinnerTaskText3,
      @NonNull AppCompatTextView dinnerTaskItemText3,
      @NonNull AppCompatTextView dinnerTaskItemTime3, @NonNull RTextView dinnerTaskBottomText3,
      @NonNull AppCompatImageView dinnerTaskBottomArrow3, @NonNull AppCompatTextView confirmButton,
      @NonNull RTextView cancelButton, @NonNull AppCompatImageView revealView,
      @NonNull AppCompatImageView backButton) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.dialogDinnerTop = dialogDinnerTop;
    this.dialogWxBg = dialogWxBg;
    this.dialogTitle = dialogTitle;
    this.dialogStatusText = dialogStatusText;
    this.dinnerTask1 = dinnerTask1;
    this.dinnerTaskBg1 = dinnerTaskBg1;
    this.dinnerTaskText1 = dinnerTaskText1;
    this.dinnerTaskItemText1 = dinnerTaskItemText1;
    this.dinnerTaskItemTime1 = dinnerTaskItemTime1;
    this.dinnerTaskBottomText1 = dinnerTaskBottomText1;
    this.dinnerTaskBottomArrow1 = dinnerTaskBottomArrow1;
    this.dinnerTask2 = dinnerTask2;
    this.dinnerTaskBg2 = dinnerTaskBg2;
    this.dinnerTaskText2 = dinnerTaskText2;
    this.dinnerTaskItemText2 = dinnerTaskItemText2;
    this.dinnerTaskItemTime2 = dinnerTaskItemTime2;
    this.dinnerTaskBottomText2 = dinnerTaskBottomText2;
    this.dinnerTaskBottomArrow2 = dinnerTaskBottomArrow2;
    this.dinnerTask3 = dinnerTask3;
    this.dinnerTaskBg3 = dinnerTaskBg3;
    this.dinnerTaskText3 = dinnerTaskText3;
    this.dinnerTaskItemText3 = dinnerTaskItemText3;
    this.dinnerTaskItemTime3 = dinnerTaskItemTime3;
    this.dinnerTaskBottomText3 = dinnerTaskBottomText3;
    this.dinnerTaskBottomArrow3 = dinnerTaskBottomArrow3;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.revealView = revealView;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DinnerTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DinnerTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dinner_task_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DinnerTaskDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialog_dinner_top;
      AppCompatImageView dialogDinnerTop = ViewBindings.findChildViewById(rootView, id);
      if (dialogDinnerTop == null) {
        break missingId;
      }

      id = R.id.dialog_wx_bg;
      AppCompatImageView dialogWxBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogWxBg == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_status_text;
      AppCompatTextView dialogStatusText = ViewBindings.findChildViewById(rootView, id);
      if (dialogStatusText == null) {
        break missingId;
      }

      id = R.id.dinner_task1;
      RRelativeLayout dinnerTask1 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTask1 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bg1;
      View dinnerTaskBg1 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBg1 == null) {
        break missingId;
      }

      id = R.id.dinner_task_text1;
      RTextView dinnerTaskText1 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskText1 == null) {
        break missingId;
      }

      id = R.id.dinner_task_item_text1;
      AppCompatTextView dinnerTaskItemText1 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskItemText1 == null) {
        break missingId;
      }

      id = R.id.dinner_task_item_time1;
      AppCompatTextView dinnerTaskItemTime1 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskItemTime1 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bottom_text1;
      RTextView dinnerTaskBottomText1 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBottomText1 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bottom_arrow1;
      AppCompatImageView dinnerTaskBottomArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBottomArrow1 == null) {
        break missingId;
      }

      id = R.id.dinner_task2;
      RRelativeLayout dinnerTask2 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTask2 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bg2;
      View dinnerTaskBg2 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBg2 == null) {
        break missingId;
      }

      id = R.id.dinner_task_text2;
      RTextView dinnerTaskText2 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskText2 == null) {
        break missingId;
      }

      id = R.id.dinner_task_item_text2;
      AppCompatTextView dinnerTaskItemText2 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskItemText2 == null) {
        break missingId;
      }

      id = R.id.dinner_task_item_time2;
      AppCompatTextView dinnerTaskItemTime2 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskItemTime2 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bottom_text2;
      RTextView dinnerTaskBottomText2 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBottomText2 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bottom_arrow2;
      AppCompatImageView dinnerTaskBottomArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBottomArrow2 == null) {
        break missingId;
      }

      id = R.id.dinner_task3;
      RRelativeLayout dinnerTask3 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTask3 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bg3;
      View dinnerTaskBg3 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBg3 == null) {
        break missingId;
      }

      id = R.id.dinner_task_text3;
      RTextView dinnerTaskText3 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskText3 == null) {
        break missingId;
      }

      id = R.id.dinner_task_item_text3;
      AppCompatTextView dinnerTaskItemText3 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskItemText3 == null) {
        break missingId;
      }

      id = R.id.dinner_task_item_time3;
      AppCompatTextView dinnerTaskItemTime3 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskItemTime3 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bottom_text3;
      RTextView dinnerTaskBottomText3 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBottomText3 == null) {
        break missingId;
      }

      id = R.id.dinner_task_bottom_arrow3;
      AppCompatImageView dinnerTaskBottomArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (dinnerTaskBottomArrow3 == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      RTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.reveal_view;
      AppCompatImageView revealView = ViewBindings.findChildViewById(rootView, id);
      if (revealView == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      return new DinnerTaskDialogBinding((RelativeLayout) rootView, dialogContainer,
          dialogDinnerTop, dialogWxBg, dialogTitle, dialogStatusText, dinnerTask1, dinnerTaskBg1,
          dinnerTaskText1, dinnerTaskItemText1, dinnerTaskItemTime1, dinnerTaskBottomText1,
          dinnerTaskBottomArrow1, dinnerTask2, dinnerTaskBg2, dinnerTaskText2, dinnerTaskItemText2,
          dinnerTaskItemTime2, dinnerTaskBottomText2, dinnerTaskBottomArrow2, dinnerTask3,
          dinnerTaskBg3, dinnerTaskText3, dinnerTaskItemText3, dinnerTaskItemTime3,
          dinnerTaskBottomText3, dinnerTaskBottomArrow3, confirmButton, cancelButton, revealView,
          backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
