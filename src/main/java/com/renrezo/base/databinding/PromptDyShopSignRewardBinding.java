/*
 * Binds a FrameLayout-rooted layout that has one required text child for a reward message. inflate
 * creates the view tree and passes it to bind. bind finds the text by id and wraps root and text
 * together, or throws a NullPointerException naming that id when the text is absent.
 */
package com.renrezo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrezo.base.R;

public final class PromptDyShopSignRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rewardText;

  private PromptDyShopSignRewardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView rewardText) {
    this.rootView = rootView;
    this.rewardText = rewardText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptDyShopSignRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptDyShopSignRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.g98, parent, false);
    if (attachToParent) {
      // Attaching is manual because the inflater call above passed false; a true flag with a null
      // parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptDyShopSignRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any missing-view failure reports this id.
      id = R.id.gq23;
      TextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      // The root cast is checked only after the child is found, so a non-FrameLayout root fails
      // with ClassCastException at this point.
      return new PromptDyShopSignRewardBinding((FrameLayout) rootView, rewardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
