/*
 * Binds a reward card layout rooted in a ConstraintLayout, covering an icon, a title and subtitle,
 * buttons, a guideline, a Lottie animation, a ticker and a close icon. bind makes fifteen lookups
 * in a fixed order. The first that returns null ends the block and leads to a NullPointerException
 * naming that id. After all of them succeed, seven more public fields are filled by reusing views
 * already found, so the binding exposes twenty-two fields backed by fifteen distinct views.
 * Callers may reach the same widget under either of its two names.
 */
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.renrezo.base.view.ticker.TickerView;
import com.talrovan.reader.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

import net.ralterio.kit.view.FakeBoldTextView;

public final class LayoutRewardViewForNewTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RConstraintLayout rewardLayout;

  @NonNull
  public final AppCompatImageView rewardIcon;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RLinearLayout buttonLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RTextView actionText;

  @NonNull
  public final RTextView claimText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FakeBoldTextView boldText;

  @NonNull
  public final TickerView pointsTicker;

  @NonNull
  public final AppCompatTextView pointsText;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * From background through tickerGroup, each field is a second name for a view found earlier.
   * background is iconFrame, bgImage is rewardIcon, title is titleText and button is buttonLayout.
   * message is subtitleText, label is actionText and tickerGroup is footerLayout.
   */
  @NonNull
  public final FrameLayout background;

  @NonNull
  public final AppCompatImageView bgImage;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final RLinearLayout button;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final RTextView label;

  @NonNull
  public final LinearLayout tickerGroup;

  private LayoutRewardViewForNewTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull RConstraintLayout rewardLayout, @NonNull AppCompatImageView rewardIcon,
      @NonNull FrameLayout iconFrame, @NonNull AppCompatTextView titleText,
      @NonNull RLinearLayout buttonLayout, @NonNull Guideline guideline,
      @NonNull RTextView actionText, @NonNull RTextView claimText,
      @NonNull AppCompatTextView subtitleText, @NonNull LottieAnimationView animationView,
      @NonNull LinearLayout footerLayout, @NonNull FakeBoldTextView boldText,
      @NonNull TickerView pointsTicker, @NonNull AppCompatTextView pointsText,
      @NonNull AppCompatImageView closeIcon,
      @NonNull FrameLayout background, @NonNull AppCompatImageView bgImage,
      @NonNull AppCompatTextView title, @NonNull RLinearLayout button,
      @NonNull AppCompatTextView message, @NonNull RTextView label,
      @NonNull LinearLayout tickerGroup) {
    this.rootView = rootView;
    this.rewardLayout = rewardLayout;
    this.rewardIcon = rewardIcon;
    this.iconFrame = iconFrame;
    this.titleText = titleText;
    this.buttonLayout = buttonLayout;
    this.guideline = guideline;
    this.actionText = actionText;
    this.claimText = claimText;
    this.subtitleText = subtitleText;
    this.animationView = animationView;
    this.footerLayout = footerLayout;
    this.boldText = boldText;
    this.pointsTicker = pointsTicker;
    this.pointsText = pointsText;
    this.closeIcon = closeIcon;
    this.background = background;
    this.bgImage = bgImage;
    this.title = title;
    this.button = button;
    this.message = message;
    this.label = label;
    this.tickerGroup = tickerGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRewardViewForNewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRewardViewForNewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root, rather than parent, is returned because attachToRoot is false, so bind searches
    // the inflated card itself.
    View root = inflater.inflate(R.layout.lc8, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRewardViewForNewTaskBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    // Order matters only for the error: if several views are missing, the one reported is the
    // earliest in this sequence.
    missingId: {
      id = R.id.w7um;
      RConstraintLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.nbk;
      AppCompatImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.m86;
      FrameLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = R.id.bib;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.zlgm;
      RLinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // The Guideline is looked up like any other child, so the layout must keep it, or bind fails
      // even though it draws nothing.
      id = R.id.i54l;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.dgix;
      RTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.xyvna;
      RTextView claimText = ViewBindings.findChildViewById(rootView, id);
      if (claimText == null) {
        break missingId;
      }

      id = R.id.bvyez;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.u7qo;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.e0;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.f0;
      FakeBoldTextView boldText = ViewBindings.findChildViewById(rootView, id);
      if (boldText == null) {
        break missingId;
      }

      id = R.id.g0;
      TickerView pointsTicker = ViewBindings.findChildViewById(rootView, id);
      if (pointsTicker == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatTextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.I3;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // These assignments copy references and do no lookups. Changing which view one alias points
      // to means changing only its line here.
      FrameLayout background = iconFrame;

      AppCompatImageView bgImage = rewardIcon;

      AppCompatTextView title = titleText;

      RLinearLayout button = buttonLayout;

      AppCompatTextView message = subtitleText;

      RTextView label = actionText;

      LinearLayout tickerGroup = footerLayout;

      // Argument order must match the constructor's parameter list exactly. Several parameters
      // share a type, so swapping two would still compile but would bind the wrong views.
      return new LayoutRewardViewForNewTaskBinding((ConstraintLayout) rootView, rewardLayout,
          rewardIcon, iconFrame, titleText, buttonLayout, guideline, actionText, claimText,
          subtitleText, animationView, footerLayout, boldText, pointsTicker, pointsText, closeIcon,
          background, bgImage, title, button, message, label, tickerGroup);
    }
    // getResourceName converts the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
