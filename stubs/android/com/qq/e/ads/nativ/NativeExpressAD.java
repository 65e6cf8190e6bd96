// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import com.ad.standin.AdFill;
import com.qq.e.ads.StandInAd;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        AdFill.post(() -> {
            if (!AdFill.hasFill(posId)) {
                listener.onNoAD(new AdError(StandInAd.NO_FILL, "no ad for position " + posId));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) views.add(new NativeExpressADView(context, posId, listener));
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);
        void onRenderSuccess(NativeExpressADView view);
        void onRenderFail(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        default void onADLeftApplication(NativeExpressADView view) {}
        void onNoAD(AdError error);
    }
}
