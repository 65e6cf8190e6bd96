/*
 * Gives callers typed references to the views of the home layout, so they need no findViewById
 * calls of their own. A binding comes from inflate, which inflates the layout and can attach it to
 * a parent, or from bind, which works on a root that is already inflated. bind resolves eighteen
 * views by ID and stops with a NullPointerException naming the first ID it cannot find. It then
 * exposes seventeen of those views a second time under tab-related names, so pairs of fields such
 * as containerLeft and bookshelf hold the same view object. Every field is final and set once by
 * the private constructor.
 */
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.CustomFrameLayout;
import com.talrovan.reader.R;

/**
 * 首页视图绑定类。
 */
public final class ActivityHomeBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the view it receives to FrameLayout only after all lookups
     * succeed, so a root of another class throws ClassCastException at that point.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView iconPrimary;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final LinearLayoutCompat containerLeft;

    @NonNull
    public final LinearLayoutCompat containerRight;

    @NonNull
    public final AppCompatImageView iconSecondary;

    @NonNull
    public final AppCompatTextView labelText;

    /**
     * The only looked-up view that bind does not also store under a second, tab-related field.
     */
    @NonNull
    public final CustomFrameLayout contentFrame;

    @NonNull
    public final LinearLayoutCompat toolbarRow;

    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final AppCompatImageView imageBanner;

    @NonNull
    public final AppCompatImageView iconTertiary;

    @NonNull
    public final LinearLayoutCompat listRow;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final AppCompatTextView footerText;

    @NonNull
    public final LinearLayoutCompat actionRow;

    @NonNull
    public final AppCompatImageView actionIcon;

    @NonNull
    public final AppCompatTextView actionText;

    /**
     * Same object as containerLeft. bind copies that reference instead of doing a separate lookup,
     * so a change made through either field affects one view.
     */
    @NonNull
    public final LinearLayoutCompat bookshelf;

    @NonNull
    public final LinearLayoutCompat bookstore;

    @NonNull
    public final LinearLayoutCompat welfare;

    @NonNull
    public final LinearLayoutCompat mine;

    @NonNull
    public final LinearLayoutCompat drama;

    /**
     * Same object as iconPrimary; it has no lookup of its own.
     */
    @NonNull
    public final AppCompatImageView icBook;

    @NonNull
    public final AppCompatImageView icBookActive;

    @NonNull
    public final AppCompatImageView icSearchNormal;

    @NonNull
    public final AppCompatImageView ivSearchBg;

    @NonNull
    public final AppCompatImageView tvSearch;

    /**
     * Same object as footerLayout; it has no lookup of its own.
     */
    @NonNull
    public final LinearLayout llBottomTab;

    /**
     * Same object as titleText; it has no lookup of its own.
     */
    @NonNull
    public final AppCompatTextView bookShelfTabText;

    @NonNull
    public final AppCompatTextView bookstoreTabText;

    @NonNull
    public final AppCompatTextView welfareTabText;

    @NonNull
    public final AppCompatTextView mineTabText;

    @NonNull
    public final AppCompatTextView dramaTabText;

    /**
     * Same object as actionText; it has no lookup of its own.
     */
    @NonNull
    public final AppCompatTextView tips;

    /**
     * Called only from bind. It stores each argument as given; the seventeen alias parameters
     * receive references that bind already passes earlier in the same call.
     */
    private ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView iconPrimary, @NonNull AppCompatTextView titleText, @NonNull LinearLayoutCompat containerLeft, @NonNull LinearLayoutCompat containerRight, @NonNull AppCompatImageView iconSecondary, @NonNull AppCompatTextView labelText, @NonNull CustomFrameLayout contentFrame, @NonNull LinearLayoutCompat toolbarRow, @NonNull AppCompatTextView captionText, @NonNull AppCompatImageView imageBanner, @NonNull AppCompatImageView iconTertiary, @NonNull LinearLayoutCompat listRow, @NonNull AppCompatTextView subtitleText, @NonNull LinearLayout footerLayout, @NonNull AppCompatTextView footerText, @NonNull LinearLayoutCompat actionRow, @NonNull AppCompatImageView actionIcon, @NonNull AppCompatTextView actionText,
        @NonNull LinearLayoutCompat bookshelf, @NonNull LinearLayoutCompat bookstore,
        @NonNull LinearLayoutCompat welfare, @NonNull LinearLayoutCompat mine,
        @NonNull LinearLayoutCompat drama, @NonNull AppCompatImageView icBook,
        @NonNull AppCompatImageView icBookActive, @NonNull AppCompatImageView icSearchNormal,
        @NonNull AppCompatImageView ivSearchBg, @NonNull AppCompatImageView tvSearch,
        @NonNull LinearLayout llBottomTab, @NonNull AppCompatTextView bookShelfTabText,
        @NonNull AppCompatTextView bookstoreTabText, @NonNull AppCompatTextView welfareTabText,
        @NonNull AppCompatTextView mineTabText, @NonNull AppCompatTextView dramaTabText,
        @NonNull AppCompatTextView tips) {
        this.rootView = rootView;
        this.iconPrimary = iconPrimary;
        this.titleText = titleText;
        this.containerLeft = containerLeft;
        this.containerRight = containerRight;
        this.iconSecondary = iconSecondary;
        this.labelText = labelText;
        this.contentFrame = contentFrame;
        this.toolbarRow = toolbarRow;
        this.captionText = captionText;
        this.imageBanner = imageBanner;
        this.iconTertiary = iconTertiary;
        this.listRow = listRow;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.actionRow = actionRow;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        // From here on the fields repeat views already stored above; none of them comes from a
        // separate lookup.
        this.bookshelf = bookshelf;
        this.bookstore = bookstore;
        this.welfare = welfare;
        this.mine = mine;
        this.drama = drama;
        this.icBook = icBook;
        this.icBookActive = icBookActive;
        this.icSearchNormal = icSearchNormal;
        this.ivSearchBg = ivSearchBg;
        this.tvSearch = tvSearch;
        this.llBottomTab = llBottomTab;
        this.bookShelfTabText = bookShelfTabText;
        this.bookstoreTabText = bookstoreTabText;
        this.welfareTabText = welfareTabText;
        this.mineTabText = mineTabText;
        this.dramaTabText = dramaTabText;
        this.tips = tips;
    }

    /**
     * Returns the view bind received, cast to FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a container and is added to no
     * view.
     */
    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when a parent is given; the inflater can still use the
        // parent to build layout params, and attaching is left to the flag below.
        View root = inflater.inflate(R.layout.gq23, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after the root has been added, so a missing view throws even though the root
        // is already inside the parent.
        return bind(root);
    }

    /**
     * Looks up each required view in a fixed order with ViewBindings.findChildViewById, which
     * searches below the root. The first lookup that returns null breaks out of the labelled
     * block, and id still holds the ID of that view.
     */
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Declared outside the block so that its last value survives the break and names the
        // missing view.
        int id;
        missingId:
        {
            id = R.id.dnnm2;
            AppCompatImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
            if (iconPrimary == null) {
                break missingId;
            }

            // Example: if only this view is absent, the lookup above succeeds, id becomes
            // R.id.g3tf, this lookup returns null, and the break skips all later lookups. Only
            // this first missing ID is reported.
            id = R.id.g3tf;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.mdbb;
            LinearLayoutCompat containerLeft = ViewBindings.findChildViewById(rootView, id);
            if (containerLeft == null) {
                break missingId;
            }

            id = R.id.sqqc;
            LinearLayoutCompat containerRight = ViewBindings.findChildViewById(rootView, id);
            if (containerRight == null) {
                break missingId;
            }

            id = R.id.paqy;
            AppCompatImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
            if (iconSecondary == null) {
                break missingId;
            }

            id = R.id.v017;
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.bv0v3;
            // The generic result is cast to CustomFrameLayout when it is assigned, so a view of
            // another class under this ID throws ClassCastException rather than breaking out as
            // missing.
            CustomFrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = R.id.nz2l1;
            LinearLayoutCompat toolbarRow = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRow == null) {
                break missingId;
            }

            id = R.id.li;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.nwks;
            AppCompatImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
            if (imageBanner == null) {
                break missingId;
            }

            id = R.id.aiu;
            AppCompatImageView iconTertiary = ViewBindings.findChildViewById(rootView, id);
            if (iconTertiary == null) {
                break missingId;
            }

            id = R.id.kb;
            LinearLayoutCompat listRow = ViewBindings.findChildViewById(rootView, id);
            if (listRow == null) {
                break missingId;
            }

            id = R.id.z6zii;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.fwh;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.B0;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.M3;
            LinearLayoutCompat actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = R.id.N3;
            AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.O3;
            AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Each tab-named local reuses a view found above. The tab fields therefore need no IDs
            // of their own and can never be missing on their own.
            LinearLayoutCompat bookshelf = containerLeft;

            LinearLayoutCompat bookstore = containerRight;

            LinearLayoutCompat welfare = toolbarRow;

            LinearLayoutCompat mine = listRow;

            LinearLayoutCompat drama = actionRow;

            AppCompatImageView icBook = iconPrimary;

            AppCompatImageView icBookActive = iconSecondary;

            AppCompatImageView icSearchNormal = imageBanner;

            AppCompatImageView ivSearchBg = iconTertiary;

            AppCompatImageView tvSearch = actionIcon;

            LinearLayout llBottomTab = footerLayout;

            AppCompatTextView bookShelfTabText = titleText;

            AppCompatTextView bookstoreTabText = labelText;

            AppCompatTextView welfareTabText = captionText;

            AppCompatTextView mineTabText = subtitleText;

            AppCompatTextView dramaTabText = footerText;

            AppCompatTextView tips = actionText;

            // Reached only when all eighteen lookups return a view. The argument order must match
            // the constructor's parameters one by one, because several parameters share a type and
            // a swap would still compile.
            return new ActivityHomeBinding((FrameLayout) rootView, iconPrimary, titleText, containerLeft, containerRight, iconSecondary, labelText, contentFrame, toolbarRow, captionText, imageBanner, iconTertiary, listRow, subtitleText, footerLayout, footerText, actionRow, actionIcon, actionText,
                bookshelf, bookstore, welfare, mine, drama, icBook, icBookActive, icSearchNormal,
                ivSearchBg, tvSearch, llBottomTab, bookShelfTabText, bookstoreTabText,
                welfareTabText, mineTabText, dramaTabText, tips);
        }
        // Turns the failing integer ID into its resource name for the message; id always holds the
        // ID of the lookup that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
