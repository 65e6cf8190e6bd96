package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemBookRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView rankText;

  @NonNull
  public final AppCompatImageView bookCover;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final AppCompatTextView desc2Text;

  @NonNull
  public final AppCompatTextView scoreText;

  private ItemBookRankItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView rankText, @NonNull AppCompatImageView bookCover,
      @NonNull AppCompatTextView bookName, @NonNull AppCompatTextView descText,
      @NonNull AppCompatTextView desc2Text, @NonNull AppCompatTextView scoreText) {
    this.rootView = rootView;
    this.rankText = rankText;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.descText = descText;
    this.desc2Text = desc2Text;
    this.scoreText = scoreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookRankItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rank_text;
      AppCompatTextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.book_cover;
      AppCompatImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_name;
      AppCompatTextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.desc_text;
      AppCompatTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.desc2_text;
      AppCompatTextView desc2Text = ViewBindings.findChildViewById(rootView, id);
      if (desc2Text == null) {
        break missingId;
      }

      id = R.id.score_text;
      AppCompatTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      return new ItemBookRankItemBinding((LinearLayout) rootView, rankText, bookCover, bookName,
          descText, desc2Text, scoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
