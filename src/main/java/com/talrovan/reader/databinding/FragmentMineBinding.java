package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final AppCompatTextView hotSearchWord;

  @NonNull
  public final AppCompatImageView nightModeIcon;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final AppCompatImageView avatarIcon;

  @NonNull
  public final AppCompatTextView nicknameText;

  @NonNull
  public final AppCompatTextView userIdText;

  @NonNull
  public final LinearLayout rlWithdraw;

  @NonNull
  public final AppCompatTextView moneyText;

  @NonNull
  public final AppCompatTextView scoreText;

  @NonNull
  public final AppCompatTextView coinExchangeBtn;

  @NonNull
  public final LinearLayout vipCardLayout;

  @NonNull
  public final AppCompatTextView vipTitle;

  @NonNull
  public final AppCompatTextView vipDesc;

  @NonNull
  public final AppCompatTextView vipButton;

  @NonNull
  public final AppCompatTextView dyShopCard;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final AppCompatTextView historyLayout;

  @NonNull
  public final AppCompatTextView preferencesSetting;

  @NonNull
  public final AppCompatTextView settingLayout;

  @NonNull
  public final AppCompatTextView contactUS;

  @NonNull
  public final AppCompatTextView clearCache;

  @NonNull
  public final AppCompatTextView teenMode;

  @NonNull
  public final AppCompatTextView privacyPolicy;

  @NonNull
  public final AppCompatTextView userPolicy;

  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline topGuideline,
      @NonNull LinearLayout searchLayout, @NonNull AppCompatTextView hotSearchWord,
      @NonNull AppCompatImageView nightModeIcon, @NonNull AppCompatImageView setting,
      @NonNull LinearLayout userInfoLayout, @NonNull AppCompatImageView avatarIcon,
      @NonNull AppCompatTextView nicknameText, @NonNull AppCompatTextView userIdText,
      @NonNull LinearLayout rlWithdraw, @NonNull AppCompatTextView moneyText,
      @NonNull AppCompatTextView scoreText, @NonNull AppCompatTextView coinExchangeBtn,
      @NonNull LinearLayout vipCardLayout, @NonNull AppCompatTextView vipTitle,
      @NonNull AppCompatTextView vipDesc, @NonNull AppCompatTextView vipButton,
      @NonNull AppCompatTextView dyShopCard, @NonNull LinearLayout collectLayout,
      @NonNull AppCompatTextView historyLayout, @NonNull AppCompatTextView preferencesSetting,
      @NonNull AppCompatTextView settingLayout, @NonNull AppCompatTextView contactUS,
      @NonNull AppCompatTextView clearCache, @NonNull AppCompatTextView teenMode,
      @NonNull AppCompatTextView privacyPolicy, @NonNull AppCompatTextView userPolicy) {
    this.rootView = rootView;
    this.topGuideline = topGuideline;
    this.searchLayout = searchLayout;
    this.hotSearchWord = hotSearchWord;
    this.nightModeIcon = nightModeIcon;
    this.setting = setting;
    this.userInfoLayout = userInfoLayout;
    this.avatarIcon = avatarIcon;
    this.nicknameText = nicknameText;
    this.userIdText = userIdText;
    this.rlWithdraw = rlWithdraw;
    this.moneyText = moneyText;
    this.scoreText = scoreText;
    this.coinExchangeBtn = coinExchangeBtn;
    this.vipCardLayout = vipCardLayout;
    this.vipTitle = vipTitle;
    this.vipDesc = vipDesc;
    this.vipButton = vipButton;
    this.dyShopCard = dyShopCard;
    this.collectLayout = collectLayout;
    this.historyLayout = historyLayout;
    this.preferencesSetting = preferencesSetting;
    this.settingLayout = settingLayout;
    this.contactUS = contactUS;
    this.clearCache = clearCache;
    this.teenMode = teenMode;
    this.privacyPolicy = privacyPolicy;
    this.userPolicy = userPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.hot_search_word;
      AppCompatTextView hotSearchWord = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchWord == null) {
        break missingId;
      }

      id = R.id.night_mode_icon;
      AppCompatImageView nightModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (nightModeIcon == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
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

      id = R.id.user_id_text;
      AppCompatTextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.id.rl_withdraw;
      LinearLayout rlWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (rlWithdraw == null) {
        break missingId;
      }

      id = R.id.money_text;
      AppCompatTextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.score_text;
      AppCompatTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.coin_exchange_btn;
      AppCompatTextView coinExchangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (coinExchangeBtn == null) {
        break missingId;
      }

      id = R.id.vip_card_layout;
      LinearLayout vipCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipCardLayout == null) {
        break missingId;
      }

      id = R.id.vip_title;
      AppCompatTextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      id = R.id.vip_desc;
      AppCompatTextView vipDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.vip_button;
      AppCompatTextView vipButton = ViewBindings.findChildViewById(rootView, id);
      if (vipButton == null) {
        break missingId;
      }

      id = R.id.dy_shop_card;
      AppCompatTextView dyShopCard = ViewBindings.findChildViewById(rootView, id);
      if (dyShopCard == null) {
        break missingId;
      }

      id = R.id.collect_layout;
      LinearLayout collectLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      AppCompatTextView historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.preferences_setting;
      AppCompatTextView preferencesSetting = ViewBindings.findChildViewById(rootView, id);
      if (preferencesSetting == null) {
        break missingId;
      }

      id = R.id.setting_layout;
      AppCompatTextView settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.contact_us;
      AppCompatTextView contactUS = ViewBindings.findChildViewById(rootView, id);
      if (contactUS == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      AppCompatTextView clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.teen_mode;
      AppCompatTextView teenMode = ViewBindings.findChildViewById(rootView, id);
      if (teenMode == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.user_policy;
      AppCompatTextView userPolicy = ViewBindings.findChildViewById(rootView, id);
      if (userPolicy == null) {
        break missingId;
      }

      return new FragmentMineBinding((ConstraintLayout) rootView, topGuideline, searchLayout,
          hotSearchWord, nightModeIcon, setting, userInfoLayout, avatarIcon, nicknameText,
          userIdText, rlWithdraw, moneyText, scoreText, coinExchangeBtn, vipCardLayout, vipTitle,
          vipDesc, vipButton, dyShopCard, collectLayout, historyLayout, preferencesSetting,
          settingLayout, contactUS, clearCache, teenMode, privacyPolicy, userPolicy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
