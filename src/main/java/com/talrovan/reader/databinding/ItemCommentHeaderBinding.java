package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class ItemCommentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView scoreText;

  @NonNull
  public final AppCompatTextView scoreCountText;

  @NonNull
  public final ProgressBar progressFive;

  @NonNull
  public final ProgressBar progressFour;

  @NonNull
  public final ProgressBar progressThree;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final AppCompatTextView allCommentsText;

  @NonNull
  public final RadioGroup tabGroup;

  private ItemCommentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView scoreText, @NonNull AppCompatTextView scoreCountText,
      @NonNull ProgressBar progressFive, @NonNull ProgressBar progressFour,
      @NonNull ProgressBar progressThree, @NonNull ProgressBar progressTwo,
      @NonNull ProgressBar progressOne, @NonNull AppCompatTextView allCommentsText,
      @NonNull RadioGroup tabGroup) {
    this.rootView = rootView;
    this.scoreText = scoreText;
    this.scoreCountText = scoreCountText;
    this.progressFive = progressFive;
    this.progressFour = progressFour;
    this.progressThree = progressThree;
    this.progressTwo = progressTwo;
    this.progressOne = progressOne;
    this.allCommentsText = allCommentsText;
    this.tabGroup = tabGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.score_text;
      AppCompatTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.score_count_text;
      AppCompatTextView scoreCountText = ViewBindings.findChildViewById(rootView, id);
      if (scoreCountText == null) {
        break missingId;
      }

      id = R.id.progress_five;
      ProgressBar progressFive = ViewBindings.findChildViewById(rootView, id);
      if (progressFive == null) {
        break missingId;
      }

      id = R.id.progress_four;
      ProgressBar progressFour = ViewBindings.findChildViewById(rootView, id);
      if (progressFour == null) {
        break missingId;
      }

      id = R.id.progress_three;
      ProgressBar progressThree = ViewBindings.findChildViewById(rootView, id);
      if (progressThree == null) {
        break missingId;
      }

      id = R.id.progress_two;
      ProgressBar progressTwo = ViewBindings.findChildViewById(rootView, id);
      if (progressTwo == null) {
        break missingId;
      }

      id = R.id.progress_one;
      ProgressBar progressOne = ViewBindings.findChildViewById(rootView, id);
      if (progressOne == null) {
        break missingId;
      }

      id = R.id.all_comments_text;
      AppCompatTextView allCommentsText = ViewBindings.findChildViewById(rootView, id);
      if (allCommentsText == null) {
        break missingId;
      }

      id = R.id.tab_group;
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      return new ItemCommentHeaderBinding((LinearLayout) rootView, scoreText, scoreCountText,
          progressFive, progressFour, progressThree, progressTwo, progressOne, allCommentsText,
          tabGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
