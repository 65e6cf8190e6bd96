/*
 * Binds the R.layout.z17b item so callers can reach its four AppCompatTextViews and one
 * AppCompatImageView as typed fields instead of repeated findViewById calls. inflate delegates to
 * inflateWithParent, which inflates the view detached, attaches it to the parent only on request,
 * and then always hands the root to bind. bind resolves every child once and throws if any is
 * absent. Otherwise it builds an immutable holder whose root and contentLayout are the same view.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

/**
 * View Binding for z17b.xml
 * 每日任务项目视图的绑定类
 */
public final class ItemTaskDailyBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind passes the root view both here and into contentLayout, so the two
     * fields always hold the same ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView innerLayout;

    /**
     * 根布局
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView rewardText;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView desc;

    @NonNull
    public final AppCompatTextView action;

    @NonNull
    public final AppCompatTextView actionTime;

    private ItemTaskDailyBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView innerLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView statusText,
            @NonNull AppCompatImageView iconView,
            @NonNull AppCompatTextView rewardText,
            @NonNull ConstraintLayout container, @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView title, @NonNull AppCompatTextView desc,
            @NonNull AppCompatTextView action, @NonNull AppCompatTextView actionTime) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.innerLayout = innerLayout;
        this.contentLayout = contentLayout;
        this.statusText = statusText;
        this.iconView = iconView;
        this.rewardText = rewardText;
        this.container = container;
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.action = action;
        this.actionTime = actionTime;
    }

    @NonNull
    public static ItemTaskDailyBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean addToParent) {
        // Passing parent lets the inflater derive the root's layout params from that parent's
        // type. attachToRoot is false, so the view is added only by the explicit addView below.
        // With a null parent the root gets no parent-derived layout params.
        View root = inflater.inflate(R.layout.z17b, parent, false);
        // When addToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTaskDailyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemTaskDailyBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching. Breaking out of this labeled block
        // therefore leaves id holding the first missing view's ID, and the throw below names it.
        missingId: {
            id = R.id.foqw;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when none carries the ID. A view with the ID but of another class fails this
            // cast with ClassCastException rather than the missing-view exception.
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.vq1u2;
            AppCompatTextView innerLayout = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root that is not a ConstraintLayout fails
            // here with ClassCastException before the remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.qa22;
            AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.wnpg;
            AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.D0;
            AppCompatTextView rewardText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (rewardText == null) {
                break missingId;
            }

            ConstraintLayout container = contentLayout;


            AppCompatImageView icon = iconView;


            AppCompatTextView title = titleText;


            AppCompatTextView desc = innerLayout;


            AppCompatTextView action = statusText;


            AppCompatTextView actionTime = rewardText;


            return new ItemTaskDailyBinding(
                    contentLayout,
                    titleText,
                    innerLayout,
                    contentLayout,
                    statusText,
                    iconView,
                    rewardText,
                    container, icon, title, desc, action, actionTime);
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
