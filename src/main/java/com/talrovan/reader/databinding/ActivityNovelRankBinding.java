/*
 * Gives callers typed references to the ranking screen's layout: an app bar, a custom title view
 * and a ViewPager2. inflate inflates the layout and passes its root to bind. bind finds the three
 * child views in order and casts the root to CoordinatorLayout. If a view is absent, bind throws a
 * NullPointerException naming the first missing ID.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calmeno.novel.widget.RankTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.talrovan.reader.R;

/**
 * 书籍排行榜视图绑定。
 */
public final class ActivityNovelRankBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind fills it by casting the view it receives to
     * CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RankTitleView rankTitle;

    @NonNull
    public final ViewPager2 rankPager;

    private ActivityNovelRankBinding(@NonNull CoordinatorLayout rootLayout, @NonNull AppBarLayout appBar, @NonNull RankTitleView rankTitle, @NonNull ViewPager2 rankPager) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.rankTitle = rankTitle;
        this.rankPager = rankPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityNovelRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNovelRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here; attaching is done below only when the flag asks for it, and
        // then parent must be non-null.
        View root = inflater.inflate(R.layout.w7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Three lookups run in order. A null result breaks out with id still set to that ID, and the
     * later lookups are skipped.
     */
    @NonNull
    public static ActivityNovelRankBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.reu;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.flp;
            RankTitleView rankTitle = ViewBindings.findChildViewById(rootView, id);
            if (rankTitle == null) {
                break missingId;
            }

            id = R.id.g3;
            ViewPager2 rankPager = ViewBindings.findChildViewById(rootView, id);
            if (rankPager == null) {
                break missingId;
            }

            // Reached only when all three views are found; a root that is not a CoordinatorLayout
            // throws ClassCastException here.
            return new ActivityNovelRankBinding((CoordinatorLayout) rootView, appBar, rankTitle, rankPager);
        }
        // id holds the first ID whose lookup failed, turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
