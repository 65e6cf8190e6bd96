package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class DialogNewTaskToast2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final FrameLayout lottieGroup;

  @NonNull
  public final LottieAnimationView lottie;

  private DialogNewTaskToast2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView desc,
      @NonNull FrameLayout lottieGroup, @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.title = title;
    this.desc = desc;
    this.lottieGroup = lottieGroup;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewTaskToast2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewTaskToast2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_task_toast2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewTaskToast2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.lottie_group;
      FrameLayout lottieGroup = ViewBindings.findChildViewById(rootView, id);
      if (lottieGroup == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      return new DialogNewTaskToast2Binding((LinearLayout) rootView, title, desc, lottieGroup,
          lottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
