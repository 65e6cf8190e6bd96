/*
 * Gives typed access to the views of one dialog layout whose root is a ConstraintLayout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up six required
 * children by id, in field order. The first child that cannot be found ends the lookup with a
 * NullPointerException naming that id's resource. Otherwise the private constructor stores all
 * references, which then point into the same tree that getRoot returns.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RTextView;

public final class DialogHomeContinuousLoginRewardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed from View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RTextView rewardButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView closeView;

  private DialogHomeContinuousLoginRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RTextView rewardButton, @NonNull ImageView iconView,
      @NonNull LinearLayout contentLayout, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView, @NonNull ImageView closeView) {
    this.rootView = rootView;
    this.rewardButton = rewardButton;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.closeView = closeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeContinuousLoginRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeContinuousLoginRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflating with true would return parent rather than the
    // layout root, and bind must receive the layout root. Attaching is done by hand instead, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.klug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeContinuousLoginRewardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.dj;
      // If this view exists but the next does not, id is left at R.id.zii when the block is
      // exited, and that name is reported.
      RTextView rewardButton = ViewBindings.findChildViewById(rootView, id);
      if (rewardButton == null) {
        break missingId;
      }

      id = R.id.zii;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.y2o2;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.uf6o;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.d8g;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.L0;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      return new DialogHomeContinuousLoginRewardBinding((ConstraintLayout) rootView, rewardButton,
          iconView, contentLayout, titleText, recyclerView, closeView);
    }
    // Reached only through a break, so id is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
