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
public final class FragmentReaderTaskBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView scoreTv;

  @NonNull
  public final AppCompatTextView moneyTv;

  @NonNull
  public final AppCompatTextView withdrawTv;

  @NonNull
  public final AppCompatImageView dismissIv;

  @NonNull
  public final AppCompatTextView coinAction;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AppCompatTextView gotoTaskCenter;

  private FragmentReaderTaskBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView scoreTv, @NonNull AppCompatTextView moneyTv,
      @NonNull AppCompatTextView withdrawTv, @NonNull AppCompatImageView dismissIv,
      @NonNull AppCompatTextView coinAction, @NonNull RecyclerView rv,
      @NonNull AppCompatTextView gotoTaskCenter) {
    this.rootView = rootView;
    this.scoreTv = scoreTv;
    this.moneyTv = moneyTv;
    this.withdrawTv = withdrawTv;
    this.dismissIv = dismissIv;
    this.coinAction = coinAction;
    this.rv = rv;
    this.gotoTaskCenter = gotoTaskCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReaderTaskBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReaderTaskBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reader_task_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReaderTaskBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.score_tv;
      AppCompatTextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.money_tv;
      AppCompatTextView moneyTv = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv == null) {
        break missingId;
      }

      id = R.id.withdraw_tv;
      AppCompatTextView withdrawTv = ViewBindings.findChildViewById(rootView, id);
      if (withdrawTv == null) {
        break missingId;
      }

      id = R.id.dismiss_iv;
      AppCompatImageView dismissIv = ViewBindings.findChildViewById(rootView, id);
      if (dismissIv == null) {
        break missingId;
      }

      id = R.id.coin_action;
      AppCompatTextView coinAction = ViewBindings.findChildViewById(rootView, id);
      if (coinAction == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.goto_task_center;
      AppCompatTextView gotoTaskCenter = ViewBindings.findChildViewById(rootView, id);
      if (gotoTaskCenter == null) {
        break missingId;
      }

      return new FragmentReaderTaskBottomSheetBinding((LinearLayout) rootView, scoreTv, moneyTv,
          withdrawTv, dismissIv, coinAction, rv, gotoTaskCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
