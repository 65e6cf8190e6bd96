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
public final class ActivityVipCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView descriptionButton;

  @NonNull
  public final AppCompatImageView avatarIcon;

  @NonNull
  public final AppCompatTextView nicknameText;

  @NonNull
  public final AppCompatTextView vipStatusText;

  @NonNull
  public final LinearLayout goodsContainer;

  @NonNull
  public final AppCompatTextView notesText;

  @NonNull
  public final LinearLayout alipayCheckCL;

  @NonNull
  public final AppCompatTextView alipayCheck;

  @NonNull
  public final LinearLayout wechatCheckCL;

  @NonNull
  public final AppCompatTextView wechatCheck;

  @NonNull
  public final LinearLayout vipExplainCard;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final AppCompatImageView agreementCheck;

  @NonNull
  public final AppCompatTextView agreementText;

  @NonNull
  public final AppCompatTextView payBtn;

  private ActivityVipCenterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView descriptionButton,
      @NonNull AppCompatImageView avatarIcon, @NonNull AppCompatTextView nicknameText,
      @NonNull AppCompatTextView vipStatusText, @NonNull LinearLayout goodsContainer,
      @NonNull AppCompatTextView notesText, @NonNull LinearLayout alipayCheckCL,
      @NonNull AppCompatTextView alipayCheck, @NonNull LinearLayout wechatCheckCL,
      @NonNull AppCompatTextView wechatCheck, @NonNull LinearLayout vipExplainCard,
      @NonNull LinearLayout agreementLayout, @NonNull AppCompatImageView agreementCheck,
      @NonNull AppCompatTextView agreementText, @NonNull AppCompatTextView payBtn) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionButton = descriptionButton;
    this.avatarIcon = avatarIcon;
    this.nicknameText = nicknameText;
    this.vipStatusText = vipStatusText;
    this.goodsContainer = goodsContainer;
    this.notesText = notesText;
    this.alipayCheckCL = alipayCheckCL;
    this.alipayCheck = alipayCheck;
    this.wechatCheckCL = wechatCheckCL;
    this.wechatCheck = wechatCheck;
    this.vipExplainCard = vipExplainCard;
    this.agreementLayout = agreementLayout;
    this.agreementCheck = agreementCheck;
    this.agreementText = agreementText;
    this.payBtn = payBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.description_button;
      AppCompatTextView descriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionButton == null) {
        break missingId;
      }

      id = R.id.avatar_icon;
      AppCompatImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.nickname_text;
      AppCompatTextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.vip_status_text;
      AppCompatTextView vipStatusText = ViewBindings.findChildViewById(rootView, id);
      if (vipStatusText == null) {
        break missingId;
      }

      id = R.id.goods_container;
      LinearLayout goodsContainer = ViewBindings.findChildViewById(rootView, id);
      if (goodsContainer == null) {
        break missingId;
      }

      id = R.id.notes_text;
      AppCompatTextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.alipay_check_cl;
      LinearLayout alipayCheckCL = ViewBindings.findChildViewById(rootView, id);
      if (alipayCheckCL == null) {
        break missingId;
      }

      id = R.id.alipay_check;
      AppCompatTextView alipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (alipayCheck == null) {
        break missingId;
      }

      id = R.id.wechat_check_cl;
      LinearLayout wechatCheckCL = ViewBindings.findChildViewById(rootView, id);
      if (wechatCheckCL == null) {
        break missingId;
      }

      id = R.id.wechat_check;
      AppCompatTextView wechatCheck = ViewBindings.findChildViewById(rootView, id);
      if (wechatCheck == null) {
        break missingId;
      }

      id = R.id.vip_explain_card;
      LinearLayout vipExplainCard = ViewBindings.findChildViewById(rootView, id);
      if (vipExplainCard == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.agreement_check;
      AppCompatImageView agreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheck == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      AppCompatTextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      AppCompatTextView payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      return new ActivityVipCenterBinding((LinearLayout) rootView, closeButton, descriptionButton,
          avatarIcon, nicknameText, vipStatusText, goodsContainer, notesText, alipayCheckCL,
          alipayCheck, wechatCheckCL, wechatCheck, vipExplainCard, agreementLayout, agreementCheck,
          agreementText, payBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
