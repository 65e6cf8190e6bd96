// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

import android.view.View;
import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    List<String> getMultiPicUrls();
    String getActButtonString();
    String getBrandName();
    String getPublisher();
    String getAppVersion();
    String getAppPackage();
    String getAppPrivacyLink();
    String getAppPermissionLink();
    String getAppFunctionLink();
    String getECPMLevel();
    String getAdDataForKey(String key);
    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);
    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);

    interface AdInteractionListener {
        void onADExposed();
        default void onADExposureFailed(int reason) {}
        default void onADStatusChanged() {}
        void onAdClick();
        default void onAdUnionClick() {}
    }
}
