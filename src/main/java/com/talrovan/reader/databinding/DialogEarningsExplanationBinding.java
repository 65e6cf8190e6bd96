/*
 * Binds the views of the R.layout.p4mt layout, a FrameLayout root with an RView, an ImageView and
 * an RLinearLayout, into one object of final fields. inflate builds the tree and passes its root
 * to bind, which finds the three children by id in order. bind constructs the binding once all
 * three are present and otherwise throws a NullPointerException naming the missing id.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RView;

public final class DialogEarningsExplanationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RView dotView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RLinearLayout bodyContainer;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded.
   */
  private DialogEarningsExplanationBinding(@NonNull FrameLayout rootView, @NonNull RView dotView,
      @NonNull ImageView closeImage, @NonNull RLinearLayout bodyContainer) {
    this.rootView = rootView;
    this.dotView = dotView;
    this.closeImage = closeImage;
    this.bodyContainer = bodyContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEarningsExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEarningsExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so inflate returns the layout root; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.p4mt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEarningsExplanationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the current lookup so that a break reports the view that was missing.
    missingId: {
      id = R.id.dj;
      RView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      // The same id constant, zii, is used in DialogCommonRewardBinding; each bind searches only
      // its own tree, so the shared id does not clash.
      id = R.id.zii;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.p8;
      RLinearLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a FrameLayout.
      return new DialogEarningsExplanationBinding((FrameLayout) rootView, dotView, closeImage,
          bodyContainer);
    }
    // getResourceName gives the failing id's full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
