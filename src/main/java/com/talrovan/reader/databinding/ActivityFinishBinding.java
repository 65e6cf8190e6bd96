package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView statusTitle;

  @NonNull
  public final AppCompatTextView statusSubtitle;

  @NonNull
  public final AppCompatTextView urge;

  @NonNull
  public final AppCompatTextView comments;

  @NonNull
  public final AppCompatTextView bookshelf;

  @NonNull
  public final AppCompatTextView bookstore;

  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final AppCompatTextView recommendTitle;

  @NonNull
  public final AppCompatTextView exchange;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView author;

  @NonNull
  public final AppCompatTextView score;

  @NonNull
  public final AppCompatTextView bookInfo;

  @NonNull
  public final AppCompatTextView chapterTitle;

  @NonNull
  public final AppCompatTextView chapterContent;

  @NonNull
  public final AppCompatTextView read;

  @NonNull
  public final FrameLayout loadingContainer;

  private ActivityFinishBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout topView,
      @NonNull AppCompatImageView back, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView statusTitle, @NonNull AppCompatTextView statusSubtitle,
      @NonNull AppCompatTextView urge, @NonNull AppCompatTextView comments,
      @NonNull AppCompatTextView bookshelf, @NonNull AppCompatTextView bookstore,
      @NonNull LinearLayout recommendLayout, @NonNull AppCompatTextView recommendTitle,
      @NonNull AppCompatTextView exchange, @NonNull AppCompatImageView cover,
      @NonNull AppCompatTextView bookName, @NonNull AppCompatTextView author,
      @NonNull AppCompatTextView score, @NonNull AppCompatTextView bookInfo,
      @NonNull AppCompatTextView chapterTitle, @NonNull AppCompatTextView chapterContent,
      @NonNull AppCompatTextView read, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.topView = topView;
    this.back = back;
    this.scrollView = scrollView;
    this.statusTitle = statusTitle;
    this.statusSubtitle = statusSubtitle;
    this.urge = urge;
    this.comments = comments;
    this.bookshelf = bookshelf;
    this.bookstore = bookstore;
    this.recommendLayout = recommendLayout;
    this.recommendTitle = recommendTitle;
    this.exchange = exchange;
    this.cover = cover;
    this.bookName = bookName;
    this.author = author;
    this.score = score;
    this.bookInfo = bookInfo;
    this.chapterTitle = chapterTitle;
    this.chapterContent = chapterContent;
    this.read = read;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_view;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.status_title;
      AppCompatTextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.status_subtitle;
      AppCompatTextView statusSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (statusSubtitle == null) {
        break missingId;
      }

      id = R.id.urge;
      AppCompatTextView urge = ViewBindings.findChildViewById(rootView, id);
      if (urge == null) {
        break missingId;
      }

      id = R.id.comments;
      AppCompatTextView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.bookshelf;
      AppCompatTextView bookshelf = ViewBindings.findChildViewById(rootView, id);
      if (bookshelf == null) {
        break missingId;
      }

      id = R.id.bookstore;
      AppCompatTextView bookstore = ViewBindings.findChildViewById(rootView, id);
      if (bookstore == null) {
        break missingId;
      }

      id = R.id.recommend_layout;
      LinearLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.recommend_title;
      AppCompatTextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendTitle == null) {
        break missingId;
      }

      id = R.id.exchange;
      AppCompatTextView exchange = ViewBindings.findChildViewById(rootView, id);
      if (exchange == null) {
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

      id = R.id.author;
      AppCompatTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.score;
      AppCompatTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.book_info;
      AppCompatTextView bookInfo = ViewBindings.findChildViewById(rootView, id);
      if (bookInfo == null) {
        break missingId;
      }

      id = R.id.chapter_title;
      AppCompatTextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.chapter_content;
      AppCompatTextView chapterContent = ViewBindings.findChildViewById(rootView, id);
      if (chapterContent == null) {
        break missingId;
      }

      id = R.id.read;
      AppCompatTextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new ActivityFinishBinding((ConstraintLayout) rootView, topView, back, scrollView,
          statusTitle, statusSubtitle, urge, comments, bookshelf, bookstore, recommendLayout,
          recommendTitle, exchange, cover, bookName, author, score, bookInfo, chapterTitle,
          chapterContent, read, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
