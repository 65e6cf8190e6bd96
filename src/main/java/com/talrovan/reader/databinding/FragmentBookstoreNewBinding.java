package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talrovan.reader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentBookstoreNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline statusBarGuideline;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final AppCompatTextView searchText;

  @NonNull
  public final AppCompatTextView category;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView progress;

  @NonNull
  public final AppCompatTextView readAction;

  @NonNull
  public final AppCompatImageView close;

  private FragmentBookstoreNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline statusBarGuideline, @NonNull LinearLayout searchBar,
      @NonNull AppCompatTextView searchText, @NonNull AppCompatTextView category,
      @NonNull MagicIndicator indicator, @NonNull ViewPager2 viewPager,
      @NonNull LinearLayout history, @NonNull AppCompatImageView cover,
      @NonNull AppCompatTextView bookName, @NonNull AppCompatTextView progress,
      @NonNull AppCompatTextView readAction, @NonNull AppCompatImageView close) {
    this.rootView = rootView;
    this.statusBarGuideline = statusBarGuideline;
    this.searchBar = searchBar;
    this.searchText = searchText;
    this.category = category;
    this.indicator = indicator;
    this.viewPager = viewPager;
    this.history = history;
    this.cover = cover;
    this.bookName = bookName;
    this.progress = progress;
    this.readAction = readAction;
    this.close = close;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookstoreNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookstoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookstore_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookstoreNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_bar_guideline;
      Guideline statusBarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (statusBarGuideline == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_text;
      AppCompatTextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.category;
      AppCompatTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.book_name;
      AppCompatTextView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.progress;
      AppCompatTextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.read_action;
      AppCompatTextView readAction = ViewBindings.findChildViewById(rootView, id);
      if (readAction == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new FragmentBookstoreNewBinding((ConstraintLayout) rootView, statusBarGuideline,
          searchBar, searchText, category, indicator, viewPager, history, cover, bookName,
          progress, readAction, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
