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
public final class FragmentBookstoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final AppCompatTextView search;

  @NonNull
  public final AppCompatTextView category;

  @NonNull
  public final AppCompatTextView task;

  @NonNull
  public final AppCompatTextView hotWord;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView readProgress;

  @NonNull
  public final AppCompatTextView readAction;

  @NonNull
  public final AppCompatImageView close;

  private FragmentBookstoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline topGuideline, @NonNull MagicIndicator magicIndicator,
      @NonNull AppCompatTextView search, @NonNull AppCompatTextView category,
      @NonNull AppCompatTextView task, @NonNull AppCompatTextView hotWord,
      @NonNull ViewPager2 viewPager, @NonNull LinearLayout history,
      @NonNull AppCompatImageView cover, @NonNull AppCompatTextView bookName,
      @NonNull AppCompatTextView readProgress, @NonNull AppCompatTextView readAction,
      @NonNull AppCompatImageView close) {
    this.rootView = rootView;
    this.topGuideline = topGuideline;
    this.magicIndicator = magicIndicator;
    this.search = search;
    this.category = category;
    this.task = task;
    this.hotWord = hotWord;
    this.viewPager = viewPager;
    this.history = history;
    this.cover = cover;
    this.bookName = bookName;
    this.readProgress = readProgress;
    this.readAction = readAction;
    this.close = close;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookstore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookstoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatTextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.category;
      AppCompatTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.task;
      AppCompatTextView task = ViewBindings.findChildViewById(rootView, id);
      if (task == null) {
        break missingId;
      }

      id = R.id.hot_word;
      AppCompatTextView hotWord = ViewBindings.findChildViewById(rootView, id);
      if (hotWord == null) {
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

      id = R.id.read_progress;
      AppCompatTextView readProgress = ViewBindings.findChildViewById(rootView, id);
      if (readProgress == null) {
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

      return new FragmentBookstoreBinding((ConstraintLayout) rootView, topGuideline,
          magicIndicator, search, category, task, hotWord, viewPager, history, cover, bookName,
          readProgress, readAction, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
