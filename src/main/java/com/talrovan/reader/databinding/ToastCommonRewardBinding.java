/*
 * Binds a toast-style layout whose RConstraintLayout root contains three text views, a nested
 * ConstraintLayout and an image. inflate builds the tree from the layout resource and delegates to
 * bind, and bind may also wrap a root inflated elsewhere. bind looks up the five children in order
 * and throws at the first one that is missing, naming its resource. A binding it returns therefore
 * never holds a null view.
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
import com.ruffian.library.widget.RConstraintLayout;

public final class ToastCommonRewardBinding implements ViewBinding {
    @NonNull
    private final RConstraintLayout rootView;

    /**
     * Private; reached only through bind, after all five lookups succeed.
     */
    private ToastCommonRewardBinding(@NonNull RConstraintLayout rootView,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView messageText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatImageView iconImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.container = container;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public RConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView messageText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public static ToastCommonRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The parent only provides layout params here. Attaching is done below with addView when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.m0z, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToastCommonRewardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToastCommonRewardBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every search, so a break leaves it naming the lookup that failed.
        missingId: {
            id = R.id.jf;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.t2qz;
            AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.dt7n;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The nested ConstraintLayout is searched for among the root's descendants like the
            // text views, so this lookup never returns the RConstraintLayout root itself.
            id = R.id.I;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.J;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The cast requires the root to be an RConstraintLayout; any other type throws
            // ClassCastException.
            return new ToastCommonRewardBinding((RConstraintLayout) rootView, titleText, messageText, subtitleText,
                    container, iconImage);
        }
        // Converts the failed ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
