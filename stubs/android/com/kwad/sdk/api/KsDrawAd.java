// Stand-in for the Kuaishou (KS) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsDrawAd extends KsAdBase {
    View getDrawView(Context context);

    int getInteractionType();

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        default void onVideoPlayStart() {}

        default void onVideoPlayPause() {}

        default void onVideoPlayResume() {}

        default void onVideoPlayEnd() {}

        default void onVideoPlayError() {}
    }
}
