package com.media.vortex.gromore.custom

import java.util.concurrent.ConcurrentHashMap

/**
 * When each custom-network slot was last requested (ms), for the reward request interval.
 */
object DTVortexVariable {
    private val slotRequestTimes = ConcurrentHashMap<String, Long>()

    fun loadSlotRequestTime(networkName: String, slotId: String): Long = slotRequestTimes["$networkName-$slotId"] ?: 0L

    fun insertSlotRequestTime(networkName: String, slotId: String) {
        slotRequestTimes["$networkName-$slotId"] = System.currentTimeMillis()
    }
}
