package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogSmallWithdrawTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvMiniMoney;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnWithdraw;

  @NonNull
  public final AppCompatTextView btnCashDetail;

  @NonNull
  public final AppCompatTextView btnTaskCenter;

  @NonNull
  public final RecyclerView rvTaskList;

  private DialogSmallWithdrawTaskBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvMiniMoney, @NonNull AppCompatImageView btnClose,
      @NonNull AppCompatTextView btnWithdraw, @NonNull AppCompatTextView btnCashDetail,
      @NonNull AppCompatTextView btnTaskCenter, @NonNull RecyclerView rvTaskList) {
    this.rootView = rootView;
    this.tvMiniMoney = tvMiniMoney;
    this.btnClose = btnClose;
    this.btnWithdraw = btnWithdraw;
    this.btnCashDetail = btnCashDetail;
    this.btnTaskCenter = btnTaskCenter;
    this.rvTaskList = rvTaskList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmallWithdrawTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmallWithdrawTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_small_withdraw_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmallWithdrawTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_mini_money;
      AppCompatTextView tvMiniMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMiniMoney == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_withdraw;
      AppCompatTextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.btn_cash_detail;
      AppCompatTextView btnCashDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnCashDetail == null) {
        break missingId;
      }

      id = R.id.btn_task_center;
      AppCompatTextView btnTaskCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskCenter == null) {
        break missingId;
      }

      id = R.id.rv_task_list;
      RecyclerView rvTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskList == null) {
        break missingId;
      }

      return new DialogSmallWithdrawTaskBinding((LinearLayout) rootView, tvMiniMoney, btnClose,
          btnWithdraw, btnCashDetail, btnTaskCenter, rvTaskList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
