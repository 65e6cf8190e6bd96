/*
 * Binds a popup layout whose ConstraintLayout root holds two required action text views,
 * firstAction and secondAction. inflate builds the tree from the layout resource and delegates to
 * bind, and bind can also wrap a root inflated elsewhere. bind finds the two views in order and
 * throws with the first missing ID, so a binding it returns always has both references set.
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

public final class PopupMainHeaderActionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Called only from bind, once both actions have been found.
     */
    private PopupMainHeaderActionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView firstAction,
            @NonNull AppCompatTextView secondAction) {
        this.rootView = rootView;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /* 第一个 */
    @NonNull
    public final AppCompatTextView firstAction;
    /* 第二个 */
    @NonNull
    public final AppCompatTextView secondAction;

    @NonNull
    public static PopupMainHeaderActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // The inflater is told not to attach, so it returns the inflated view while the parent
        // still supplies layout params. addView below does the attaching when it is requested.
        View rootView = inflater.inflate(R.layout.qwv0, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static PopupMainHeaderActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupMainHeaderActionBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the return and lands on the error path, with id naming
        // the lookup that came back null.
        missingId:
        {
            id = R.id.smw1;
            AppCompatTextView firstAction = ViewBindings.findChildViewById(rootView, id);
            if (firstAction == null) {
                break missingId;
            }

            id = R.id.t03;
            AppCompatTextView secondAction = ViewBindings.findChildViewById(rootView, id);
            if (secondAction == null) {
                break missingId;
            }

            return new PopupMainHeaderActionBinding((ConstraintLayout) rootView, firstAction, secondAction);
        }
        // The message uses the resource name of the failed ID rather than its raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
