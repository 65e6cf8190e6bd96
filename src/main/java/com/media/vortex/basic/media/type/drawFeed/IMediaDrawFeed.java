package com.media.vortex.basic.media.type.drawFeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.media.vortex.basic.bridge.bean.VortexMediaActionType;
import com.media.vortex.basic.bridge.bean.VortexMediaDisplayType;
import com.media.vortex.basic.bridge.bean.VortexMediaReadType;
import com.media.vortex.basic.bridge.listener.VortexMediaDownloadListener;
import com.media.vortex.basic.bridge.listener.VortexMediaVideoPlayListener;
import com.media.vortex.basic.media.IMediaCore;
import com.media.vortex.basic.media.IMediaExtra;
import com.media.vortex.basic.media.improve.IMediaImprove;
import java.util.ArrayList;
import java.util.List;

/**
 * The material of a native ad, read through getters (Kotlin callers see them as properties),
 * and the two ways to bind it: template (the network's view) or material (the app's views).
 */
public interface IMediaDrawFeed extends IMediaCore, IMediaExtra, IMediaImprove {
    String getTitle();

    String getDescription();

    String getIcon();

    String getImage();

    ArrayList<String> getImages();

    String getActionText();

    String getAppName();

    String getPublisher();

    String getVersionName();

    String getPackageName();

    String getPrivacyLink();

    String getPermissionLink();

    String getFunctionDescLink();

    VortexMediaActionType getMediaActionType();

    VortexMediaDisplayType getMediaDisplayType();

    VortexMediaReadType getMediaReadType();

    int getMediaWidth();

    int getMediaHeight();

    Object getOriginalObject();

    boolean checkRewardVerify();

    void resume();

    void show(Activity activity);

    void registerTemplateInteraction(ViewGroup viewGroup);

    void registerMaterialInteraction(ViewGroup viewContainer, FrameLayout mediaView, List<View> clickViews, List<View> creativeViews);

    void insertMediaDownloadListener(VortexMediaDownloadListener mediaDownloadListener);

    void insertMediaVideoPlayListener(VortexMediaVideoPlayListener mediaVideoPlayListener);
}
