/*
 * Gives typed access to the views of an input dialog whose root is a LinearLayout, holding three
 * EditText fields plus title, hint and submit text views. Both inflate overloads end in bind,
 * which looks up nine required children in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. Only when all are present does the private constructor run, so a
 * built binding never holds a null view.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;

public final class DialogIdVerificationBinding implements ViewBinding {
  /**
   * Unlike the other fields in this class this one is private, and getRoot returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RLinearLayout formLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText idInput;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RFrameLayout frameLayout;

  @NonNull
  public final TextView submitText;

  private DialogIdVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull RLinearLayout formLayout, @NonNull TextView titleText, @NonNull EditText codeInput,
      @NonNull TextView hintText, @NonNull EditText idInput, @NonNull EditText nameInput,
      @NonNull ImageView iconView, @NonNull RFrameLayout frameLayout, @NonNull TextView submitText) {
    this.rootView = rootView;
    this.formLayout = formLayout;
    this.titleText = titleText;
    this.codeInput = codeInput;
    this.hintText = hintText;
    this.idInput = idInput;
    this.nameInput = nameInput;
    this.iconView = iconView;
    this.frameLayout = frameLayout;
    this.submitText = submitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIdVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIdVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root, not parent, is what bind receives. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.yak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIdVerificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.t9pc;
      // R.id.t9pc also names a view in DialogListenerSpeedBinding, with a different type. Because
      // the search stays under this rootView, each binding gets the view from its own layout.
      RLinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.b4s2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.fxjw;
      // The three EditText lookups are independent of each other. Their order only decides which
      // id is reported when several are missing.
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.qof;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.znaj;
      EditText idInput = ViewBindings.findChildViewById(rootView, id);
      if (idInput == null) {
        break missingId;
      }

      id = R.id.jfmz;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.cs2;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.iyo3;
      RFrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.v9m8;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout, the type getRoot promises.
      return new DialogIdVerificationBinding((LinearLayout) rootView, formLayout, titleText,
          codeInput, hintText, idInput, nameInput, iconView, frameLayout, submitText);
    }
    // id is the first view that was missing, and later ones were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
