// Stand-in for the short-drama SDK's draw (vertical feed) listener (plain replacement, not the vendor's code).
package com.bytedance.sdk.djx.interfaces.listener;

/**
 * Player events of the draw feed: one page a drama.
 */
public abstract class IDJXDrawListener extends IDJXDramaListener {
}
