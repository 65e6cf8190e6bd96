package com.media.vortex.basic.manager.nested

import com.media.vortex.basic.bean.bidding.BiddingFailedData
import com.media.vortex.basic.bean.bidding.BiddingFailedReason
import com.media.vortex.basic.bean.bidding.BiddingFailedType

/**
 * The price a reward video was shown at, and the network that served it.
 */
class MediaBiddingPrice(val mediaId: String, val price: Int) {
    var platform: String = ""
    val insertTime: Long = System.currentTimeMillis()
}

/**
 * Keeps the prices of recently shown reward videos (the last 10 minutes), so a nested bidding
 * loss can name the price and network it lost to.
 */
object MediaBiddingPriceManager {
    private const val PRICE_VALID_TIME = 10 * 60 * 1000L
    private val rewardVideoPrices = java.util.concurrent.ConcurrentLinkedQueue<MediaBiddingPrice>()

    fun insertRewardVideoPrice(mediaBiddingPrice: MediaBiddingPrice) {
        rewardVideoPrices.removeAll { it.mediaId == mediaBiddingPrice.mediaId }
        rewardVideoPrices.offer(mediaBiddingPrice)
    }

    /** the loss of a media at [ecpm]: to the highest recent price above it, else for low price */
    fun createBiddingFailedData(ecpm: Int): BiddingFailedData {
        val now = System.currentTimeMillis()
        rewardVideoPrices.removeAll { now - it.insertTime > PRICE_VALID_TIME }
        val winner = rewardVideoPrices.filter { it.price > ecpm }.maxByOrNull { it.price }
        return if (winner != null) {
            BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.LowPrice, winner.price, winner.platform)
        } else {
            BiddingFailedData(BiddingFailedType.LossToOtherPartner, BiddingFailedReason.NoCompetition, ecpm, "")
        }
    }
}
