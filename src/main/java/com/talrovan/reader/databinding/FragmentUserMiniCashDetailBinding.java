package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.statelayout.StateLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrovan.reader.R;

/**
 * Typed handles to the views of the small-cash wallet: totals, rule, withdraw and service buttons and the paged records. Like the other bindings, it is only built when every view
 * was found.
 */
public final class FragmentUserMiniCashDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView money;

  @NonNull
  public final AppCompatTextView balance;

  @NonNull
  public final AppCompatImageView increase;

  @NonNull
  public final AppCompatTextView balanceUnit;

  @NonNull
  public final AppCompatTextView totalMoney;

  @NonNull
  public final AppCompatTextView totalWithdraw;

  @NonNull
  public final AppCompatTextView withdrawTips;

  @NonNull
  public final AppCompatTextView rule;

  @NonNull
  public final AppCompatTextView withdraw;

  @NonNull
  public final AppCompatTextView customerService;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentUserMiniCashDetailBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView money, @NonNull AppCompatTextView balance, @NonNull AppCompatImageView increase, @NonNull AppCompatTextView balanceUnit, @NonNull AppCompatTextView totalMoney, @NonNull AppCompatTextView totalWithdraw, @NonNull AppCompatTextView withdrawTips, @NonNull AppCompatTextView rule, @NonNull AppCompatTextView withdraw, @NonNull AppCompatTextView customerService, @NonNull StateLayout stateLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.money = money;
    this.balance = balance;
    this.increase = increase;
    this.balanceUnit = balanceUnit;
    this.totalMoney = totalMoney;
    this.totalWithdraw = totalWithdraw;
    this.withdrawTips = withdrawTips;
    this.rule = rule;
    this.withdraw = withdraw;
    this.customerService = customerService;
    this.stateLayout = stateLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserMiniCashDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserMiniCashDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_mini_cash_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserMiniCashDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.money;
      AppCompatTextView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      id = R.id.balance;
      AppCompatTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.increase;
      AppCompatImageView increase = ViewBindings.findChildViewById(rootView, id);
      if (increase == null) {
        break missingId;
      }

      id = R.id.balance_unit;
      AppCompatTextView balanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (balanceUnit == null) {
        break missingId;
      }

      id = R.id.total_money;
      AppCompatTextView totalMoney = ViewBindings.findChildViewById(rootView, id);
      if (totalMoney == null) {
        break missingId;
      }

      id = R.id.total_withdraw;
      AppCompatTextView totalWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (totalWithdraw == null) {
        break missingId;
      }

      id = R.id.withdraw_tips;
      AppCompatTextView withdrawTips = ViewBindings.findChildViewById(rootView, id);
      if (withdrawTips == null) {
        break missingId;
      }

      id = R.id.rule;
      AppCompatTextView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.withdraw;
      AppCompatTextView withdraw = ViewBindings.findChildViewById(rootView, id);
      if (withdraw == null) {
        break missingId;
      }

      id = R.id.customer_service;
      AppCompatTextView customerService = ViewBindings.findChildViewById(rootView, id);
      if (customerService == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentUserMiniCashDetailBinding((LinearLayout) rootView, money, balance, increase, balanceUnit, totalMoney, totalWithdraw, withdrawTips, rule, withdraw, customerService, stateLayout, refreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
