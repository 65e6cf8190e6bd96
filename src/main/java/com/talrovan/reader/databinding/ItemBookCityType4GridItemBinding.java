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
public final class ItemBookCityType4GridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView bookCover;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView introView;

  @NonNull
  public final AppCompatTextView bookIntro;

  @NonNull
  public final AppCompatTextView scoreView;

  @NonNull
  public final AppCompatTextView bookScore;

  private ItemBookCityType4GridItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView bookCover, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatTextView bookName, @NonNull AppCompatTextView introView,
      @NonNull AppCompatTextView bookIntro, @NonNull AppCompatTextView scoreView,
      @NonNull AppCompatTextView bookScore) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.titleView = titleView;
    this.bookName = bookName;
    this.introView = introView;
    this.bookIntro = bookIntro;
    this.scoreView = scoreView;
    this.bookScore = bookScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityType4GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityType4GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_city_type4_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityType4GridItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.book_cover;
      AppCompatImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.title_view;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.book_name;
      AppCompatTextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.intro_view;
      AppCompatTextView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.book_intro;
      AppCompatTextView bookIntro = ViewBindings.findChildViewById(rootView, id);
      if (bookIntro == null) {
        break missingId;
      }

      id = R.id.score_view;
      AppCompatTextView scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.book_score;
      AppCompatTextView bookScore = ViewBindings.findChildViewById(rootView, id);
      if (bookScore == null) {
        break missingId;
      }

      return new ItemBookCityType4GridItemBinding((LinearLayout) rootView, bookCover, titleView,
          bookName, introView, bookIntro, scoreView, bookScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
