/*
 * Binds one inflated layout, rooted in a LinearLayout, to typed references for twenty-four child
 * views: ten RelativeLayout rows, three SwitchButton toggles, seven TextViews, two
 * AppCompatTextViews, an ImageView and a nested LinearLayout. Both inflate overloads inflate the
 * layout and pass its root to bind, which is also the entry point for a view inflated elsewhere.
 * bind looks up every child by id in one fixed sequence and then hands them positionally to the
 * private constructor. Any missing id aborts with a NullPointerException naming that resource, so
 * no partly filled instance is returned.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import net.ralterio.kit.ui.widget.SwitchButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accountRow;

  @NonNull
  public final SwitchButton nightModeSwitch;

  @NonNull
  public final SwitchButton pageTurnSwitch;

  @NonNull
  public final SwitchButton wifiOnlySwitch;

  @NonNull
  public final TextView cacheLabel;

  /**
   * Looked up with R.id.b8, the same id constant ActivitySearchBookBinding uses for its back
   * button; each class searches only the layout it inflated.
   */
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final RelativeLayout clearCacheRow;

  @NonNull
  public final TextView clearCacheValue;

  @NonNull
  public final RelativeLayout feedbackRow;

  @NonNull
  public final RelativeLayout aboutRow;

  @NonNull
  public final RelativeLayout privacyRow;

  @NonNull
  public final RelativeLayout updateRow;

  @NonNull
  public final LinearLayout logoutContainer;

  @NonNull
  public final RelativeLayout shareRow;

  @NonNull
  public final TextView shareLabel;

  @NonNull
  public final RelativeLayout rateRow;

  @NonNull
  public final TextView rateLabel;

  @NonNull
  public final TextView logoutLabel;

  @NonNull
  public final TextView logoutText;

  /**
   * Typed as AppCompatTextView rather than TextView, so the view under its id must be an
   * AppCompatTextView or a subclass. A plain TextView there makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView closeAccountText;

  @NonNull
  public final AppCompatTextView teenMode;

  @NonNull
  public final RelativeLayout signCalendarRL;

  @NonNull
  public final RelativeLayout privateRecommendRL;

  /**
   * Arguments are positional and many share a type: ten are RelativeLayout and seven are TextView.
   * Reordering this list or the call at the end of bind still compiles but stores views in the
   * wrong fields.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accountRow, @NonNull SwitchButton nightModeSwitch,
      @NonNull SwitchButton pageTurnSwitch, @NonNull SwitchButton wifiOnlySwitch,
      @NonNull TextView cacheLabel, @NonNull ImageView arrowIcon, @NonNull TextView versionText,
      @NonNull RelativeLayout clearCacheRow, @NonNull TextView clearCacheValue,
      @NonNull RelativeLayout feedbackRow, @NonNull RelativeLayout aboutRow,
      @NonNull RelativeLayout privacyRow, @NonNull RelativeLayout updateRow,
      @NonNull LinearLayout logoutContainer, @NonNull RelativeLayout shareRow,
      @NonNull TextView shareLabel, @NonNull RelativeLayout rateRow, @NonNull TextView rateLabel,
      @NonNull TextView logoutLabel,
      @NonNull TextView logoutText, @NonNull AppCompatTextView closeAccountText,
      @NonNull AppCompatTextView teenMode, @NonNull RelativeLayout signCalendarRL,
      @NonNull RelativeLayout privateRecommendRL) {
    this.rootView = rootView;
    this.accountRow = accountRow;
    this.nightModeSwitch = nightModeSwitch;
    this.pageTurnSwitch = pageTurnSwitch;
    this.wifiOnlySwitch = wifiOnlySwitch;
    this.cacheLabel = cacheLabel;
    this.arrowIcon = arrowIcon;
    this.versionText = versionText;
    this.clearCacheRow = clearCacheRow;
    this.clearCacheValue = clearCacheValue;
    this.feedbackRow = feedbackRow;
    this.aboutRow = aboutRow;
    this.privacyRow = privacyRow;
    this.updateRow = updateRow;
    this.logoutContainer = logoutContainer;
    this.shareRow = shareRow;
    this.shareLabel = shareLabel;
    this.rateRow = rateRow;
    this.rateLabel = rateLabel;
    this.logoutLabel = logoutLabel;
    this.logoutText = logoutText;
    this.closeAccountText = closeAccountText;
    this.teenMode = teenMode;
    this.signCalendarRL = signCalendarRL;
    this.privateRecommendRL = privateRecommendRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent: the view stays unattached and its root's layout_ attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so this returns the layout's own root rather than
    // parent, which bind needs. A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.j429, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Each step assigns id before its search, so a break leaves id on the first child found
    // missing. For example, if every view up to R.id.bdh1 exists but R.id.xfvtd does not, only
    // that resource is reported and later ids are never checked.
    missingId: {
      id = R.id.wn9ki;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view of another type under this id throws ClassCastException instead of taking the
      // missing-view path.
      RelativeLayout accountRow = ViewBindings.findChildViewById(rootView, id);
      if (accountRow == null) {
        break missingId;
      }

      id = R.id.kcxi;
      SwitchButton nightModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (nightModeSwitch == null) {
        break missingId;
      }

      id = R.id.vkjib;
      SwitchButton pageTurnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pageTurnSwitch == null) {
        break missingId;
      }

      id = R.id.kn8;
      SwitchButton wifiOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlySwitch == null) {
        break missingId;
      }

      id = R.id.pfwo;
      TextView cacheLabel = ViewBindings.findChildViewById(rootView, id);
      if (cacheLabel == null) {
        break missingId;
      }

      id = R.id.b8;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.bdh1;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.xfvtd;
      RelativeLayout clearCacheRow = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheRow == null) {
        break missingId;
      }

      id = R.id.q75w;
      TextView clearCacheValue = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheValue == null) {
        break missingId;
      }

      id = R.id.juig;
      RelativeLayout feedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRow == null) {
        break missingId;
      }

      id = R.id.yh8;
      RelativeLayout aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.lyg;
      RelativeLayout privacyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.ukv;
      RelativeLayout updateRow = ViewBindings.findChildViewById(rootView, id);
      if (updateRow == null) {
        break missingId;
      }

      id = R.id.xe3u;
      LinearLayout logoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoutContainer == null) {
        break missingId;
      }

      id = R.id.ok;
      RelativeLayout shareRow = ViewBindings.findChildViewById(rootView, id);
      if (shareRow == null) {
        break missingId;
      }

      id = R.id.u9lh;
      TextView shareLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareLabel == null) {
        break missingId;
      }

      id = R.id.K;
      RelativeLayout rateRow = ViewBindings.findChildViewById(rootView, id);
      if (rateRow == null) {
        break missingId;
      }

      id = R.id.E1;
      TextView rateLabel = ViewBindings.findChildViewById(rootView, id);
      if (rateLabel == null) {
        break missingId;
      }

      id = R.id.F1;
      TextView logoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (logoutLabel == null) {
        break missingId;
      }

      id = R.id.logout_text;
      TextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      id = R.id.close_account_text;
      AppCompatTextView closeAccountText = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountText == null) {
        break missingId;
      }

      id = R.id.teen_mode;
      AppCompatTextView teenMode = ViewBindings.findChildViewById(rootView, id);
      if (teenMode == null) {
        break missingId;
      }

      id = R.id.sign_calendar_rl;
      RelativeLayout signCalendarRL = ViewBindings.findChildViewById(rootView, id);
      if (signCalendarRL == null) {
        break missingId;
      }

      id = R.id.private_recommend_rl;
      RelativeLayout privateRecommendRL = ViewBindings.findChildViewById(rootView, id);
      if (privateRecommendRL == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all twenty-four lookups succeed, so a root of
      // another type surfaces here as ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, accountRow, nightModeSwitch,
          pageTurnSwitch, wifiOnlySwitch, cacheLabel, arrowIcon, versionText, clearCacheRow,
          clearCacheValue, feedbackRow, aboutRow, privacyRow, updateRow, logoutContainer, shareRow,
          shareLabel, rateRow, rateLabel, logoutLabel,
          logoutText, closeAccountText, teenMode, signCalendarRL, privateRecommendRL);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
