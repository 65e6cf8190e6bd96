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
public final class DialogCloneTaskDrinkWaterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView descView;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem1;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem2;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem3;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem4;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem5;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem6;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem7;

  @NonNull
  public final DialogItemCloneTaskDrinkWaterBinding cupItem8;

  @NonNull
  public final AppCompatTextView buttonView;

  private DialogCloneTaskDrinkWaterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeView, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatTextView descView, @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem1,
      @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem2,
      @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem3,
      @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem4,
      @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem5,
      @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem6,
      @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem7,
      @NonNull DialogItemCloneTaskDrinkWaterBinding cupItem8,
      @NonNull AppCompatTextView buttonView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.titleView = titleView;
    this.descView = descView;
    this.cupItem1 = cupItem1;
    this.cupItem2 = cupItem2;
    this.cupItem3 = cupItem3;
    this.cupItem4 = cupItem4;
    this.cupItem5 = cupItem5;
    this.cupItem6 = cupItem6;
    this.cupItem7 = cupItem7;
    this.cupItem8 = cupItem8;
    this.buttonView = buttonView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloneTaskDrinkWaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloneTaskDrinkWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_clone_task_drink_water, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloneTaskDrinkWaterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.desc_view;
      AppCompatTextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.cup_item1;
      View cupItem1 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem1 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem1 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem1);

      id = R.id.cup_item2;
      View cupItem2 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem2 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem2 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem2);

      id = R.id.cup_item3;
      View cupItem3 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem3 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem3 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem3);

      id = R.id.cup_item4;
      View cupItem4 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem4 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem4 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem4);

      id = R.id.cup_item5;
      View cupItem5 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem5 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem5 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem5);

      id = R.id.cup_item6;
      View cupItem6 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem6 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem6 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem6);

      id = R.id.cup_item7;
      View cupItem7 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem7 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem7 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem7);

      id = R.id.cup_item8;
      View cupItem8 = ViewBindings.findChildViewById(rootView, id);
      if (cupItem8 == null) {
        break missingId;
      }
      DialogItemCloneTaskDrinkWaterBinding binding_cupItem8 = DialogItemCloneTaskDrinkWaterBinding.bind(
          cupItem8);

      id = R.id.button_view;
      AppCompatTextView buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      return new DialogCloneTaskDrinkWaterBinding((LinearLayout) rootView, closeView, titleView,
          descView, binding_cupItem1, binding_cupItem2, binding_cupItem3, binding_cupItem4,
          binding_cupItem5, binding_cupItem6, binding_cupItem7, binding_cupItem8, buttonView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
