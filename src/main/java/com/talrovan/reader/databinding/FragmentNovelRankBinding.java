package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calmeno.novel.widget.RankTitleView;

import com.talrovan.reader.R;

/**
 * Holds the views of one inflated layout. Fields are final and non-null after construction.
 */
public final class FragmentNovelRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RankTitleView rankTopView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentNovelRankBinding(@NonNull LinearLayout rootView, @NonNull RankTitleView rankTopView, @NonNull LinearLayout contentLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rankTopView = rankTopView;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNovelRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNovelRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_novel_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNovelRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rank_top_view;
      RankTitleView rankTopView = ViewBindings.findChildViewById(rootView, id);
      if (rankTopView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentNovelRankBinding((LinearLayout) rootView, rankTopView, contentLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
