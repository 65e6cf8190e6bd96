// Stand-in for the Baidu (BQT) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import com.ad.standin.AdFill;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        AdFill.post(() -> {
            Response response = new Response(adPlaceId);
            if (params != null) response.bidFloor = params.bidFloor;
            if (!response.fills()) {
                listener.onNoAd(3040, "no ad for position " + adPlaceId);
                return;
            }
            response.loaded = true;
            listener.onNativeLoad(Collections.singletonList(response));
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> responses);
        void onNativeFail(int code, String message);
        void onNoAd(int code, String message);
    }

    static final class Response extends StandInAd implements NativeResponse {
        Response(String adPlaceId) { super(adPlaceId); }

        @Override public String getTitle() { return "百青藤信息流广告 " + adPlaceId; }
        @Override public String getDesc() { return "示例广告描述"; }
        @Override public String getIconUrl() { return ""; }
        @Override public String getImageUrl() { return ""; }
        @Override public List<String> getMultiPicUrls() { return new ArrayList<>(); }
        @Override public String getActButtonString() { return "查看详情"; }
        @Override public String getBrandName() { return "示例应用"; }
        @Override public String getPublisher() { return "示例公司"; }
        @Override public String getAppVersion() { return "1.0"; }
        @Override public String getAppPackage() { return ""; }
        @Override public String getAppPrivacyLink() { return ""; }
        @Override public String getAppPermissionLink() { return ""; }
        @Override public String getAppFunctionLink() { return ""; }

        @Override
        public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
            List<View> views = new ArrayList<>(clickViews);
            if (creativeViews != null) views.addAll(creativeViews);
            for (View view : views) view.setOnClickListener(v -> listener.onAdClick());
            container.post(listener::onADExposed);
        }
    }
}
