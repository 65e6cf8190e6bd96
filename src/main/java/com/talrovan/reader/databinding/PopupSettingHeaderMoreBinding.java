/*
 * Binds a header popup whose LinearLayoutCompat root holds three text views found by ID. bind
 * performs only three lookups. The other fields are not separate views but reuse objects already
 * in hand: moreLayout is the root itself, and report, bookmark and detail are the same objects as
 * titleText, firstText and secondText. Setting text or a listener through report, for example,
 * therefore also changes titleText. inflate creates the layout and delegates to bind, which throws
 * with the first missing ID.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrovan.reader.R;

public final class PopupSettingHeaderMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * The constructor takes eight views, but as bind fills it they are only four distinct objects:
     * the root and three text views.
     */
    private PopupSettingHeaderMoreBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView titleText,
            @NonNull LinearLayoutCompat moreLayout,
            @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText,
            @NonNull AppCompatTextView report, @NonNull AppCompatTextView bookmark,
            @NonNull AppCompatTextView detail) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.moreLayout = moreLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.report = report;
        this.bookmark = bookmark;
        this.detail = detail;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final LinearLayoutCompat moreLayout;
    /* 第一个 */
    @NonNull
    public final AppCompatTextView firstText;
    /* 第二个 */
    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatTextView report;

    @NonNull
    public final AppCompatTextView bookmark;

    @NonNull
    public final AppCompatTextView detail;

    @NonNull
    public static PopupSettingHeaderMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupSettingHeaderMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The layout is inflated detached, so the inflater returns the new root and the parent is
        // used only for layout params. addView attaches it when asked.
        View root = inflater.inflate(R.layout.c8q, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupSettingHeaderMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.qv;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // moreLayout needs no lookup. It is the root cast to LinearLayoutCompat, identical to
            // what getRoot returns.
            LinearLayoutCompat moreLayout = (LinearLayoutCompat) rootView;

            id = R.id.ql2;
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.fa0t;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // report, bookmark and detail are aliases of the three found views rather than lookups
            // by their own IDs. They are non-null once the three checks above pass.
            AppCompatTextView report = titleText;

            AppCompatTextView bookmark = firstText;

            AppCompatTextView detail = secondText;

            return new PopupSettingHeaderMoreBinding((LinearLayoutCompat) rootView, titleText, moreLayout, firstText,
                    secondText,
                    report, bookmark, detail);
        }
        // Reached only by a break, with id holding the first of the three IDs that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
