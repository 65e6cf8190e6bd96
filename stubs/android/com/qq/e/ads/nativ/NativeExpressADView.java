// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import com.ad.standin.AdFill;
import com.ad.standin.AdPlaceholder;
import com.qq.e.ads.StandInAd;
import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final Ad ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = new Ad(posId);
        this.listener = listener;
        addView(AdPlaceholder.panel(context, "优量汇模板信息流广告", StandInAd.COLOR, v -> listener.onADClicked(this)));
    }

    public void render() {
        AdFill.post(() -> listener.onRenderSuccess(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public void preloadVideo() {}

    public void setMediaListener(NativeExpressMediaListener mediaListener) {}

    public AdData getBoundData() { return new AdData(); }

    public boolean isValid() { return ad.isValid(); }

    public int getECPM() { return ad.getECPM(); }

    public Map<String, Object> getExtraInfo() { return ad.getExtraInfo(); }

    public void sendWinNotification(Map<String, Object> params) { ad.sendWinNotification(params); }

    public void sendLossNotification(Map<String, Object> params) { ad.sendLossNotification(params); }

    public void destroy() { ad.destroy(); }

    public static class AdData {
        public String getTitle() { return "优量汇模板信息流广告"; }
        public String getDesc() { return "示例广告描述"; }
        public int getAdPatternType() { return 1; }
    }

    private static final class Ad extends StandInAd {
        Ad(String posId) {
            super(posId);
            loaded = true;
        }
    }
}
