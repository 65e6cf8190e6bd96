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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

import com.torbebex.reader.widget.ChapterExpandTextView;
import com.torbebex.reader.widget.ExpandedTextView;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ActivityCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatTextView bookName;

  @NonNull
  public final AppCompatTextView author;

  @NonNull
  public final AppCompatTextView score;

  @NonNull
  public final AppCompatTextView scorePrompt;

  @NonNull
  public final AppCompatTextView readNumber;

  @NonNull
  public final AppCompatTextView readNumberUnit;

  @NonNull
  public final AppCompatTextView chapterCount;

  @NonNull
  public final AppCompatTextView serialStatus;

  @NonNull
  public final AppCompatTextView wordCount;

  @NonNull
  public final ConstraintLayout categoryLayout;

  @NonNull
  public final Flow categoryFlow;

  @NonNull
  public final ExpandedTextView description;

  @NonNull
  public final LinearLayout catalog;

  @NonNull
  public final AppCompatTextView chapterSummary;

  @NonNull
  public final LinearLayout chapter;

  @NonNull
  public final AppCompatTextView chapterTitle;

  @NonNull
  public final ChapterExpandTextView chapterContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final LinearLayout actionInsert;

  @NonNull
  public final AppCompatImageView bookshelfIcon;

  @NonNull
  public final AppCompatTextView bookshelfText;

  @NonNull
  public final AppCompatTextView actionListener;

  @NonNull
  public final AppCompatTextView actionReader;

  @NonNull
  public final FrameLayout loadingContainer;

  private ActivityCoverBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline topGuideline,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatImageView cover,
      @NonNull AppCompatTextView bookName, @NonNull AppCompatTextView author,
      @NonNull AppCompatTextView score, @NonNull AppCompatTextView scorePrompt,
      @NonNull AppCompatTextView readNumber, @NonNull AppCompatTextView readNumberUnit,
      @NonNull AppCompatTextView chapterCount, @NonNull AppCompatTextView serialStatus,
      @NonNull AppCompatTextView wordCount, @NonNull ConstraintLayout categoryLayout,
      @NonNull Flow categoryFlow, @NonNull ExpandedTextView description,
      @NonNull LinearLayout catalog, @NonNull AppCompatTextView chapterSummary,
      @NonNull LinearLayout chapter, @NonNull AppCompatTextView chapterTitle,
      @NonNull ChapterExpandTextView chapterContent, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView back, @NonNull AppCompatTextView toolbarTitle,
      @NonNull LinearLayout actionInsert, @NonNull AppCompatImageView bookshelfIcon,
      @NonNull AppCompatTextView bookshelfText, @NonNull AppCompatTextView actionListener,
      @NonNull AppCompatTextView actionReader, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.topGuideline = topGuideline;
    this.scrollView = scrollView;
    this.cover = cover;
    this.bookName = bookName;
    this.author = author;
    this.score = score;
    this.scorePrompt = scorePrompt;
    this.readNumber = readNumber;
    this.readNumberUnit = readNumberUnit;
    this.chapterCount = chapterCount;
    this.serialStatus = serialStatus;
    this.wordCount = wordCount;
    this.categoryLayout = categoryLayout;
    this.categoryFlow = categoryFlow;
    this.description = description;
    this.catalog = catalog;
    this.chapterSummary = chapterSummary;
    this.chapter = chapter;
    this.chapterTitle = chapterTitle;
    this.chapterContent = chapterContent;
    this.recyclerView = recyclerView;
    this.back = back;
    this.toolbarTitle = toolbarTitle;
    this.actionInsert = actionInsert;
    this.bookshelfIcon = bookshelfIcon;
    this.bookshelfText = bookshelfText;
    this.actionListener = actionListener;
    this.actionReader = actionReader;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.score_prompt;
      AppCompatTextView scorePrompt = ViewBindings.findChildViewById(rootView, id);
      if (scorePrompt == null) {
        break missingId;
      }

      id = R.id.read_number;
      AppCompatTextView readNumber = ViewBindings.findChildViewById(rootView, id);
      if (readNumber == null) {
        break missingId;
      }

      id = R.id.read_number_unit;
      AppCompatTextView readNumberUnit = ViewBindings.findChildViewById(rootView, id);
      if (readNumberUnit == null) {
        break missingId;
      }

      id = R.id.chapter_count;
      AppCompatTextView chapterCount = ViewBindings.findChildViewById(rootView, id);
      if (chapterCount == null) {
        break missingId;
      }

      id = R.id.serial_status;
      AppCompatTextView serialStatus = ViewBindings.findChildViewById(rootView, id);
      if (serialStatus == null) {
        break missingId;
      }

      id = R.id.word_count;
      AppCompatTextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      id = R.id.category_layout;
      ConstraintLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_flow;
      Flow categoryFlow = ViewBindings.findChildViewById(rootView, id);
      if (categoryFlow == null) {
        break missingId;
      }

      id = R.id.description;
      ExpandedTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.catalog;
      LinearLayout catalog = ViewBindings.findChildViewById(rootView, id);
      if (catalog == null) {
        break missingId;
      }

      id = R.id.chapter_summary;
      AppCompatTextView chapterSummary = ViewBindings.findChildViewById(rootView, id);
      if (chapterSummary == null) {
        break missingId;
      }

      id = R.id.chapter;
      LinearLayout chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.chapter_title;
      AppCompatTextView chapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitle == null) {
        break missingId;
      }

      id = R.id.chapter_content;
      ChapterExpandTextView chapterContent = ViewBindings.findChildViewById(rootView, id);
      if (chapterContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.action_insert;
      LinearLayout actionInsert = ViewBindings.findChildViewById(rootView, id);
      if (actionInsert == null) {
        break missingId;
      }

      id = R.id.bookshelf_icon;
      AppCompatImageView bookshelfIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookshelfIcon == null) {
        break missingId;
      }

      id = R.id.bookshelf_text;
      AppCompatTextView bookshelfText = ViewBindings.findChildViewById(rootView, id);
      if (bookshelfText == null) {
        break missingId;
      }

      id = R.id.action_listener;
      AppCompatTextView actionListener = ViewBindings.findChildViewById(rootView, id);
      if (actionListener == null) {
        break missingId;
      }

      id = R.id.action_reader;
      AppCompatTextView actionReader = ViewBindings.findChildViewById(rootView, id);
      if (actionReader == null) {
        break missingId;
      }

      id = R.id.loading_container;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      return new ActivityCoverBinding((ConstraintLayout) rootView, topGuideline, scrollView, cover,
          bookName, author, score, scorePrompt, readNumber, readNumberUnit, chapterCount,
          serialStatus, wordCount, categoryLayout, categoryFlow, description, catalog,
          chapterSummary, chapter, chapterTitle, chapterContent, recyclerView, back, toolbarTitle,
          actionInsert, bookshelfIcon, bookshelfText, actionListener, actionReader,
          loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
