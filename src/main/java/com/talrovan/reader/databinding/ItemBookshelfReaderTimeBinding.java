/*
 * Binds a layout whose LinearLayoutCompat root holds a title text and a time text, giving typed
 * references to both views. Callers get a binding in one of two ways: inflate and
 * inflateWithParent first inflate R.layout.nx7p and then call bind, or bind is called directly on
 * a view tree that is already inflated. bind looks up each required child by id and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding holds non-null
 * views.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class ItemBookshelfReaderTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Refers to the same object as rootView, because bind casts the root once for each field.
   */
  @NonNull
  public final LinearLayoutCompat readerTimeLayout;

  private ItemBookshelfReaderTimeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView timeText,
      @NonNull LinearLayoutCompat readerTimeLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.timeText = timeText;
    this.readerTimeLayout = readerTimeLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookshelfReaderTimeBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view, so the returned View is the inflated root itself; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.nx7p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookshelfReaderTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a parent.
    return inflateWithParent( inflater, null, false);
  }

  @NonNull
  public static ItemBookshelfReaderTimeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed. Lookups
    // run in order, so if both children are missing the message names foqw.
    missingId: {
      id = R.id.foqw;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.u2s;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root itself must be a LinearLayoutCompat; any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      LinearLayoutCompat readerTimeLayout = (LinearLayoutCompat) rootView;

      return new ItemBookshelfReaderTimeBinding((LinearLayoutCompat) rootView, titleText, timeText,
          readerTimeLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
