/*
 * Gives typed access to the nine required views of one dialog layout whose root is a
 * ConstraintLayout, among them two ConstraintLayout children, a round container and a TickerView.
 * Both inflate overloads create the tree and hand its root to bind. bind resolves each view by id
 * in declaration order and stops at the first miss, throwing a NullPointerException that names the
 * missing id's resource. When every lookup succeeds, the private constructor stores the
 * references, and they stay fixed for the life of the binding.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmeno.novel.widget.roundview.RoundRelativeLayout;
import com.calmeno.novel.widget.roundview.RoundTextView;
import com.renrezo.base.view.ticker.TickerView;
import com.talrovan.reader.R;

public final class DialogHomeExitInterceptBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot with its concrete ConstraintLayout type so callers need
   * no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RoundTextView confirmButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RoundRelativeLayout containerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TickerView tickerView;

  private DialogHomeExitInterceptBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageText, @NonNull RoundTextView confirmButton,
      @NonNull AppCompatImageView iconView, @NonNull RoundRelativeLayout containerLayout,
      @NonNull TextView subtitleText, @NonNull ConstraintLayout leftLayout,
      @NonNull ConstraintLayout rightLayout, @NonNull ImageView imageView,
      @NonNull TickerView tickerView) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.confirmButton = confirmButton;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.subtitleText = subtitleText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.imageView = imageView;
    this.tickerView = tickerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeExitInterceptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is unattached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeExitInterceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the layout, since with attachToRoot true it would return
    // parent and bind would search the wrong tree. parent is still used for the root's layout
    // parameters and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pvh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeExitInterceptBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.q9r6;
      // findChildViewById searches the views under rootView and its result is cast to the declared
      // type. A view under this id of an unrelated class therefore throws ClassCastException
      // instead of breaking out.
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.ac9z;
      RoundTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.i6;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.w7o4;
      RoundRelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.fab78;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.cu;
      ConstraintLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.u2s;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.B0;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.W3;
      TickerView tickerView = ViewBindings.findChildViewById(rootView, id);
      if (tickerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, matching getRoot.
      return new DialogHomeExitInterceptBinding((ConstraintLayout) rootView, messageText,
          confirmButton, iconView, containerLayout, subtitleText, leftLayout, rightLayout,
          imageView, tickerView);
    }
    // id was last set just before the failing lookup. If q9r6 through B0 were all found but W3 was
    // not, the message names R.id.W3's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
