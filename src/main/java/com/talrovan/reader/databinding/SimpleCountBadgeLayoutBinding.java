/*
 * Binds a layout whose root is a single RTextView with no child views, so the binding exposes only
 * getRoot.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RTextView;

public final class SimpleCountBadgeLayoutBinding implements ViewBinding {
    @NonNull
    private final RTextView rootView;

    private SimpleCountBadgeLayoutBinding(@NonNull RTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleCountBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleCountBadgeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Inflates detached so the inflater returns the RTextView itself, then attaches it through
        // addView only when asked.
        View root = inflater.inflate(R.layout.zbu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleCountBadgeLayoutBinding bind(@NonNull View rootView) {
        // No child lookups are needed. This explicit check turns a null argument into a
        // NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Fails with ClassCastException if the root is not an RTextView.
        return new SimpleCountBadgeLayoutBinding((RTextView) rootView);
    }
}
