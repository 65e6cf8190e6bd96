/*
 * Binds the R.layout.nup item, a ConstraintLayout root with four AppCompatTextViews, an
 * AppCompatImageView, a HorizontalScrollView and a LinearLayoutCompat. inflate routes through
 * inflateWithParent, which inflates the view detached, attaches it on request and always ends in
 * bind. bind resolves the seven children in a fixed order and throws naming the first missing ID.
 * Otherwise it builds an immutable holder whose root and contentLayout are one view.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * View Binding for nup.xml
 * 阅读时间任务项目视图的绑定类
 */
public final class ItemTaskReadTimeBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind passes the root view for both this and contentLayout, so they are
     * always the same ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * 根布局
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final HorizontalScrollView scrollView;

    /**
     * Found by its own ID from the root, not through scrollView, so the binding does not depend on
     * how the two are nested.
     */
    @NonNull
    public final LinearLayoutCompat tagLayout;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView action;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvScore;

    @NonNull
    public final LinearLayoutCompat planContainer;

    private ItemTaskReadTimeBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatImageView iconView,
            @NonNull AppCompatTextView valueText,
            @NonNull HorizontalScrollView scrollView,
            @NonNull LinearLayoutCompat tagLayout,
            @NonNull AppCompatTextView footerText,
            @NonNull ConstraintLayout container, @NonNull AppCompatTextView action,
            @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvDesc,
            @NonNull AppCompatTextView tvScore, @NonNull LinearLayoutCompat planContainer) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.valueText = valueText;
        this.scrollView = scrollView;
        this.tagLayout = tagLayout;
        this.footerText = footerText;
        this.container = container;
        this.action = action;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
        this.tvScore = tvScore;
        this.planContainer = planContainer;
    }

    @NonNull
    public static ItemTaskReadTimeBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean addToParent) {
        // Passing parent supplies layout params from that parent's type. attachToRoot is false, so
        // the view is attached only through the addView below.
        View root = inflater.inflate(R.layout.nup, parent, false);
        // When true, parent must be non-null, because addView is called on it directly.
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTaskReadTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemTaskReadTimeBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup. A break out of this labeled block therefore leaves
        // id at the first missing view, and the throw after the block names it.
        missingId: {
            id = R.id.foqw;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast rather than looked up, because findChildViewById searches
            // descendants only. A non-ConstraintLayout root throws ClassCastException here, after
            // titleText has been found.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.qa22;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.wnpg;
            AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // valueText comes from u2s, while D0 is bound to footerText below. In
            // ItemTaskMaterialJobBinding and ItemTaskDailyBinding, D0 is bound to valueText and
            // rewardText instead. Code shared across these bindings should therefore go through
            // the fields, not the raw ID.
            id = R.id.u2s;
            AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.exd3;
            HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.H;
            LinearLayoutCompat tagLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = R.id.D0;
            AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // contentLayout fills both the rootLayout and contentLayout parameters. Four arguments
            // share the AppCompatTextView type, so swapping them compiles silently, and the order
            // must follow the constructor's parameter list.
            ConstraintLayout container = contentLayout;

            AppCompatTextView action = footerText;

            AppCompatTextView tvTitle = titleText;

            AppCompatTextView tvDesc = subtitleText;

            AppCompatTextView tvScore = valueText;

            LinearLayoutCompat planContainer = tagLayout;

            return new ItemTaskReadTimeBinding(
                    contentLayout,
                    titleText,
                    contentLayout,
                    subtitleText,
                    iconView,
                    valueText,
                    scrollView,
                    tagLayout,
                    footerText,
                    container, action, tvTitle, tvDesc, tvScore, planContainer);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
