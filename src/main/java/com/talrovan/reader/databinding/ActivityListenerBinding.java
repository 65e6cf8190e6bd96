package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.listener.ListenerProgressView;
import com.talrovan.reader.R;

/**
 * 听书界面视图绑定。
 */
public final class ActivityListenerBinding implements ViewBinding {
    /**
     * Returned by getRoot(). It is the same object as controlPanel.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView iconBack;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Typed as plain View, so a view of any class with this id is accepted.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatImageView iconPlay;

    @NonNull
    public final AppCompatTextView timeText;

    @NonNull
    public final AppCompatTextView durationText;

    @NonNull
    public final AppCompatImageView coverImage;

    /**
     * Same object as the root returned by getRoot(). bind() does not look it up by id but passes
     * the root for both.
     */
    @NonNull
    public final ConstraintLayout controlPanel;

    @NonNull
    public final AppCompatImageView iconNext;

    @NonNull
    public final ConstraintLayout progressPanel;

    @NonNull
    public final AppCompatTextView chapterText;

    @NonNull
    public final AppCompatTextView authorText;

    @NonNull
    public final AppCompatImageView iconPrevious;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView iconShare;

    @NonNull
    public final AppCompatTextView speedText;

    @NonNull
    public final AppCompatImageView iconSpeed;

    @NonNull
    public final AppCompatImageView iconTimer;

    @NonNull
    public final AppCompatImageView iconVolume;

    @NonNull
    public final AppCompatImageView iconMore;

    @NonNull
    public final ListenerProgressView progressView;

    @NonNull
    public final RecyclerView chapterList;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final AppCompatImageView iconFavorite;

    @NonNull
    public final AppCompatTextView countText;

    @NonNull
    public final AppCompatImageView iconDownload;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AppCompatTextView noteText;

