package com.talrovan.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbebex.reader.widget.loading.CustomLoadingView;
import com.torbebex.reader.widget.media.ReaderMaskView;
import com.torbebex.reader.widget.media.ReaderPromptView;
import com.torbebex.reader.widget.setting.ReaderSettingView;
import com.talrovan.reader.R;

/**
 * 阅读界面视图绑定：抽屉根布局（目录书签在左侧抽屉中）与其上的阅读内容、设置面板和提示层。
 */
public final class ActivityReaderBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout readerDrawer;

    @NonNull
    public final ViewReaderContentBinding readerContent;

    @NonNull
    public final CustomLoadingView readerLoading;

    @NonNull
    public final ReaderSettingView readerSetting;

    @NonNull
    public final ReaderMaskView readerInnerAd;

    @NonNull
    public final ReaderPromptView readerPrompt;

    @NonNull
    public final View readerGuide;

    private ActivityReaderBinding(@NonNull DrawerLayout rootView, @NonNull ViewReaderContentBinding readerContent,
                                  @NonNull CustomLoadingView readerLoading, @NonNull ReaderSettingView readerSetting,
                                  @NonNull ReaderMaskView readerInnerAd, @NonNull ReaderPromptView readerPrompt,
                                  @NonNull View readerGuide) {
        this.rootView = rootView;
        this.readerDrawer = rootView;
        this.readerContent = readerContent;
        this.readerLoading = readerLoading;
        this.readerSetting = readerSetting;
        this.readerInnerAd = readerInnerAd;
        this.readerPrompt = readerPrompt;
        this.readerGuide = readerGuide;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_reader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReaderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.reader_content;
            View readerContent = ViewBindings.findChildViewById(rootView, id);
            if (readerContent == null) {
                break missingId;
            }
            ViewReaderContentBinding binding_readerContent = ViewReaderContentBinding.bind(readerContent);

            id = R.id.reader_loading;
            CustomLoadingView readerLoading = ViewBindings.findChildViewById(rootView, id);
            if (readerLoading == null) {
                break missingId;
            }

            id = R.id.reader_setting;
            ReaderSettingView readerSetting = ViewBindings.findChildViewById(rootView, id);
            if (readerSetting == null) {
                break missingId;
            }

            id = R.id.reader_inner_ad;
            ReaderMaskView readerInnerAd = ViewBindings.findChildViewById(rootView, id);
            if (readerInnerAd == null) {
                break missingId;
            }

            id = R.id.reader_prompt;
            ReaderPromptView readerPrompt = ViewBindings.findChildViewById(rootView, id);
            if (readerPrompt == null) {
                break missingId;
            }

            id = R.id.reader_guide;
            View readerGuide = ViewBindings.findChildViewById(rootView, id);
            if (readerGuide == null) {
                break missingId;
            }

            return new ActivityReaderBinding((DrawerLayout) rootView, binding_readerContent, readerLoading, readerSetting,
                    readerInnerAd, readerPrompt, readerGuide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
