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

import net.ralterio.kit.view.JdTextView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogUserSignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final LinearLayout day1;

  @NonNull
  public final AppCompatImageView day1Icon;

  @NonNull
  public final AppCompatTextView day1Title;

  @NonNull
  public final JdTextView day1Score;

  @NonNull
  public final LinearLayout day2;

  @NonNull
  public final AppCompatImageView day2Icon;

  @NonNull
  public final AppCompatTextView day2Title;

  @NonNull
  public final JdTextView day2Score;

  @NonNull
  public final LinearLayout day3;

  @NonNull
  public final AppCompatImageView day3Icon;

  @NonNull
  public final AppCompatTextView day3Title;

  @NonNull
  public final JdTextView day3Score;

  @NonNull
  public final LinearLayout day4;

  @NonNull
  public final AppCompatImageView day4Icon;

  @NonNull
  public final AppCompatTextView day4Title;

  @NonNull
  public final JdTextView day4Score;

  @NonNull
  public final LinearLayout day5;

  @NonNull
  public final AppCompatImageView day5Icon;

  @NonNull
  public final AppCompatTextView day5Title;

  @NonNull
  public final JdTextView day5Score;

  @NonNull
  public final LinearLayout day6;

  @NonNull
  public final AppCompatImageView day6Icon;

  @NonNull
  public final AppCompatTextView day6Title;

  @NonNull
  public final JdTextView day6Score;

  @NonNull
  public final LinearLayout day7;

  @NonNull
  public final AppCompatTextView day7TopTips;

  @NonNull
  public final AppCompatImageView day7Icon;

  @NonNull
  public final AppCompatTextView day7Title;

  @NonNull
  public final JdTextView day7Score;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatImageView remind;

  @NonNull
  public final AppCompatTextView sign1Btn;

  @NonNull
  public final AppCompatTextView sign2Btn;

  private DialogUserSignBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView close,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView subTitle,
      @NonNull LinearLayout day1, @NonNull AppCompatImageView day1Icon,
      @NonNull AppCompatTextView day1Title, @NonNull JdTextView day1Score,
      @NonNull LinearLayout day2, @NonNull AppCompatImageView day2Icon,
      @NonNull AppCompatTextView day2Title, @NonNull JdTextView day2Score,
      @NonNull LinearLayout day3, @NonNull AppCompatImageView day3Icon,
      @NonNull AppCompatTextView day3Title, @NonNull JdTextView day3Score,
      @NonNull LinearLayout day4, @NonNull AppCompatImageView day4Icon,
      @NonNull AppCompatTextView day4Title, @NonNull JdTextView day4Score,
      @NonNull LinearLayout day5, @NonNull AppCompatImageView day5Icon,
      @NonNull AppCompatTextView day5Title, @NonNull JdTextView day5Score,
      @NonNull LinearLayout day6, @NonNull AppCompatImageView day6Icon,
      @NonNull AppCompatTextView day6Title, @NonNull JdTextView day6Score,
      @NonNull LinearLayout day7, @NonNull AppCompatTextView day7TopTips,
      @NonNull AppCompatImageView day7Icon, @NonNull AppCompatTextView day7Title,
      @NonNull JdTextView day7Score, @NonNull AppCompatTextView tips,
      @NonNull AppCompatImageView remind, @NonNull AppCompatTextView sign1Btn,
      @NonNull AppCompatTextView sign2Btn) {
    this.rootView = rootView;
    this.close = close;
    this.title = title;
    this.subTitle = subTitle;
    this.day1 = day1;
    this.day1Icon = day1Icon;
    this.day1Title = day1Title;
    this.day1Score = day1Score;
    this.day2 = day2;
    this.day2Icon = day2Icon;
    this.day2Title = day2Title;
    this.day2Score = day2Score;
    this.day3 = day3;
    this.day3Icon = day3Icon;
    this.day3Title = day3Title;
    this.day3Score = day3Score;
    this.day4 = day4;
    this.day4Icon = day4Icon;
    this.day4Title = day4Title;
    this.day4Score = day4Score;
    this.day5 = day5;
    this.day5Icon = day5Icon;
    this.day5Title = day5Title;
    this.day5Score = day5Score;
    this.day6 = day6;
    this.day6Icon = day6Icon;
    this.day6Title = day6Title;
    this.day6Score = day6Score;
    this.day7 = day7;
    this.day7TopTips = day7TopTips;
    this.day7Icon = day7Icon;
    this.day7Title = day7Title;
    this.day7Score = day7Score;
    this.tips = tips;
    this.remind = remind;
    this.sign1Btn = sign1Btn;
    this.sign2Btn = sign2Btn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserSignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sub_title;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.day1;
      LinearLayout day1 = ViewBindings.findChildViewById(rootView, id);
      if (day1 == null) {
        break missingId;
      }

      id = R.id.day1_icon;
      AppCompatImageView day1Icon = ViewBindings.findChildViewById(rootView, id);
      if (day1Icon == null) {
        break missingId;
      }

      id = R.id.day1_title;
      AppCompatTextView day1Title = ViewBindings.findChildViewById(rootView, id);
      if (day1Title == null) {
        break missingId;
      }

      id = R.id.day1_score;
      JdTextView day1Score = ViewBindings.findChildViewById(rootView, id);
      if (day1Score == null) {
        break missingId;
      }

      id = R.id.day2;
      LinearLayout day2 = ViewBindings.findChildViewById(rootView, id);
      if (day2 == null) {
        break missingId;
      }

      id = R.id.day2_icon;
      AppCompatImageView day2Icon = ViewBindings.findChildViewById(rootView, id);
      if (day2Icon == null) {
        break missingId;
      }

      id = R.id.day2_title;
      AppCompatTextView day2Title = ViewBindings.findChildViewById(rootView, id);
      if (day2Title == null) {
        break missingId;
      }

      id = R.id.day2_score;
      JdTextView day2Score = ViewBindings.findChildViewById(rootView, id);
      if (day2Score == null) {
        break missingId;
      }

      id = R.id.day3;
      LinearLayout day3 = ViewBindings.findChildViewById(rootView, id);
      if (day3 == null) {
        break missingId;
      }

      id = R.id.day3_icon;
      AppCompatImageView day3Icon = ViewBindings.findChildViewById(rootView, id);
      if (day3Icon == null) {
        break missingId;
      }

      id = R.id.day3_title;
      AppCompatTextView day3Title = ViewBindings.findChildViewById(rootView, id);
      if (day3Title == null) {
        break missingId;
      }

      id = R.id.day3_score;
      JdTextView day3Score = ViewBindings.findChildViewById(rootView, id);
      if (day3Score == null) {
        break missingId;
      }

      id = R.id.day4;
      LinearLayout day4 = ViewBindings.findChildViewById(rootView, id);
      if (day4 == null) {
        break missingId;
      }

      id = R.id.day4_icon;
      AppCompatImageView day4Icon = ViewBindings.findChildViewById(rootView, id);
      if (day4Icon == null) {
        break missingId;
      }

      id = R.id.day4_title;
      AppCompatTextView day4Title = ViewBindings.findChildViewById(rootView, id);
      if (day4Title == null) {
        break missingId;
      }

      id = R.id.day4_score;
      JdTextView day4Score = ViewBindings.findChildViewById(rootView, id);
      if (day4Score == null) {
        break missingId;
      }

      id = R.id.day5;
      LinearLayout day5 = ViewBindings.findChildViewById(rootView, id);
      if (day5 == null) {
        break missingId;
      }

      id = R.id.day5_icon;
      AppCompatImageView day5Icon = ViewBindings.findChildViewById(rootView, id);
      if (day5Icon == null) {
        break missingId;
      }

      id = R.id.day5_title;
      AppCompatTextView day5Title = ViewBindings.findChildViewById(rootView, id);
      if (day5Title == null) {
        break missingId;
      }

      id = R.id.day5_score;
      JdTextView day5Score = ViewBindings.findChildViewById(rootView, id);
      if (day5Score == null) {
        break missingId;
      }

      id = R.id.day6;
      LinearLayout day6 = ViewBindings.findChildViewById(rootView, id);
      if (day6 == null) {
        break missingId;
      }

      id = R.id.day6_icon;
      AppCompatImageView day6Icon = ViewBindings.findChildViewById(rootView, id);
      if (day6Icon == null) {
        break missingId;
      }

      id = R.id.day6_title;
      AppCompatTextView day6Title = ViewBindings.findChildViewById(rootView, id);
      if (day6Title == null) {
        break missingId;
      }

      id = R.id.day6_score;
      JdTextView day6Score = ViewBindings.findChildViewById(rootView, id);
      if (day6Score == null) {
        break missingId;
      }

      id = R.id.day7;
      LinearLayout day7 = ViewBindings.findChildViewById(rootView, id);
      if (day7 == null) {
        break missingId;
      }

      id = R.id.day7_top_tips;
      AppCompatTextView day7TopTips = ViewBindings.findChildViewById(rootView, id);
      if (day7TopTips == null) {
        break missingId;
      }

      id = R.id.day7_icon;
      AppCompatImageView day7Icon = ViewBindings.findChildViewById(rootView, id);
      if (day7Icon == null) {
        break missingId;
      }

      id = R.id.day7_title;
      AppCompatTextView day7Title = ViewBindings.findChildViewById(rootView, id);
      if (day7Title == null) {
        break missingId;
      }

      id = R.id.day7_score;
      JdTextView day7Score = ViewBindings.findChildViewById(rootView, id);
      if (day7Score == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.remind;
      AppCompatImageView remind = ViewBindings.findChildViewById(rootView, id);
      if (remind == null) {
        break missingId;
      }

      id = R.id.sign1_btn;
      AppCompatTextView sign1Btn = ViewBindings.findChildViewById(rootView, id);
      if (sign1Btn == null) {
        break missingId;
      }

      id = R.id.sign2_btn;
      AppCompatTextView sign2Btn = ViewBindings.findChildViewById(rootView, id);
      if (sign2Btn == null) {
        break missingId;
      }

      return new DialogUserSignBinding((LinearLayout) rootView, close, title, subTitle, day1,
          day1Icon, day1Title, day1Score, day2, day2Icon, day2Title, day2Score, day3, day3Icon,
          day3Title, day3Score, day4, day4Icon, day4Title, day4Score, day5, day5Icon, day5Title,
          day5Score, day6, day6Icon, day6Title, day6Score, day7, day7TopTips, day7Icon, day7Title,
          day7Score, tips, remind, sign1Btn, sign2Btn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
