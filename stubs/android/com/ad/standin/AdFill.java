// Shared part of the plain ad-SDK stand-ins (not any vendor's code): decides fill and price of a
// request from the slot id that the stand-in server's ad config gives, and runs callbacks on the
// main thread.
package com.ad.standin;

import android.os.Handler;
import android.os.Looper;

public final class AdFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdFill() {
    }

    /** A slot id ending in 0 (or not a number) has no fill. */
    public static boolean hasFill(String slotId) {
        try {
            return Long.parseLong(slotId.trim()) % 10 != 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The price (cents, eCPM) of a filled slot: its id's hundreds, tens and units digits times 10. */
    public static int ecpm(String slotId) {
        try {
            return (int) (Long.parseLong(slotId.trim()) % 1000) * 10;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
