/*
 * Maps a ConstraintLayout-rooted row of three text views onto typed fields, with container
 * standing for the root. Callers either use inflate, which inflates the layout unattached,
 * optionally adds it to a parent and then binds, or call bind on a view they already hold. bind
 * looks up the three children in field order and throws on the first absent one, so a returned
 * instance always has all views present.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ItemAccountIncomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  /**
   * Private, so instances come only from bind's checked lookups.
   */
  private ItemAccountIncomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountText, @NonNull ConstraintLayout container,
      @NonNull TextView labelText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.container = container;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done afterwards, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.u1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountIncomeBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    // On a break, id holds the ID whose lookup failed, which the message below uses.
    missingId: {
      id = R.id.pg;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root of another type fails here with
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.j0;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.L0;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new ItemAccountIncomeBinding((ConstraintLayout) rootView, amountText, container,
          labelText, valueText);
    }
    // Builds the error text from the resource's full name. For example, a failure on the second
    // lookup yields a message naming that lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
