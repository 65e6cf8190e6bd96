/*
 * Gives callers typed references to the views of the listening screen layout. As with the other
 * bindings, inflate inflates the layout, can attach it to a parent, and hands the root to bind.
 * bind looks up twenty-nine views by ID in a fixed order and throws a NullPointerException naming
 * the first one it cannot find. The root is cast to ConstraintLayout and stored twice: once as the
 * private root returned by getRoot, and once as the public controlPanel field. Every field is
 * final and assigned once in the private constructor.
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
     * Root returned by getRoot; bind fills it by casting the view it receives.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final AppCompatTextView bookName;

    /**
     * Typed as plain View, so a view of any class under this ID passes the lookup without a cast
     * error.
     */
    @NonNull
    public final View pageBackground;

    @NonNull
    public final AppCompatImageView action;

    @NonNull
    public final AppCompatTextView timingTips;

    @NonNull
    public final AppCompatTextView durationTips;

    @NonNull
    public final AppCompatImageView cover;

    /**
     * bind passes the root itself for this field, so controlPanel and getRoot() return the same
     * object, not a child found by ID.
     */
    @NonNull
    public final ConstraintLayout controlPanel;

    @NonNull
    public final AppCompatImageView next;

    /**
     * Unlike controlPanel, this one is found by its own ID below the root.
     */
    @NonNull
    public final ConstraintLayout loadingContainer;

    @NonNull
    public final AppCompatTextView chapterName;

    @NonNull
    public final AppCompatTextView previousTime;

    @NonNull
    public final AppCompatImageView previous;

    /**
     * A constraint Guideline; it is still a View, so findChildViewById can resolve it like the
     * others.
     */
    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final AppCompatImageView duration;

    @NonNull
    public final AppCompatTextView speechTips;

    @NonNull
    public final AppCompatImageView speech;

    @NonNull
    public final AppCompatImageView timing;

    @NonNull
    public final AppCompatImageView voiceContainer;

    @NonNull
    public final AppCompatImageView catalog;

    /**
     * Custom view type; the lookup result is cast to ListenerProgressView when assigned.
     */
    @NonNull
    public final ListenerProgressView progressView;

    @NonNull
    public final RecyclerView recommendResult;

    @NonNull
    public final AppCompatTextView unlockTips;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatImageView insert;

    @NonNull
    public final AppCompatTextView catalogTips;

    @NonNull
    public final AppCompatImageView nextTime;

    @NonNull
    public final AppCompatTextView freeTag;

    @NonNull
    public final AppCompatTextView insertTips;

    @NonNull
    public final AppCompatTextView recommendTitle;

    /**
     * Called only from bind. It stores each argument as given; the rootLayout and controlPanel
     * parameters both receive the same root reference.
     */
    private ActivityListenerBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView close, @NonNull AppCompatTextView bookName, @NonNull View pageBackground, @NonNull AppCompatImageView action, @NonNull AppCompatTextView timingTips, @NonNull AppCompatTextView durationTips, @NonNull AppCompatImageView cover, @NonNull ConstraintLayout controlPanel, @NonNull AppCompatImageView next, @NonNull ConstraintLayout loadingContainer, @NonNull AppCompatTextView chapterName, @NonNull AppCompatTextView previousTime, @NonNull AppCompatImageView previous, @NonNull Guideline topGuideline, @NonNull AppCompatImageView duration, @NonNull AppCompatTextView speechTips, @NonNull AppCompatImageView speech, @NonNull AppCompatImageView timing, @NonNull AppCompatImageView voiceContainer, @NonNull AppCompatImageView catalog, @NonNull ListenerProgressView progressView, @NonNull RecyclerView recommendResult, @NonNull AppCompatTextView unlockTips, @NonNull NestedScrollView scrollView, @NonNull AppCompatImageView insert, @NonNull AppCompatTextView catalogTips, @NonNull AppCompatImageView nextTime, @NonNull AppCompatTextView freeTag, @NonNull AppCompatTextView insertTips, @NonNull AppCompatTextView recommendTitle) {
        this.rootLayout = rootLayout;
        this.close = close;
        this.bookName = bookName;
        this.pageBackground = pageBackground;
        this.action = action;
        this.timingTips = timingTips;
        this.durationTips = durationTips;
        this.cover = cover;
        this.controlPanel = controlPanel;
        this.next = next;
        this.loadingContainer = loadingContainer;
        this.chapterName = chapterName;
        this.previousTime = previousTime;
        this.previous = previous;
        this.topGuideline = topGuideline;
        this.duration = duration;
        this.speechTips = speechTips;
        this.speech = speech;
        this.timing = timing;
        this.voiceContainer = voiceContainer;
        this.catalog = catalog;
        this.progressView = progressView;
        this.recommendResult = recommendResult;
        this.unlockTips = unlockTips;
        this.scrollView = scrollView;
        this.insert = insert;
        this.catalogTips = catalogTips;
        this.nextTime = nextTime;
        this.freeTag = freeTag;
        this.insertTips = insertTips;
        this.recommendTitle = recommendTitle;
    }

    /**
     * Returns the view bind received, cast to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Passes a null parent, so the root gets no container layout params and is added to no view.
     */
    @NonNull
    public static ActivityListenerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListenerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even with a parent; attaching is left to the flag below, while the
        // inflater may still use the parent for layout params.
        View root = inflater.inflate(R.layout.fl4, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws while the root is already in the
        // parent.
        return bind(root);
    }

    /**
     * Each lookup sets id before the search, so a null result breaks out of the labelled block
     * with id naming that view. Later lookups are then skipped.
     */
    @NonNull
    public static ActivityListenerBinding bind(@NonNull View rootView) {
        // Kept outside the block so its value survives the break and can be turned into the error
        // message.
        int id;
        missingId:
        {
            // Example: if this first view is absent, id is R.id.foqw at the break, and the message
            // names that resource even if other views are also missing.
            id = R.id.foqw;
            AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.csj;
            AppCompatTextView bookName = ViewBindings.findChildViewById(rootView, id);
            if (bookName == null) {
                break missingId;
            }

            id = R.id.xs;
            // Its class is never checked, since the target type is View; only absence makes it
            // fail.
            View pageBackground = ViewBindings.findChildViewById(rootView, id);
            if (pageBackground == null) {
                break missingId;
            }

            id = R.id.nc;
            AppCompatImageView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            id = R.id.vh3;
            AppCompatTextView timingTips = ViewBindings.findChildViewById(rootView, id);
            if (timingTips == null) {
                break missingId;
            }

            id = R.id.vm;
            AppCompatTextView durationTips = ViewBindings.findChildViewById(rootView, id);
            if (durationTips == null) {
                break missingId;
            }

            id = R.id.eeqf;
            AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            // The cast sits between lookups. If the root is not a ConstraintLayout,
            // ClassCastException is thrown after the first seven views are found and before the
            // rest are searched. A missing view among those first seven is reported instead,
            // because its break comes first.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.dw;
            AppCompatImageView next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.wjo;
            // A nested ConstraintLayout found by ID; a view of another class here throws
            // ClassCastException on assignment rather than breaking out as missing.
            ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.ko5x;
            AppCompatTextView chapterName = ViewBindings.findChildViewById(rootView, id);
            if (chapterName == null) {
                break missingId;
            }

            id = R.id.q63;
            AppCompatTextView previousTime = ViewBindings.findChildViewById(rootView, id);
            if (previousTime == null) {
                break missingId;
            }

            id = R.id.tms;
            AppCompatImageView previous = ViewBindings.findChildViewById(rootView, id);
            if (previous == null) {
                break missingId;
            }

            id = R.id.i54l;
            Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.v8jq;
            AppCompatImageView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.i5xl;
            AppCompatTextView speechTips = ViewBindings.findChildViewById(rootView, id);
            if (speechTips == null) {
                break missingId;
            }

            id = R.id.yxc;
            AppCompatImageView speech = ViewBindings.findChildViewById(rootView, id);
            if (speech == null) {
                break missingId;
            }

            id = R.id.idb;
            AppCompatImageView timing = ViewBindings.findChildViewById(rootView, id);
            if (timing == null) {
                break missingId;
            }

            id = R.id.vgbh;
            AppCompatImageView voiceContainer = ViewBindings.findChildViewById(rootView, id);
            if (voiceContainer == null) {
                break missingId;
            }

            id = R.id.a0j5;
            AppCompatImageView catalog = ViewBindings.findChildViewById(rootView, id);
            if (catalog == null) {
                break missingId;
            }

            id = R.id.gy;
            // Custom type; the assignment casts the generic result, so the layout must declare a
            // ListenerProgressView under this ID.
            ListenerProgressView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.j5a;
            RecyclerView recommendResult = ViewBindings.findChildViewById(rootView, id);
            if (recommendResult == null) {
                break missingId;
            }

            id = R.id.ytx;
            AppCompatTextView unlockTips = ViewBindings.findChildViewById(rootView, id);
            if (unlockTips == null) {
                break missingId;
            }

            id = R.id.exd3;
            // Cast to NestedScrollView on assignment, with the same rule as the other typed
            // lookups.
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.fot5;
            AppCompatImageView insert = ViewBindings.findChildViewById(rootView, id);
            if (insert == null) {
                break missingId;
            }

            id = R.id.ixiqm;
            AppCompatTextView catalogTips = ViewBindings.findChildViewById(rootView, id);
            if (catalogTips == null) {
                break missingId;
            }

            id = R.id.n0;
            AppCompatImageView nextTime = ViewBindings.findChildViewById(rootView, id);
            if (nextTime == null) {
                break missingId;
            }

            id = R.id.A0;
            AppCompatTextView freeTag = ViewBindings.findChildViewById(rootView, id);
            if (freeTag == null) {
                break missingId;
            }

            id = R.id.t3;
            AppCompatTextView insertTips = ViewBindings.findChildViewById(rootView, id);
            if (insertTips == null) {
                break missingId;
            }

            // Last required lookup; reaching the return means all twenty-nine views were found.
            id = R.id.recommendTitle;
            AppCompatTextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
            if (recommendTitle == null) {
                break missingId;
            }

            // rootLayout appears twice, in the root position and in the controlPanel position.
            // Argument order must match the constructor exactly, because many neighbouring
            // parameters share a type.
            return new ActivityListenerBinding(rootLayout, close, bookName, pageBackground, action, timingTips, durationTips, cover, rootLayout, next, loadingContainer, chapterName, previousTime, previous, topGuideline, duration, speechTips, speech, timing, voiceContainer, catalog, progressView, recommendResult, unlockTips, scrollView, insert, catalogTips, nextTime, freeTag, insertTips, recommendTitle);
        }
        // id still holds the ID whose lookup failed, and getResourceName gives its name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
