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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.calmeno.novel.widget.CustomClockPacketProgressBar;
import com.torbebex.reader.widget.GuideLayout;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityWithdrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView record;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView wechatAccount;

  @NonNull
  public final AppCompatTextView balance;

  @NonNull
  public final AppCompatTextView balanceUnit;

  @NonNull
  public final AppCompatImageView increase;

  @NonNull
  public final AppCompatTextView redBalance;

  @NonNull
  public final LinearLayout ratioLayout;

  @NonNull
  public final AppCompatTextView ratioText;

  @NonNull
  public final AppCompatTextView ratioValue;

  @NonNull
  public final LinearLayout cashPromptContainer;

  @NonNull
  public final AppCompatTextView cashPromptTitle;

  @NonNull
  public final AppCompatTextView cashPromptCount;

  @NonNull
  public final FrameLayout cashPromptProgressContainer;

  @NonNull
  public final CustomClockPacketProgressBar cashPromptProgress;

  @NonNull
  public final AppCompatTextView cashPromptAction;

  @NonNull
  public final AppCompatTextView smallTitle;

  @NonNull
  public final LinearLayout smallMoneyLayout;

  @NonNull
  public final AppCompatTextView smallMoney;

  @NonNull
  public final AppCompatTextView smallMoneyUnit;

  @NonNull
  public final AppCompatTextView smallExchange;

  @NonNull
  public final RecyclerView withdrawList;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatTextView exchangeRuleText;

  @NonNull
  public final LinearLayout withdrawNeedTaskBtn;

  @NonNull
  public final AppCompatTextView withdrawNeedTaskMsg;

  @NonNull
  public final AppCompatTextView textBtn;

  @NonNull
  public final AppCompatTextView withdrawBtn;

  @NonNull
  public final AppCompatImageView hand;

  @NonNull
  public final Guideline tomorrowWithdrawGuideBtnLine;

  @NonNull
  public final Guideline newUserWithdrawBtnGuideLine;

  @NonNull
  public final GuideLayout tomorrowWithdrawGuide;

  @NonNull
  public final AppCompatImageView tomorrowWithdrawGuideHand;

  @NonNull
  public final GuideLayout newUserWithdrawGuide;

  @NonNull
  public final AppCompatImageView newUserWithdrawGuideHand;

  @NonNull
  public final FrameLayout loadingContainer;

  private ActivityWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatTextView record,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull AppCompatTextView wechatAccount,
      @NonNull AppCompatTextView balance, @NonNull AppCompatTextView balanceUnit,
      @NonNull AppCompatImageView increase, @NonNull AppCompatTextView redBalance,
      @NonNull LinearLayout ratioLayout, @NonNull AppCompatTextView ratioText,
      @NonNull AppCompatTextView ratioValue, @NonNull LinearLayout cashPromptContainer,
      @NonNull AppCompatTextView cashPromptTitle, @NonNull AppCompatTextView cashPromptCount,
      @NonNull FrameLayout cashPromptProgressContainer,
      @NonNull CustomClockPacketProgressBar cashPromptProgress,
      @NonNull AppCompatTextView cashPromptAction, @NonNull AppCompatTextView smallTitle,
      @NonNull LinearLayout smallMoneyLayout, @NonNull AppCompatTextView smallMoney,
      @NonNull AppCompatTextView smallMoneyUnit, @NonNull AppCompatTextView smallExchange,
      @NonNull RecyclerView withdrawList, @NonNull AppCompatTextView tips,
      @NonNull AppCompatTextView exchangeRuleText, @NonNull LinearLayout withdrawNeedTaskBtn,
      @NonNull AppCompatTextView withdrawNeedTaskMsg, @NonNull AppCompatTextView textBtn,
      @NonNull AppCompatTextView withdrawBtn, @NonNull AppCompatImageView hand,
      @NonNull Guideline tomorrowWithdrawGuideBtnLine,
      @NonNull Guideline newUserWithdrawBtnGuideLine, @NonNull GuideLayout tomorrowWithdrawGuide,
      @NonNull AppCompatImageView tomorrowWithdrawGuideHand,
      @NonNull GuideLayout newUserWithdrawGuide,
      @NonNull AppCompatImageView newUserWithdrawGuideHand, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.back = back;
    this.record = record;
    this.refreshLayout = refreshLayout;
    this.wechatAccount = wechatAccount;
    this.balance = balance;
    this.balanceUnit = balanceUnit;
    this.increase = increase;
    this.redBalance = redBalance;
    this.ratioLayout = ratioLayout;
    this.ratioText = ratioText;
    this.ratioValue = ratioValue;
    this.cashPromptContainer = cashPromptContainer;
    this.cashPromptTitle = cashPromptTitle;
    this.cashPromptCount = cashPromptCount;
    this.cashPromptProgressContainer = cashPromptProgressContainer;
    this.cashPromptProgress = cashPromptProgress;
    this.cashPromptAction = cashPromptAction;
    this.smallTitle = smallTitle;
    this.smallMoneyLayout = smallMoneyLayout;
    this.smallMoney = smallMoney;
    this.smallMoneyUnit = smallMoneyUnit;
    this.smallExchange = smallExchange;
    this.withdrawList = withdrawList;
    this.tips = tips;
    this.exchangeRuleText = exchangeRuleText;
    this.withdrawNeedTaskBtn = withdrawNeedTaskBtn;
    this.withdrawNeedTaskMsg = withdrawNeedTaskMsg;
    this.textBtn = textBtn;
    this.withdrawBtn = withdrawBtn;
    this.hand = hand;
    this.tomorrowWithdrawGuideBtnLine = tomorrowWithdrawGuideBtnLine;
    this.newUserWithdrawBtnGuideLine = newUserWithdrawBtnGuideLine;
    this.tomorrowWithdrawGuide = tomorrowWithdrawGuide;
    this.tomorrowWithdrawGuideHand = tomorrowWithdrawGuideHand;
    this.newUserWithdrawGuide = newUserWithdrawGuide;
    this.newUserWithdrawGuideHand = newUserWithdrawGuideHand;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.record;
      AppCompatTextView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.wechat_account;
      AppCompatTextView wechatAccount = ViewBindings.findChildViewById(rootView, id);
      if (wechatAccount == null) {
        break missingId;
      }

      id = R.id.balance;
      AppCompatTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_unit;
      AppCompatTextView balanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (balanceUnit == null) {
        break missingId;
      }

      id = R.id.increase;
      AppCompatImageView increase = ViewBindings.findChildViewById(rootView, id);
      if (increase == null) {
        break missingId;
      }

      id = R.id.red_balance;
      AppCompatTextView redBalance = ViewBindings.findChildViewById(rootView, id);
      if (redBalance == null) {
        break missingId;
      }

      id = R.id.ratio_layout;
      LinearLayout ratioLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratioLayout == null) {
        break missingId;
      }

      id = R.id.ratio_text;
      AppCompatTextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      id = R.id.ratio_value;
      AppCompatTextView ratioValue = ViewBindings.findChildViewById(rootView, id);
      if (ratioValue == null) {
        break missingId;
      }

      id = R.id.cash_prompt_container;
      LinearLayout cashPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (cashPromptContainer == null) {
        break missingId;
      }

      id = R.id.cash_prompt_title;
      AppCompatTextView cashPromptTitle = ViewBindings.findChildViewById(rootView, id);
      if (cashPromptTitle == null) {
        break missingId;
      }

      id = R.id.cash_prompt_count;
      AppCompatTextView cashPromptCount = ViewBindings.findChildViewById(rootView, id);
      if (cashPromptCount == null) {
        break missingId;
      }

      id = R.id.cash_prompt_progress_container;
      FrameLayout cashPromptProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (cashPromptProgressContainer == null) {
        break missingId;
      }

      id = R.id.cash_prompt_progress;
      CustomClockPacketProgressBar cashPromptProgress = ViewBindings.findChildViewById(rootView, id);
      if (cashPromptProgress == null) {
        break missingId;
      }

      id = R.id.cash_prompt_action;
      AppCompatTextView cashPromptAction = ViewBindings.findChildViewById(rootView, id);
      if (cashPromptAction == null) {
        break missingId;
      }

      id = R.id.small_title;
      AppCompatTextView smallTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallTitle == null) {
        break missingId;
      }

      id = R.id.small_money_layout;
      LinearLayout smallMoneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallMoneyLayout == null) {
        break missingId;
      }

      id = R.id.small_money;
      AppCompatTextView smallMoney = ViewBindings.findChildViewById(rootView, id);
      if (smallMoney == null) {
        break missingId;
      }

      id = R.id.small_money_unit;
      AppCompatTextView smallMoneyUnit = ViewBindings.findChildViewById(rootView, id);
      if (smallMoneyUnit == null) {
        break missingId;
      }

      id = R.id.small_exchange;
      AppCompatTextView smallExchange = ViewBindings.findChildViewById(rootView, id);
      if (smallExchange == null) {
        break missingId;
      }

      id = R.id.withdraw_list;
      RecyclerView withdrawList = ViewBindings.findChildViewById(rootView, id);
      if (withdrawList == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.exchange_rule_text;
      AppCompatTextView exchangeRuleText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRuleText == null) {
        break missingId;
      }

      id = R.id.withdraw_need_task_btn;
      LinearLayout withdrawNeedTaskBtn = ViewBindings.findChildViewById(rootView, id);
      if (withdrawNeedTaskBtn == null) {
        break missingId;
      }

      id = R.id.withdraw_need_task_msg;
      AppCompatTextView withdrawNeedTaskMsg = ViewBindings.findChildViewById(rootView, id);
      if (withdrawNeedTaskMsg == null) {
        break missingId;
      }

      id = R.id.text_btn;
      AppCompatTextView textBtn = ViewBindings.findChildViewById(rootView, id);
      if (textBtn == null) {
        break missingId;
      }

      id = R.id.withdraw_btn;
      AppCompatTextView withdrawBtn = ViewBindings.findChildViewById(rootView, id);
      if (withdrawBtn == null) {
        break missingId;
      }

      id = R.id.hand;
      AppCompatImageView hand = ViewBindings.findChildViewById(rootView, id);
      if (hand == null) {
        break missingId;
      }

      id = R.id.tomorrow_withdraw_guide_btn_line;
      Guideline tomorrowWithdrawGuideBtnLine = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowWithdrawGuideBtnLine == null) {
        break missingId;
      }

      id = R.id.new_user_withdraw_btn_guide_line;
      Guideline newUserWithdrawBtnGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (newUserWithdrawBtnGuideLine == null) {
        break missingId;
      }

      id = R.id.tomorrow_withdraw_guide;
      GuideLayout tomorrowWithdrawGuide = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowWithdrawGuide == null) {
        break missingId;
      }

      id = R.id.tomorrow_withdraw_guide_hand;
      AppCompatImageView tomorrowWithdrawGuideHand = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowWithdrawGuideHand == null) {
        break missingId;
      }

      id = R.id.new_user_withdraw_guide;
      GuideLayout newUserWithdrawGuide = ViewBindings.findChildViewById(rootView, id);
      if (newUserWithdrawGuide == null) {
        break missingId;
      }

      id = R.id.new_user_withdraw_guide_hand;
      AppCompatImageView newUserWithdrawGuideHand = ViewBindings.findChildViewById(rootView, id);
      if (newUserWithdrawGuideHand == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new ActivityWithdrawBinding((ConstraintLayout) rootView, back, record, refreshLayout,
          wechatAccount, balance, balanceUnit, increase, redBalance, ratioLayout, ratioText,
          ratioValue, cashPromptContainer, cashPromptTitle, cashPromptCount,
          cashPromptProgressContainer, cashPromptProgress, cashPromptAction, smallTitle,
          smallMoneyLayout, smallMoney, smallMoneyUnit, smallExchange, withdrawList, tips,
          exchangeRuleText, withdrawNeedTaskBtn, withdrawNeedTaskMsg, textBtn, withdrawBtn, hand,
          tomorrowWithdrawGuideBtnLine, newUserWithdrawBtnGuideLine, tomorrowWithdrawGuide,
          tomorrowWithdrawGuideHand, newUserWithdrawGuide, newUserWithdrawGuideHand,
          loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
