/*
 * Binds the R.layout.kth8 item, a ConstraintLayout root holding three AppCompatTextViews and one
 * AppCompatImageView. inflate routes through inflateWithParent, which inflates the view detached,
 * attaches it on request and then calls bind. bind resolves the four children by ID and builds an
 * immutable holder, or throws naming the first ID it could not find.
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
 * View Binding for kth8.xml
 * 素材任务项目视图的绑定类
 */
public final class ItemTaskMaterialJobBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind stores the root view both here and in contentLayout, so they are
     * always the same instance.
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
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatTextView action;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView desc;

    @NonNull
    public final AppCompatImageView icon;

    private ItemTaskMaterialJobBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatImageView iconView,
            @NonNull AppCompatTextView valueText,
            @NonNull ConstraintLayout container, @NonNull AppCompatTextView action,
            @NonNull AppCompatTextView title, @NonNull AppCompatTextView desc,
            @NonNull AppCompatImageView icon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.valueText = valueText;
        this.container = container;
        this.action = action;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
    }

    @NonNull
    public static ItemTaskMaterialJobBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean addToParent) {
        // Passing parent supplies layout params without attaching. The view is added only by the
        // addView below, which requires a non-null parent when addToParent is true.
        View root = inflater.inflate(R.layout.kth8, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTaskMaterialJobBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemTaskMaterialJobBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of this labeled block leaves it naming the
        // first missing view for the exception after the block.
        missingId: {
            id = R.id.foqw;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast rather than looked up, because findChildViewById searches only
            // descendants. A root of another class throws ClassCastException here, after titleText
            // has been found.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // foqw, qa22, wnpg and D0 are the same resource IDs that ItemTaskDailyBinding binds to
            // titleText, statusText, iconView and rewardText. Each field here therefore maps to
            // whichever view carries that ID in kth8.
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

            id = R.id.D0;
            AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            ConstraintLayout container = contentLayout;


            AppCompatTextView action = valueText;


            AppCompatTextView title = titleText;


            AppCompatTextView desc = subtitleText;


            AppCompatImageView icon = iconView;


            return new ItemTaskMaterialJobBinding(
                    contentLayout,
                    titleText,
                    contentLayout,
                    subtitleText,
                    iconView,
                    valueText,
                    container, action, title, desc, icon);
        }
        // Reached only through a break. getResourceName converts the numeric ID into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
