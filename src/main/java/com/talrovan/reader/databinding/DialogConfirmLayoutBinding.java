/*
 * Wraps the views of the R.layout.jp299 layout in one object of final fields: a FrameLayout root
 * holding two buttons, a LinearLayout, a NightShadowView, two text views and a plain View. inflate
 * creates the tree and hands its root to bind, and bind can also be called on a tree inflated
 * elsewhere. bind looks up each child in a fixed order and constructs the binding only when all
 * are present. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import net.ralterio.kit.ui.widget.NightShadowView;

public final class DialogConfirmLayoutBinding implements ViewBinding {
  /**
   * The same object as contentFrame, since bind uses the one root view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final NightShadowView shadowView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * Typed as a plain View, so a view of any class under id e3 satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  /**
   * Private, so only bind creates instances, and only with every view found.
   */
  private DialogConfirmLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button confirmButton,
      @NonNull Button cancelButton, @NonNull LinearLayout buttonBar,
      @NonNull NightShadowView shadowView, @NonNull FrameLayout contentFrame,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.buttonBar = buttonBar;
    this.shadowView = shadowView;
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.messageText = messageText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so inflate returns the layout root and not the parent;
    // attaching, when asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.jp299, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that a break carries the id of the view that was not
    // found.
    missingId: {
      id = R.id.kce;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cpy0;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.t2qk;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.kjpi;
      NightShadowView shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // The root is reused as contentFrame; the cast throws ClassCastException when the view
      // passed in is not a FrameLayout. It comes after four lookups, so a missing earlier child is
      // reported before a wrong root type is noticed.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.v2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.w2;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.e3;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new DialogConfirmLayoutBinding((FrameLayout) rootView, confirmButton, cancelButton,
          buttonBar, shadowView, contentFrame, titleText, messageText, dividerView);
    }
    // getResourceName gives the id's full resource name, which the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
