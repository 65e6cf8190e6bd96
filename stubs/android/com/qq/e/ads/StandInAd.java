// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads;

import com.ad.standin.AdFill;
import java.util.HashMap;
import java.util.Map;

/** Price, bidding notices and extra info shared by the stand-in ads. */
public abstract class StandInAd {
    public static final int COLOR = 0xFF1E88E5;
    public static final int NO_FILL = 5004;

    protected final String posId;
    protected boolean loaded;
    public Map<String, Object> winNotice;
    public Map<String, Object> lossNotice;

    protected StandInAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() { return loaded ? AdFill.ecpm(posId) : -1; }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", posId);
        info.put("task_action", "0");
        return info;
    }

    public boolean isValid() { return loaded; }

    public void sendWinNotification(Map<String, Object> params) { winNotice = params; }

    public void sendLossNotification(Map<String, Object> params) { lossNotice = params; }

    public void destroy() { loaded = false; }
}
