/*
 * Binds the views of the R.layout.qgas layout, including a part brought in by an include, into one
 * object of final fields. The inflate methods create the view tree and pass its root to bind,
 * which checks each required child in turn and builds a nested MobViewDialogListFlowBinding for
 * the included part. The private constructor runs only once every view has been found, and a
 * missing id ends in a NullPointerException whose message names that id.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.CustomConstraintLayout;
import com.renrezo.base.view.ticker.TickerView;
import com.talrovan.reader.R;

import net.ralterio.kit.view.FakeBoldTextView;

public final class DialogCommonRewardBinding implements ViewBinding {
  /**
   * bind casts the passed view to CustomConstraintLayout, so a root of any other type fails with
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final FakeBoldTextView boldText;

  /**
   * Holds a binding for the included part, built from the view with id wc, not the plain View
   * itself.
   */
  @NonNull
  public final MobViewDialogListFlowBinding includedBinding;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TickerView tickerView;

  @NonNull
  public final AppCompatImageView badgeImage;

  /**
   * The same object as contentLayout; bind copies the reference and does no second lookup.
   */
  @NonNull
  public final ConstraintLayout dialogContentCL;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private DialogCommonRewardBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull FakeBoldTextView boldText, @NonNull MobViewDialogListFlowBinding includedBinding,
      @NonNull ImageView iconImage, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView closeImage, @NonNull TickerView tickerView,
      @NonNull AppCompatImageView badgeImage,
      @NonNull ConstraintLayout dialogContentCL) {
    this.rootView = rootView;
    this.boldText = boldText;
    this.includedBinding = includedBinding;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.closeImage = closeImage;
    this.tickerView = tickerView;
    this.badgeImage = badgeImage;
    this.dialogContentCL = dialogContentCL;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so nothing is attached and addView is never
    // reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root that bind needs; the parent,
    // if any, only lends layout params, and addView does the attaching. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.qgas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress; each null result breaks out here so the message at the end
    // names that id.
    missingId: {
      id = R.id.gq23;
      FakeBoldTextView boldText = ViewBindings.findChildViewById(rootView, id);
      if (boldText == null) {
        break missingId;
      }

      id = R.id.wc;
      // Looked up as a plain View and checked before binding, so a missing include is reported
      // under its own id before the nested bind runs.
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // If the nested bind throws, that exception passes straight out of this method and the
      // message below is not built.
      MobViewDialogListFlowBinding binding_includedBinding = MobViewDialogListFlowBinding.bind(includedBinding);

      id = R.id.zii;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ng;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.k1kz;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.lujy;
      TickerView tickerView = ViewBindings.findChildViewById(rootView, id);
      if (tickerView == null) {
        break missingId;
      }

      id = R.id.L0;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // Copies the view already found under ng rather than finding another one.
      ConstraintLayout dialogContentCL = contentLayout;

      return new DialogCommonRewardBinding((CustomConstraintLayout) rootView, boldText,
          binding_includedBinding, iconImage, contentLayout, closeImage, tickerView, badgeImage,
          dialogContentCL);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
