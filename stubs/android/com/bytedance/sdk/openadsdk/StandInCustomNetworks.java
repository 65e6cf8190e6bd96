// Part of the Pangle/GroMore stand-in (plain replacement, not the vendor's code): the custom networks that serve a
// GroMore code, as the GroMore config server (the stand-in server's /gromore/config) names them, loaded as the
// mediation custom-network API does: the init class named there starts its network once, the adapter class named
// there is created and its load called (reward video and native adapters); of the adapters that load, the best priced
// gives the ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import com.ad.standin.AdFill;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import org.json.JSONArray;
import org.json.JSONObject;

final class StandInCustomNetworks {
    private static final Map<String, JSONArray> NETWORKS_BY_CODE = new ConcurrentHashMap<>();
    private static final Set<String> STARTED = ConcurrentHashMap.newKeySet();

    private StandInCustomNetworks() {
    }

    /** Reads the custom networks of the app's GroMore codes from the config server; none when it can't be had. */
    static void fetch(String appId) {
        NETWORKS_BY_CODE.clear();
        try {
            String server = System.getProperty("reader.server", "http://127.0.0.1:8089");
            URL url = new URL(server + "/gromore/config?app_id=" + URLEncoder.encode(appId, "UTF-8"));
            String text;
            try (InputStream in = url.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject codes = new JSONObject(text).getJSONObject("custom_networks");
            for (java.util.Iterator<String> it = codes.keys(); it.hasNext(); ) {
                String code = it.next();
                NETWORKS_BY_CODE.put(code, codes.getJSONArray(code));
            }
        } catch (Exception e) {
            NETWORKS_BY_CODE.clear();
        }
    }

    static boolean serves(String codeId) {
        return NETWORKS_BY_CODE.containsKey(codeId);
    }

    /** A reward video of the code's custom networks: the best that loaded shows it. */
    static void loadRewardVideo(Context context, AdSlot slot, TTAdNative.RewardVideoAdListener listener) {
        load(context, slot, MediationCustomRewardVideoLoader.class, (best, name) -> {
            if (best == null) {
                listener.onError(StandInAdNative.NO_FILL, "no custom network filled code " + slot.getCodeId());
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.getCodeId(), name, best);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /** Feed ads of the code's custom native networks: the ads of the best that loaded, as GroMore feed ads. */
    static void loadFeed(Context context, AdSlot slot, TTAdNative.FeedAdListener listener) {
        load(context, slot, MediationCustomNativeLoader.class, (best, name) -> {
            if (best == null || best.getLoadedAds().isEmpty()) {
                listener.onError(StandInAdNative.NO_FILL, "no custom network filled code " + slot.getCodeId());
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (MediationCustomNativeAd ad : best.getLoadedAds()) ads.add(new TTFeedAd(context, slot.getCodeId(), name, ad));
            listener.onFeedAdLoad(ads);
        });
    }

    /**
     * Loads every custom network of the code whose adapter is of the kind asked for (on the main thread) and answers
     * with the best priced one that loaded (null when none did) and its network's name; the others lose the bid. A
     * waterfall network is priced by its slot id as com.ad.standin.AdFill reads it, a bidding network by its bid.
     */
    private static <L extends MediationCustomLoader> void load(Context context, AdSlot slot, Class<L> kind, BiConsumer<L, String> answer) {
        JSONArray networks = NETWORKS_BY_CODE.get(slot.getCodeId());
        Map<L, String> loaders = new HashMap<>();
        int[] pending = {networks.length()};
        Runnable answered = () -> {
            if (--pending[0] > 0) return;
            L best = null;
            for (L loader : loaders.keySet()) {
                if (loader.isLoadSucceeded() && (best == null || loader.getPrice() > best.getPrice())) best = loader;
            }
            for (L loader : loaders.keySet()) {
                if (loader == best) continue;
                loader.receiveBidResult(false, best == null ? 0 : best.getPrice(), 1, null);
                loader.onDestroy();
            }
            answer.accept(best, best == null ? null : loaders.get(best));
        };
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.optJSONObject(i);
            try {
                String name = network.getString("network_name");
                String initClass = network.optString("init_class");
                if (!initClass.isEmpty() && STARTED.add(initClass)) {
                    MediationCustomInitLoader init = (MediationCustomInitLoader) Class.forName(initClass).getDeclaredConstructor().newInstance();
                    init.initializeADN(context.getApplicationContext(), new MediationCustomInitConfig(network.optString("app_id")), new HashMap<>());
                }
                L loader = kind.cast(Class.forName(network.getString("adapter_class")).getDeclaredConstructor().newInstance());
                loader.setBiddingType(network.optInt("bidding_type"));
                loader.setSlotPrice(AdFill.ecpm(network.getString("slot_id")));
                loaders.put(loader, name);
                loader.setLoadCallback(answered);
                loader.load(context, slot, new MediationCustomServiceConfig(network.getString("slot_id"), name));
            } catch (Exception e) {
                answered.run();
            }
        }
    }
}
