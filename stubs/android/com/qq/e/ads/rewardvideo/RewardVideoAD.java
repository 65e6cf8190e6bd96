// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholderActivity;
import com.qq.e.ads.StandInAd;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;

public class RewardVideoAD extends StandInAd {
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {}

    public void loadAD() {
        AdFill.post(() -> {
            if (!AdFill.hasFill(posId)) {
                listener.onError(new AdError(NO_FILL, "no ad for position " + posId));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() { return shown; }

    public void showAD(Activity activity) {
        shown = true;
        AdPlaceholderActivity.show(activity, "优量汇激励视频广告", COLOR, new AdPlaceholderActivity.Listener() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() { listener.onADClick(); }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                HashMap<String, Object> params = new HashMap<>();
                params.put("transId", posId + "-" + System.currentTimeMillis());
                listener.onReward(params);
            }

            @Override
            public void onClose() { listener.onADClose(); }
        });
    }
}
