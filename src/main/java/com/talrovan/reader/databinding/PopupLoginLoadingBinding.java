/*
 * Binds a small layout with a RelativeLayout root and one required text view, loadingText. Both
 * inflate overloads end in bind, which finds that single child by ID and throws with its resource
 * name if it is absent.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class PopupLoginLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private PopupLoginLoadingBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final TextView loadingText;

    @NonNull
    public static PopupLoginLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so the parent only supplies layout params. The root is
     * added to the parent afterwards, and only when attachToParent is true.
     */
    @NonNull
    public static PopupLoginLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.zo5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupLoginLoadingBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the search so that the code after the block can name the view that was
        // not found.
        missingId: {
            id = R.id.A2;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            // The cast requires the bound root to be a RelativeLayout; any other root type fails
            // here with ClassCastException.
            return new PopupLoginLoadingBinding((RelativeLayout) rootView, loadingText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
