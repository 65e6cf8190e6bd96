package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityTeenModePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final AppCompatEditText passwordFirst;

  @NonNull
  public final AppCompatEditText passwordSecond;

  @NonNull
  public final AppCompatEditText passwordThird;

  @NonNull
  public final AppCompatEditText passwordFourth;

  @NonNull
  public final AppCompatTextView confirm;

  private ActivityTeenModePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView hint, @NonNull AppCompatEditText passwordFirst,
      @NonNull AppCompatEditText passwordSecond, @NonNull AppCompatEditText passwordThird,
      @NonNull AppCompatEditText passwordFourth, @NonNull AppCompatTextView confirm) {
    this.rootView = rootView;
    this.back = back;
    this.title = title;
    this.hint = hint;
    this.passwordFirst = passwordFirst;
    this.passwordSecond = passwordSecond;
    this.passwordThird = passwordThird;
    this.passwordFourth = passwordFourth;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenModePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenModePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teen_mode_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenModePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.hint;
      AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.password_first;
      AppCompatEditText passwordFirst = ViewBindings.findChildViewById(rootView, id);
      if (passwordFirst == null) {
        break missingId;
      }

      id = R.id.password_second;
      AppCompatEditText passwordSecond = ViewBindings.findChildViewById(rootView, id);
      if (passwordSecond == null) {
        break missingId;
      }

      id = R.id.password_third;
      AppCompatEditText passwordThird = ViewBindings.findChildViewById(rootView, id);
      if (passwordThird == null) {
        break missingId;
      }

      id = R.id.password_fourth;
      AppCompatEditText passwordFourth = ViewBindings.findChildViewById(rootView, id);
      if (passwordFourth == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      return new ActivityTeenModePasswordBinding((ConstraintLayout) rootView, back, title, hint,
          passwordFirst, passwordSecond, passwordThird, passwordFourth, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
