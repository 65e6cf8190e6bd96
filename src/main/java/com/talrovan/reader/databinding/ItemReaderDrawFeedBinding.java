/*
 * Holds typed references to the views of layout R.layout.et, whose root must be a ReaderTouchView.
 * inflate creates the tree and passes its root to bind, which finds six children by id, casts the
 * root last, and hands everything to the private constructor. Any missing child stops bind with a
 * NullPointerException naming that child's id, so a returned binding never has a null field.
 * touchView and getRoot() both refer to the root object.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.reader.ReaderTouchView;
import com.talrovan.reader.R;

/**
 * View binding for R.layout.et, rooted at a ReaderTouchView.
 */
public final class ItemReaderDrawFeedBinding implements ViewBinding {

    /**
     * Same object as touchView, taken from the cast of the root view in bind.
     */
    @NonNull
    private final ReaderTouchView root;

    /**
     * Declared as CardView, so the layout must place a CardView, or a subclass, at this id, or the
     * lookup's implicit cast throws ClassCastException.
     */
    @NonNull
    public final CardView container;
    @NonNull
    public final AppCompatImageView coverImage;
    @NonNull
    public final ReaderTouchView touchView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final LinearLayoutCompat tagLayout;
    @NonNull
    public final AppCompatTextView titleView;

    /**
     * bind passes arguments in this exact order; titleView and subtitleView share a type, so
     * swapping them there would compile yet bind the wrong views.
     */
    private ItemReaderDrawFeedBinding(@NonNull ReaderTouchView root,
                                      @NonNull AppCompatImageView iconView,
                                      @NonNull CardView container,
                                      @NonNull AppCompatTextView titleView,
                                      @NonNull AppCompatTextView subtitleView,
                                      @NonNull LinearLayoutCompat tagLayout,
                                      @NonNull AppCompatImageView coverImage,
                                      @NonNull ReaderTouchView touchView) {
        this.root = root;
        this.iconView = iconView;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.tagLayout = tagLayout;
        this.coverImage = coverImage;
        this.touchView = touchView;
    }

    @Override
    @NonNull
    public ReaderTouchView getRoot() {
        return root;
    }

    @NonNull
    public static ItemReaderDrawFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no parent layout parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReaderDrawFeedBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent is used only for layout parameters during inflation; attaching is done by
        // hand, so attachToParent true with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.et, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReaderDrawFeedBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the missing
        // child's id, skipping the return.
        missingId:
        {
            id = R.id.klug;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }
            id = R.id.bv0v3;
            CardView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // Here the title uses R.id.ubs, not the csj id used by the cover and detail bindings,
            // so the same field name maps to different ids in different layouts.
            id = R.id.ubs;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.i0t9;
            AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }
            id = R.id.yxc;
            LinearLayoutCompat tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }
            id = R.id.wcd3;
            AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            // The root is cast only after every child lookup, so a missing child is reported
            // before a wrong root type could raise ClassCastException.
            ReaderTouchView touchView = (ReaderTouchView) rootView;
            return new ItemReaderDrawFeedBinding((ReaderTouchView) rootView, iconView, container, titleView, subtitleView, tagLayout, coverImage, touchView);
        }
        // For example, if the child with R.id.yxc is absent, id was last set to R.id.yxc, and the
        // message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
