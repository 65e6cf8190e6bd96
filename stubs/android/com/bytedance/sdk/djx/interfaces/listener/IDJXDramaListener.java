// Stand-in for the short-drama SDK's player listener (plain replacement, not the vendor's code): the player events the app listens for.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;
import java.util.Map;

/**
 * Player events of a drama widget. Each map holds drama_id (Long), index (the episode, Integer),
 * title, desc, status (0 finished), total and unlock_index (the last episode unlocked by an ad).
 */
public abstract class IDJXDramaListener {
    /** A view laid over the episode, or null for none. */
    public View createCustomView(ViewGroup container, Map<String, Object> map) { return null; }

    public void onDJXPageChange(int position, Map<String, Object> map) {}

    public void onDJXVideoPlay(Map<String, Object> map) {}

    public void onDJXVideoPause(Map<String, Object> map) {}

    public void onDJXVideoContinue(Map<String, Object> map) {}

    public void onDJXVideoCompletion(Map<String, Object> map) {}

    /** The episode was left before or after its end. */
    public void onDJXVideoOver(Map<String, Object> map) {}

    public void onDJXClose() {}

    /** Infinite scroll went on to another drama. */
    public void onDramaSwitch(Map<String, Object> map) {}
}