    /**
     * Only bind() calls this, after all twenty-eight lookups succeed. Arguments are positional:
     * the root arrives twice, first as rootLayout and again as controlPanel.
     */
    private ActivityListenerBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView iconBack, @NonNull AppCompatTextView titleText, @NonNull View dividerView, @NonNull AppCompatImageView iconPlay, @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView durationText, @NonNull AppCompatImageView coverImage, @NonNull ConstraintLayout controlPanel, @NonNull AppCompatImageView iconNext, @NonNull ConstraintLayout progressPanel, @NonNull AppCompatTextView chapterText, @NonNull AppCompatTextView authorText, @NonNull AppCompatImageView iconPrevious, @NonNull Guideline guideline, @NonNull AppCompatImageView iconShare, @NonNull AppCompatTextView speedText, @NonNull AppCompatImageView iconSpeed, @NonNull AppCompatImageView iconTimer, @NonNull AppCompatImageView iconVolume, @NonNull AppCompatImageView iconMore, @NonNull ListenerProgressView progressView, @NonNull RecyclerView chapterList, @NonNull AppCompatTextView hintText, @NonNull NestedScrollView scrollContainer, @NonNull AppCompatImageView iconFavorite, @NonNull AppCompatTextView countText, @NonNull AppCompatImageView iconDownload, @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView noteText) {
        this.rootLayout = rootLayout;
        this.iconBack = iconBack;
        this.titleText = titleText;
        this.dividerView = dividerView;
        this.iconPlay = iconPlay;
        this.timeText = timeText;
        this.durationText = durationText;
        this.coverImage = coverImage;
        this.controlPanel = controlPanel;
        this.iconNext = iconNext;
        this.progressPanel = progressPanel;
        this.chapterText = chapterText;
        this.authorText = authorText;
        this.iconPrevious = iconPrevious;
        this.guideline = guideline;
        this.iconShare = iconShare;
        this.speedText = speedText;
        this.iconSpeed = iconSpeed;
        this.iconTimer = iconTimer;
        this.iconVolume = iconVolume;
        this.iconMore = iconMore;
        this.progressView = progressView;
        this.chapterList = chapterList;
        this.hintText = hintText;
        this.scrollContainer = scrollContainer;
        this.iconFavorite = iconFavorite;
        this.countText = countText;
        this.iconDownload = iconDownload;
        this.statusText = statusText;
        this.noteText = noteText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityListenerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated without attaching, so parent only supplies layout params. The view is
     * then added by hand when attachToParent is true, which requires a non-null parent, otherwise
     * addView throws NullPointerException.
     */
    @NonNull
    public static ActivityListenerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fl4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up twenty-eight required views by id, in a fixed order, and fails on the first one
     * absent. rootView must be a ConstraintLayout, and every lookup must also find the expected
     * class, or a ClassCastException is thrown at that assignment.
     */
    @NonNull
    public static ActivityListenerBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that was not found.
        int id;
        // Each failed lookup breaks out of this block, skipping the constructor call and falling
        // through to the single error path below.
        missingId:
        {
            id = R.id.foqw;
            AppCompatImageView iconBack = ViewBindings.findChildViewById(rootView, id);
            if (iconBack == null) {
                break missingId;
            }

            id = R.id.csj;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.xs;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.nc;
            AppCompatImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
            if (iconPlay == null) {
                break missingId;
            }

            id = R.id.vh3;
            AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.vm;
            AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.eeqf;
            AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            // The root is cast here, after seven lookups and before the rest. A missing view among
            // those seven is reported ahead of a wrong root type. A wrong root type is reported
            // ahead of any missing view that comes later.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.dw;
            AppCompatImageView iconNext = ViewBindings.findChildViewById(rootView, id);
            if (iconNext == null) {
                break missingId;
            }

            id = R.id.wjo;
            ConstraintLayout progressPanel = ViewBindings.findChildViewById(rootView, id);
            if (progressPanel == null) {
                break missingId;
            }

            id = R.id.ko5x;
            AppCompatTextView chapterText = ViewBindings.findChildViewById(rootView, id);
            if (chapterText == null) {
                break missingId;
            }

            id = R.id.q63;
            AppCompatTextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.tms;
            AppCompatImageView iconPrevious = ViewBindings.findChildViewById(rootView, id);
            if (iconPrevious == null) {
                break missingId;
            }

            id = R.id.i54l;
            // A Guideline must be present in the hierarchy like any other view, or binding fails.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.v8jq;
            AppCompatImageView iconShare = ViewBindings.findChildViewById(rootView, id);
            if (iconShare == null) {
                break missingId;
            }

            id = R.id.i5xl;
            AppCompatTextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            id = R.id.yxc;
            AppCompatImageView iconSpeed = ViewBindings.findChildViewById(rootView, id);
            if (iconSpeed == null) {
                break missingId;
            }

            id = R.id.idb;
            AppCompatImageView iconTimer = ViewBindings.findChildViewById(rootView, id);
            if (iconTimer == null) {
                break missingId;
            }

            id = R.id.vgbh;
            AppCompatImageView iconVolume = ViewBindings.findChildViewById(rootView, id);
            if (iconVolume == null) {
                break missingId;
            }

            id = R.id.a0j5;
            AppCompatImageView iconMore = ViewBindings.findChildViewById(rootView, id);
            if (iconMore == null) {
                break missingId;
            }

            id = R.id.gy;
            ListenerProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.j5a;
            RecyclerView chapterList = ViewBindings.findChildViewById(rootView, id);
            if (chapterList == null) {
                break missingId;
            }

            id = R.id.ytx;
            AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.exd3;
            NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.fot5;
            AppCompatImageView iconFavorite = ViewBindings.findChildViewById(rootView, id);
            if (iconFavorite == null) {
                break missingId;
            }

            id = R.id.ixiqm;
            AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.n0;
            AppCompatImageView iconDownload = ViewBindings.findChildViewById(rootView, id);
            if (iconDownload == null) {
                break missingId;
            }

            id = R.id.A0;
            AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.t3;
            AppCompatTextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // rootLayout is passed twice, once as the root and once as controlPanel. Both fields
            // therefore always refer to one view.
            return new ActivityListenerBinding(rootLayout, iconBack, titleText, dividerView, iconPlay, timeText, durationText, coverImage, rootLayout, iconNext, progressPanel, chapterText, authorText, iconPrevious, guideline, iconShare, speedText, iconSpeed, iconTimer, iconVolume, iconMore, progressView, chapterList, hintText, scrollContainer, iconFavorite, countText, iconDownload, statusText, noteText);
        }
        // Reached only through a break. The numeric id is turned into its package:type/name form
        // so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in lookup order is named. Others may also be absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
