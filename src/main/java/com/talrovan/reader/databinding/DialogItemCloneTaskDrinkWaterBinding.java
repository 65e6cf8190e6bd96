/*
 * Gives typed access to four required views inside a FrameLayout root: a container, a JdTextView,
 * a label and an icon. Both inflate overloads create the tree and pass it to bind. bind resolves
 * the views by id in order and throws a NullPointerException naming the first id that is absent,
 * or else builds the binding.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RLinearLayout;

import net.ralterio.kit.view.JdTextView;

public final class DialogItemCloneTaskDrinkWaterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RLinearLayout contentLayout;

  @NonNull
  public final JdTextView messageText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView iconView;

  private DialogItemCloneTaskDrinkWaterBinding(@NonNull FrameLayout rootView,
      @NonNull RLinearLayout contentLayout, @NonNull JdTextView messageText,
      @NonNull TextView labelText, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.labelText = labelText;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemCloneTaskDrinkWaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemCloneTaskDrinkWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root is returned and bound. parent is only used for
    // layout parameters and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.wc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemCloneTaskDrinkWaterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // R.id.y2o2 is bound as a LinearLayout in DialogHomeContinuousLoginRewardBinding. Here the
      // view must be an RLinearLayout, or the assignment throws ClassCastException.
      id = R.id.y2o2;
      RLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pg;
      JdTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tpdm;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.euuo;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DialogItemCloneTaskDrinkWaterBinding((FrameLayout) rootView, contentLayout,
          messageText, labelText, iconView);
    }
    // If only iconView is missing, id still holds R.id.euuo here and its resource name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
