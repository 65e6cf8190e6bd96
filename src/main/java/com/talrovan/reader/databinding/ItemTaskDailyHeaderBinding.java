/*
 * Wraps the R.layout.kekq view, whose root is an RConstraintLayout with no child views bound, so
 * bind only casts the root. inflate and inflateWithParent inflate it detached, optionally add it
 * to the parent, and then call bind.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrovan.reader.R;
import com.ruffian.library.widget.RConstraintLayout;

/**
 * View Binding for kekq.xml
 * 每日任务头部视图的绑定类
 */
public final class ItemTaskDailyHeaderBinding implements ViewBinding {

    /**
     * Same instance as headerLayout, because bind passes the root view for both.
     */
    @NonNull
    private final RConstraintLayout rootLayout;

    /**
     * 根布局
     */
    @NonNull
    public final RConstraintLayout headerLayout;

    private ItemTaskDailyHeaderBinding(
            @NonNull RConstraintLayout rootLayout,
            @NonNull RConstraintLayout headerLayout) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
    }

    @NonNull
    public static ItemTaskDailyHeaderBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean addToParent) {
        // attachToRoot is false. Attaching happens only through addView when addToParent is true,
        // and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.kekq, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTaskDailyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemTaskDailyHeaderBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would produce a binding
        // holding nulls. A root of any other class fails the casts below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemTaskDailyHeaderBinding(
                (RConstraintLayout) rootView,
                (RConstraintLayout) rootView);
    }

    @NonNull
    @Override
    public RConstraintLayout getRoot() {
        return rootLayout;
    }
}
