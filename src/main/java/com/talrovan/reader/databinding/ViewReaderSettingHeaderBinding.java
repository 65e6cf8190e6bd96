/*
 * Binds one inflated R.layout.uf6o tree to typed fields, either after an inflate overload or when
 * an existing root is passed to bind. bind looks up each required view below the root and throws
 * on the first one missing. Only then does it pass the views to the private constructor, so a
 * built binding holds no null view. firstRow holds the root itself, content is the same object as
 * secondRow, and prompt is the same object as valueText.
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

/**
 * Summarizes the binding objects in the {@code uf6o.xml} layout.
 */
public final class ViewReaderSettingHeaderBinding implements ViewBinding {
    /**
     * Returned by getRoot. firstRow holds this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Not looked up: bind casts the root to ConstraintLayout and stores it here.
     */
    @NonNull
    public final ConstraintLayout firstRow;

    /**
     * Found under R.id.t9pc, and also stored in content.
     */
    @NonNull
    public final ConstraintLayout secondRow;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView arrowIcon;

    /**
     * Also stored in prompt, so both fields refer to one text view.
     */
    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final AppCompatTextView insert;

    @NonNull
    public final AppCompatImageView more;

    @NonNull
    public final AppCompatTextView prompt;

    @NonNull
    public final ConstraintLayout content;

    /**
     * Called only from bind, with arguments that have already been checked. The argument order
     * there must match this list, because adjacent parameters share types.
     */
    private ViewReaderSettingHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconImage,
            @NonNull ConstraintLayout firstRow,
            @NonNull ConstraintLayout secondRow,
            @NonNull View divider,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatImageView arrowIcon,
            @NonNull AppCompatTextView valueText,
            @NonNull AppCompatImageView back, @NonNull AppCompatTextView insert,
            @NonNull AppCompatImageView more, @NonNull AppCompatTextView prompt,
            @NonNull ConstraintLayout content) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.divider = divider;
        this.titleText = titleText;
        this.arrowIcon = arrowIcon;
        this.valueText = valueText;
        this.back = back;
        this.insert = insert;
        this.more = more;
        this.prompt = prompt;
        this.content = content;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewReaderSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout parameters during inflation. Attaching happens here only when
     * attachToParent is true, and that case requires a non-null parent.
     */
    @NonNull
    public static ViewReaderSettingHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the return value the layout root, which bind then casts to ConstraintLayout.
        View root = inflater.inflate(R.layout.uf6o, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewReaderSettingHeaderBinding bind(@NonNull View rootView) {
        // iconImage is checked before the root cast. A missing R.id.t1 is therefore reported even
        // when the root has the wrong type.
        int id = R.id.t1;
        AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        // This is a cast, not a lookup, because findChildViewById only searches below the root. It
        // throws ClassCastException if the root is not a ConstraintLayout.
        ConstraintLayout firstRow = (ConstraintLayout) rootView;
        id = R.id.t9pc;
        ConstraintLayout secondRow = ViewBindings.findChildViewById(rootView, id);
        if (secondRow == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.p5j;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.v8jq;
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.ej01;
        AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
        if (arrowIcon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        id = R.id.u2s;
        AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
        if (valueText == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(id));
        }
        AppCompatImageView back = ViewBindings.findChildViewById(rootView, R.id.back);
        if (back == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.back)));
        }

        AppCompatTextView insert = ViewBindings.findChildViewById(rootView, R.id.insert);
        if (insert == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.insert)));
        }

        AppCompatImageView more = ViewBindings.findChildViewById(rootView, R.id.more);
        if (more == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.more)));
        }

        // These are aliases, with no extra lookup: prompt reuses valueText and content reuses
        // secondRow.
        AppCompatTextView prompt = valueText;

        ConstraintLayout content = secondRow;

        return new ViewReaderSettingHeaderBinding(
                (ConstraintLayout) rootView,
                iconImage,
                firstRow,
                secondRow,
                divider,
                titleText,
                arrowIcon,
                valueText,
                back, insert, more, prompt, content);
    }
}
