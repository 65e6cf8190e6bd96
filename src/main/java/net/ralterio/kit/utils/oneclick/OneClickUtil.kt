package net.ralterio.kit.utils.oneclick

/** Drops a second action that comes within 500 ms of the last accepted one. */
object OneClickUtil {
    private const val INTERVAL_MS = 500L
    private var lastTime = 0L

    /** True when now (ms) is too soon after the last accepted call; else now is remembered. */
    @JvmStatic
    @Synchronized
    fun isFastDoubleClick(now: Long): Boolean {
        if (now - lastTime in 0 until INTERVAL_MS) return true
        lastTime = now
        return false
    }
}
