/*
 * Binds layout R.layout.p9, whose root must be a FrameLayout, to typed references for an icon, two
 * panels and two text views. Callers either inflate through one of the overloads or bind a view
 * that already exists. Both paths end in bind, which resolves the five children by ID in a fixed
 * order and then casts the root. It throws a NullPointerException naming the first child it cannot
 * find.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ViewFlipCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView frontIcon;

  @NonNull
  public final LinearLayout frontPanel;

  @NonNull
  public final LinearLayout backPanel;

  @NonNull
  public final TextView frontText;

  @NonNull
  public final TextView backText;

  private ViewFlipCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView frontIcon,
      @NonNull LinearLayout frontPanel, @NonNull LinearLayout backPanel,
      @NonNull TextView frontText, @NonNull TextView backText) {
    this.rootView = rootView;
    this.frontIcon = frontIcon;
    this.frontPanel = frontPanel;
    this.backPanel = backPanel;
    this.frontText = frontText;
    this.backText = backText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlipCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the returned root as
    // the layout's own top view. If attachToParent is true while parent is null, the addView call
    // below throws.
    View root = inflater.inflate(R.layout.p9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlipCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups run in field order, so a layout that lacks both R.id.pl and R.id.T1 is reported as
      // missing R.id.pl.
      id = R.id.pl;
      ImageView frontIcon = ViewBindings.findChildViewById(rootView, id);
      if (frontIcon == null) {
        break missingId;
      }

      id = R.id.o1m;
      LinearLayout frontPanel = ViewBindings.findChildViewById(rootView, id);
      if (frontPanel == null) {
        break missingId;
      }

      id = R.id.b8p;
      LinearLayout backPanel = ViewBindings.findChildViewById(rootView, id);
      if (backPanel == null) {
        break missingId;
      }

      id = R.id.w1;
      TextView frontText = ViewBindings.findChildViewById(rootView, id);
      if (frontText == null) {
        break missingId;
      }

      id = R.id.T1;
      TextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a FrameLayout, for example when
      // bind is given a view from another layout.
      return new ViewFlipCardBinding((FrameLayout) rootView, frontIcon, frontPanel, backPanel,
          frontText, backText);
    }
    // Here id still holds the ID whose lookup returned null, because each break happens right
    // after that ID was assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
