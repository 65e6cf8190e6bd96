/*
 * Binds a popup layout whose LinearLayout root contains seven text views, exposed as option1
 * through option7 in the order bind looks them up. inflate creates the view tree from the layout
 * resource and hands its root to bind, and bind can also wrap a root inflated elsewhere. Every
 * option view is required: bind searches for the seven IDs one after another. At the first one it
 * cannot find, it throws with that ID's resource name instead of building a partial binding.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class PopupDramaSpeedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The constructor is private so that instances come only from bind, which passes seven views
     * it has already checked for null.
     */
    private PopupDramaSpeedBinding(@NonNull LinearLayout rootView,
            @NonNull TextView option1,
            @NonNull TextView option2,
            @NonNull TextView option3,
            @NonNull TextView option4,
            @NonNull TextView option5,
            @NonNull TextView option6,
            @NonNull TextView option7) {
        this.rootView = rootView;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final TextView option1;

    @NonNull
    public final TextView option2;

    @NonNull
    public final TextView option3;

    @NonNull
    public final TextView option4;

    @NonNull
    public final TextView option5;

    @NonNull
    public final TextView option6;

    @NonNull
    public final TextView option7;

    @NonNull
    public static PopupDramaSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload inflates with no parent and no attachment, so the caller must place
        // getRoot into a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupDramaSpeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, with attaching turned off, so the inflater
        // returns the inflated root and not the parent. Attaching happens separately below.
        View root = inflater.inflate(R.layout.jbup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupDramaSpeedBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single failure exit: any null lookup breaks out with id
        // still holding the ID that failed. For example, if the fourth option is missing, id keeps
        // the value set just before option4's search.
        missingId: {
            id = R.id.qxgd;
            TextView option1 = ViewBindings.findChildViewById(rootView, id);
            if (option1 == null) {
                break missingId;
            }

            id = R.id.zd5l2;
            TextView option2 = ViewBindings.findChildViewById(rootView, id);
            if (option2 == null) {
                break missingId;
            }

            id = R.id.x1q;
            TextView option3 = ViewBindings.findChildViewById(rootView, id);
            if (option3 == null) {
                break missingId;
            }

            id = R.id.u0k;
            TextView option4 = ViewBindings.findChildViewById(rootView, id);
            if (option4 == null) {
                break missingId;
            }

            id = R.id.dfe9;
            TextView option5 = ViewBindings.findChildViewById(rootView, id);
            if (option5 == null) {
                break missingId;
            }

            id = R.id.rtgf;
            TextView option6 = ViewBindings.findChildViewById(rootView, id);
            if (option6 == null) {
                break missingId;
            }

            id = R.id.bxp8;
            TextView option7 = ViewBindings.findChildViewById(rootView, id);
            if (option7 == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if bind is given a root
            // of another type.
            return new PopupDramaSpeedBinding((LinearLayout) rootView, option1, option2, option3,
                    option4, option5, option6, option7);
        }
        // Reached only by a break. The failed ID is turned into its resource name so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
