/*
 * Binds a layout whose root is an RLinearLayout from the com.ruffian widget library, with one
 * required RTextView child for reward text. Both inflate overloads feed the inflated view into
 * bind. bind looks the text up by id and then either wraps it with the root or throws a
 * NullPointerException naming the id. Fields and getRoot use fully qualified type names, which
 * refer to the same classes as the imports.
 */
package com.renrezo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrezo.base.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class PromptPlayRewardVideoBinding implements ViewBinding {
  @NonNull
  private final com.ruffian.library.widget.RLinearLayout rootView;

  @NonNull
  public final com.ruffian.library.widget.RTextView rewardText;

  private PromptPlayRewardVideoBinding(@NonNull com.ruffian.library.widget.RLinearLayout rootView,
      @NonNull com.ruffian.library.widget.RTextView rewardText) {
    this.rootView = rootView;
    this.rewardText = rewardText;
  }

  @Override
  @NonNull
  public com.ruffian.library.widget.RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptPlayRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptPlayRewardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptPlayRewardVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mvp;
      // findChildViewById is generic, so a view with this id that is not an RTextView fails with
      // ClassCastException at this assignment rather than producing null.
      com.ruffian.library.widget.RTextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      return new PromptPlayRewardVideoBinding((com.ruffian.library.widget.RLinearLayout) rootView,
          rewardText);
    }
    // id is set only once, so this always names the reward text's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
