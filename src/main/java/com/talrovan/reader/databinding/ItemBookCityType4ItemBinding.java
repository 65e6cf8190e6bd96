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
public final class ItemBookCityType4ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rlBookContent;

  @NonNull
  public final AppCompatImageView bookCover;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView bookIntro;

  @NonNull
  public final AppCompatTextView bookCategory;

  @NonNull
  public final AppCompatTextView bookInfo;

  @NonNull
  public final AppCompatTextView bookSortValue;

  private ItemBookCityType4ItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlBookContent, @NonNull AppCompatImageView bookCover,
      @NonNull AppCompatTextView bookName, @NonNull AppCompatTextView bookIntro,
      @NonNull AppCompatTextView bookCategory, @NonNull AppCompatTextView bookInfo,
      @NonNull AppCompatTextView bookSortValue) {
    this.rootView = rootView;
    this.rlBookContent = rlBookContent;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.bookIntro = bookIntro;
    this.bookCategory = bookCategory;
    this.bookInfo = bookInfo;
    this.bookSortValue = bookSortValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookCityType4ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookCityType4ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_city_type4_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookCityType4ItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_book_content;
      LinearLayout rlBookContent = ViewBindings.findChildViewById(rootView, id);
      if (rlBookContent == null) {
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

      id = R.id.book_intro;
      AppCompatTextView bookIntro = ViewBindings.findChildViewById(rootView, id);
      if (bookIntro == null) {
        break missingId;
      }

      id = R.id.book_category;
      AppCompatTextView bookCategory = ViewBindings.findChildViewById(rootView, id);
      if (bookCategory == null) {
        break missingId;
      }

      id = R.id.book_info;
      AppCompatTextView bookInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookInfo == null) {
        break missingId;
      }

      id = R.id.book_sort_value;
      AppCompatTextView bookSortValue = ViewBindings.findChildViewById(rootView, id);
      if (bookSortValue == null) {
        break missingId;
      }

      return new ItemBookCityType4ItemBinding((LinearLayout) rootView, rlBookContent, bookCover,
          bookName, bookIntro, bookCategory, bookInfo, bookSortValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
