/*
 * Throttles requests per slot id: each failure raises a counter, and when the count reaches the
 * position's failure limit the slot is locked for a cooling time. The check method reports a slot
 * as limited while that lock is fresh. Both maps are keyed by slot id and shared by all callers.
 * Success clears the counter only. Failures are counted only when slotSmartDrop is 1, and the
 * check is skipped when it is 0.
 */
package com.media.vortex.basic.dispatcher.manager

import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.MediaTacticsConfig
import com.media.vortex.basic.manager.report.MediaReportHelper
import com.media.vortex.basic.private_.MediaPrivateLogger

import java.util.concurrent.ConcurrentHashMap

object MediaSlotRequestManager {

  private val classTarget = MediaSlotRequestManager::class.java.simpleName

  // 代码位请求锁定缓存，值是上一次代码位请求失败的时间
  private val slotRequestLockedCache by lazy { ConcurrentHashMap<String, Long>() }

  // 代码位请求失败计数缓存
  private val slotRequestFailedCache by lazy { ConcurrentHashMap<String, Int>() }

  fun checkSlotRequestLimited(
    mobSlotConfig: MediaSlotConfig,
    mediaPositionConfig: MediaPositionConfig
  ): Boolean {
    if (mobSlotConfig.slotSmartDrop == 0) {
      return false
    }
    return when {
      // A failure limit of 0 disables limiting for the position, even for slots still in the lock
      // map.
      mediaPositionConfig.slotRequestFailedLimit == 0 -> false
      slotRequestLockedCache.containsKey(mobSlotConfig.slotId) -> {
        // Cooling time is in seconds, so it is scaled to milliseconds; e.g. cooling 30 and a lock
        // set 10 s ago gives 10000 < 30000, so the slot is limited. If the entry disappears
        // between the two reads, the elapsed time falls to zero and the slot counts as limited.
        if (System.currentTimeMillis() - (slotRequestLockedCache[mobSlotConfig.slotId]
            ?: System.currentTimeMillis()) <
          mediaPositionConfig.slotRequestCoolingTime * 1000
        ) {
          true
        } else {
          // Expired locks are dropped here, on the first check after cooling ends.
          slotRequestLockedCache.remove(mobSlotConfig.slotId)
          false
        }
      }
      else -> false
    }
  }

  fun handleSlotRequestFailed(
    slotConfig: MediaSlotConfig?,
    tacticsConfig: MediaTacticsConfig?,
    positionConfig: MediaPositionConfig?
  ) {
    if (slotConfig == null || positionConfig == null || slotConfig.slotSmartDrop != 1) {
      return
    }
    // merge increments atomically and stores 1 on a first failure; e.g. with a limit of 3, the
    // third failure locks the slot.
    val slotRequestFailedCount =
      slotRequestFailedCache.merge(slotConfig.slotId, 1) { old, one -> old + one } ?: 1
    if (positionConfig.slotRequestFailedLimit > 0 &&
      slotRequestFailedCount >= positionConfig.slotRequestFailedLimit
    ) {
      // The counter is reset when the lock starts, so a full new run of failures is needed to lock
      // the slot again.
      slotRequestFailedCache.remove(slotConfig.slotId)
      slotRequestLockedCache[slotConfig.slotId] = System.currentTimeMillis()
      // 上报代码位智能禁止
      MediaReportHelper.reportMediaSlotSmartDrop(slotConfig, tacticsConfig, positionConfig)
      MediaPrivateLogger.v(
        classTarget,
        "代码位请求失败次数超限，开始限制代码位请求: SlotKey=${slotConfig.key}, FailedCount=$slotRequestFailedCount, LimitCount=${positionConfig.slotRequestFailedLimit}"
      )
    } else {
      MediaPrivateLogger.i(
        classTarget,
        "代码位请求失败次数未超限，暂不限制代码位请求: SlotKey=${slotConfig.key}, FailedCount=$slotRequestFailedCount, LimitCount=${positionConfig.slotRequestFailedLimit}"
      )
    }
  }

  fun handleSlotRequestSuccess(mobSlotConfig: MediaSlotConfig) {
    // Only the failure count is cleared; an existing lock stays until its cooling time passes.
    if (mobSlotConfig.slotSmartDrop == 1 && slotRequestFailedCache.containsKey(mobSlotConfig.slotId)) {
      slotRequestFailedCache.remove(mobSlotConfig.slotId)
      MediaPrivateLogger.i(
        classTarget,
        "代码位请求成功，移除代码位请求失败记录: SlotID=${mobSlotConfig.slotId}, SlotPlatform=${mobSlotConfig.slotPlatform}"
      )
    }
  }
}
