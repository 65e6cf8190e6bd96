/*
 * Records bid entries and later checks them against the values stored in MediaPriceVault.
 * Insertion stores the entry in the vault, attaches the returned id and a token, and caches the
 * entry by mediaId. A check for a slot config looks up that cache and runs, in order, the id
 * check, the token presence check, the token verification and the price comparisons. The first
 * failure sends one report through MediaReportHelper and stops. A check that passes reports
 * nothing.
 */
package com.media.vortex.basic.security

import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bridge.logger.VortexLogger
import com.media.vortex.basic.manager.report.MediaReportHelper
import java.util.concurrent.ConcurrentHashMap

internal object MediaParamGuard {

    /**
     * Keyed by mediaId, so a later insert with the same mediaId replaces the earlier entry.
     */
    private val mediaParamCache = ConcurrentHashMap<String, MediaParamEntry>()

    private fun verifyMediaPrice(mediaParamEntry: MediaParamEntry, biddingPrice: Int, verifyParams: HashMap<String, Any>) {
        val biddingId = mediaParamEntry.requestId
        val originalId = MediaPriceVault.loadOriginalRequestId(mediaParamEntry)
        verifyParams["bidding_id"] = biddingId
        verifyParams["original_id"] = originalId
        val mediaPrice = MediaPriceVault.loadMediaPrice(mediaParamEntry)
        VortexLogger.e("MediaParamGuard", "检查bidding广告价格参数: biddingId=$biddingId, originalId=$originalId, biddingPrice=$biddingPrice")
        // On a stored-price mismatch, only stored_price is reported and the original price is
        // never compared.
        if (mediaPrice != biddingPrice) {
            verifyParams["stored_price"] = mediaPrice
            verifyParams["exception_message"] = "广告价格校验失败"
            MediaReportHelper.reportMediaParamVerify(verifyParams)
            return
        }
        val originalPrice = MediaPriceVault.loadOriginalPrice(mediaParamEntry)
        // For example, with stored price 100, bidding price 100 and original price 90, the report
        // carries original_price=90.
        if (originalPrice != biddingPrice) {
            verifyParams["original_price"] = originalPrice
            verifyParams["exception_message"] = "广告价格校验失败"
            MediaReportHelper.reportMediaParamVerify(verifyParams)
            return
        }
    }


    private fun verifyMediaToken(mediaParamEntry: MediaParamEntry): Boolean {
        val token = mediaParamEntry.token ?: return false
        // Reads the price by id and mediaId rather than from the whole entry, then checks the
        // token against it.
        val storedPrice = MediaPriceVault.loadMediaPrice(mediaParamEntry.id, mediaParamEntry.mediaId)
        return MediaPriceVault.verifyToken(mediaParamEntry.mediaId, storedPrice, token)
    }

    fun checkMediaParamEntry(slotConfig: MediaSlotConfig) {
        if (slotConfig.biddingMediaId.isNotEmpty()) {
            checkMediaParamEntry(slotConfig.biddingMediaId, slotConfig.biddingPrice)
        }
    }

    fun insertMediaParamEntry(mediaParamEntry: MediaParamEntry) {
        // The same timestamp goes to both vault calls. The entry is cached only after id and token
        // are set.
        val now = System.currentTimeMillis()
        mediaParamEntry.id = MediaPriceVault.insertMediaParamEntry(now, mediaParamEntry)
        mediaParamEntry.token = MediaPriceVault.generatePriceToken(now, mediaParamEntry)
        mediaParamCache[mediaParamEntry.mediaId] = mediaParamEntry
    }

    fun removeMediaParamEntry(mediaId: String) {
        // Only drops the cached entry and makes no call to MediaPriceVault.
        mediaParamCache.remove(mediaId)
    }

    private fun checkMediaParamEntry(mediaId: String, biddingPrice: Int) {
        if (mediaId.isEmpty()) {
            return
        }
        // With no cached entry for this mediaId there is nothing to verify, so it returns without
        // reporting.
        val mediaParamEntry = mediaParamCache[mediaId] ?: return
        val verifyParams = hashMapOf<String, Any>(
            "media_id" to mediaId,
            "bidding_price" to biddingPrice,
        )
        // -1 is the id an entry has before insertMediaParamEntry assigns one.
        if (mediaParamEntry.id == -1L) {
            verifyParams["exception_message"] = "ID字段异常"
            MediaReportHelper.reportMediaParamVerify(verifyParams)
            return
        }

        // A missing token and a zero-length token are both reported as the same failure.
        if (mediaParamEntry.token == null || mediaParamEntry.token?.isEmpty() == true) {
            verifyParams["exception_message"] = "Token字段异常"
            MediaReportHelper.reportMediaParamVerify(verifyParams)
            return
        }

        if (!verifyMediaToken(mediaParamEntry)) {
            verifyParams["exception_message"] = "Token校验失败"
            MediaReportHelper.reportMediaParamVerify(verifyParams)
            return
        }

        verifyMediaPrice(mediaParamEntry, biddingPrice, verifyParams)
    }
}
