/*
 * Binds a popup layout whose ConstraintLayout root holds one child ConstraintLayout and two text
 * views, and gives callers typed, non-null references to them. Both inflate overloads end in bind,
 * and bind can also be called on a root that was inflated elsewhere. bind finds each child in a
 * fixed order and stops at the first one that is missing, turning its ID into a readable resource
 * name for the exception. The binding keeps nothing beyond the final view references set at
 * construction.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class PopupCommonRemoveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, so each field
     * it fills is non-null.
     */
    private PopupCommonRemoveBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout firstLayout,
            @NonNull ConstraintLayout secondLayout,
            @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /* 第一个 */
    @NonNull
    public final ConstraintLayout firstLayout;
    /* 第二个 */
    @NonNull
    public final ConstraintLayout secondLayout;
    /* 第一个文本 */
    @NonNull
    public final AppCompatTextView firstText;
    /* 第二个文本 */
    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public static PopupCommonRemoveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // The inflater is told not to attach even when attaching is wanted, so the parent only
        // supplies layout params and the inflater returns the inflated view rather than the
        // parent. The explicit addView below then does the attaching.
        View rootView = inflater.inflate(R.layout.y8, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PopupCommonRemoveBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupCommonRemoveBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching. Breaking out of this labeled block
        // therefore leaves id pointing at the view that was not found, and the code after the
        // block reports it.
        missingId: {
            id = R.id.ght99;
            ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }
            // secondLayout is not looked up by ID. It is the root view cast to ConstraintLayout,
            // so it is the same object that getRoot returns.
            ConstraintLayout secondLayout = (ConstraintLayout) rootView;
            id = R.id.osw;
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }
            id = R.id.cp2g;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new PopupCommonRemoveBinding((ConstraintLayout) rootView, firstLayout, secondLayout, firstText,
                    secondText);
        }
        // getResourceName turns the numeric ID into its package-qualified resource name for the
        // message. The thrown NullPointerException reports a layout that lacks a view this binding
        // needs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
