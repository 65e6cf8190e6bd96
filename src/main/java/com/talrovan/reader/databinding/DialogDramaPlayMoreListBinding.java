/*
 * Gives typed access to the views of the R.layout.l7z layout, whose root is a RelativeLayout. bind
 * finds three children by id, an ImageView, a RecyclerView and a TextView, and hands them with the
 * root to the private constructor. Two of the six references alias others rather than being
 * separate views. Instances come from inflate or directly from bind, and a missing child stops
 * binding with a NullPointerException naming its id.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class DialogDramaPlayMoreListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  /**
   * The same object as the root, not a separate child.
   */
  @NonNull
  public final RelativeLayout listContainer;

  @NonNull
  public final RecyclerView episodeList;

  @NonNull
  public final TextView titleText;

  /**
   * The same RecyclerView as episodeList; an adapter or layout manager set through either field
   * applies to the one view.
   */
  @NonNull
  public final RecyclerView recyclerview;

  private DialogDramaPlayMoreListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView coverImage, @NonNull RelativeLayout listContainer,
      @NonNull RecyclerView episodeList, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.listContainer = listContainer;
    this.episodeList = episodeList;
    this.titleText = titleText;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDramaPlayMoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDramaPlayMoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, if asked for, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.l7z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDramaPlayMoreListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the id of the current lookup so that a break reports that view.
    missingId: {
      id = R.id.eeqf;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed view is not a RelativeLayout; the root cannot be
      // found by id because the lookup searches only descendants.
      RelativeLayout listContainer = (RelativeLayout) rootView;

      id = R.id.rbdu;
      RecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      id = R.id.D0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Copies the reference found under rbdu; no second lookup.
      RecyclerView recyclerview = episodeList;


      return new DialogDramaPlayMoreListBinding((RelativeLayout) rootView, coverImage,
          listContainer, episodeList, titleText,
          recyclerview);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
