// Stand-in for the short-drama SDK's own-ad listener (plain replacement, not the vendor's code): the stand-in plays no ads of its own, so nothing is called on it.
package com.bytedance.sdk.djx.interfaces.listener;

public abstract class IDJXAdListener {
}
