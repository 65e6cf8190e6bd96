/*
 * Wraps the R.layout.avsa view, whose root is itself a ShapeableImageView. The binding therefore
 * has no child lookups, and both fields point at that one image view. inflate and
 * inflateWithParent inflate it detached, optionally add it to the parent, and then call bind.
 */
package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.talrovan.reader.R;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding for avsa.xml
 * 任务提示头像视图的绑定类
 */
public final class ItemTaskPromptAvatarBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind passes the root for both this and avatarImage, so they are always
     * the same view.
     */
    @NonNull
    private final ShapeableImageView rootImage;

    /**
     * 根视图
     */
    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final ShapeableImageView avatar;

    private ItemTaskPromptAvatarBinding(
            @NonNull ShapeableImageView rootImage,
            @NonNull ShapeableImageView avatarImage,
            @NonNull ShapeableImageView avatar) {
        this.rootImage = rootImage;
        this.avatarImage = avatarImage;
        this.avatar = avatar;
    }

    @NonNull
    public static ItemTaskPromptAvatarBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean addToParent) {
        View root = inflater.inflate(R.layout.avsa, parent, false);
        // addToParent true requires a non-null parent, because addView is called on it directly.
        if (addToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTaskPromptAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ItemTaskPromptAvatarBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would yield a binding
        // whose fields are null. A root of another class fails the casts below with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ShapeableImageView avatar = (ShapeableImageView) rootView;

        return new ItemTaskPromptAvatarBinding(
                (ShapeableImageView) rootView,
                (ShapeableImageView) rootView,
                avatar);
    }

    @NonNull
    @Override
    public ShapeableImageView getRoot() {
        return rootImage;
    }
}
