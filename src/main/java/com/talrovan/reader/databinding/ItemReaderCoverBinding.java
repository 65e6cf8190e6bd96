/*
 * Wraps the views of layout R.layout.j91 so callers get typed references instead of repeated id
 * lookups. The inflate overloads build the view tree and hand its root to bind, which looks up
 * each required child by id and passes them all to the private constructor. bind either returns a
 * complete binding or throws a NullPointerException naming the first id it could not find, so no
 * field is ever null. The root must itself be a ReaderTouchView, which is exposed twice, through
 * getRoot() and as touchView.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.reader.ReaderTouchView;
import com.talrovan.reader.R;

/**
 * View binding for R.layout.j91, rooted at a ReaderTouchView.
 */
public final class ItemReaderCoverBinding implements ViewBinding {

    /**
     * Same object as touchView; both come from the single cast of the root view in bind.
     */
    @NonNull
    private final ReaderTouchView root;

    @NonNull
    public final AppCompatTextView authorView;
    @NonNull
    public final AppCompatTextView countView;
    @NonNull
    public final AppCompatImageView coverImage;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final ReaderTouchView touchView;

    /**
     * Private, so instances only come from bind, which supplies every argument non-null.
     */
    private ItemReaderCoverBinding(@NonNull ReaderTouchView root, @NonNull AppCompatTextView titleView, @NonNull ReaderTouchView touchView, @NonNull AppCompatImageView coverImage, @NonNull AppCompatTextView subtitleView, @NonNull AppCompatTextView authorView, @NonNull AppCompatTextView countView) {
        this.root = root;
        this.titleView = titleView;
        this.touchView = touchView;
        this.coverImage = coverImage;
        this.subtitleView = subtitleView;
        this.authorView = authorView;
        this.countView = countView;
    }

    @Override
    @NonNull
    public ReaderTouchView getRoot() {
        return root;
    }

    @NonNull
    public static ItemReaderCoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReaderCoverBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The parent is passed only so the inflated root gets layout parameters that fit it;
        // attaching is done by hand below, so attachToParent true with a null parent throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.j91, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReaderCoverBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the missing
        // child's id, skipping the return.
        missingId:
        {
            id = R.id.csj;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            // A root that is not a ReaderTouchView throws ClassCastException here, but only after
            // titleView was found.
            ReaderTouchView touchView = (ReaderTouchView) rootView;
            id = R.id.wnpg;
            AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.oz99f;
            AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }
            id = R.id.hgw;
            AppCompatTextView authorView = ViewBindings.findChildViewById(rootView, id);
            if (authorView == null) {
                break missingId;
            }
            id = R.id.end;
            AppCompatTextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }
            return new ItemReaderCoverBinding((ReaderTouchView) rootView, titleView, touchView, coverImage, subtitleView, authorView, countView);
        }
        // For example, if the child with R.id.hgw is absent, id still equals R.id.hgw, so the
        // message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
