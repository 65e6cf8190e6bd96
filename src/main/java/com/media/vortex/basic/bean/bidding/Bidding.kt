package com.media.vortex.basic.bean.bidding

/**
 * 竞价成功回传数据: the price and partner of the best loser (second price) and its tactics type.
 */
class BiddingSuccessData(
    val winner_ecpm: Int,
    val winner_partner_id: String,
    val winner_mediation_mode: String
) {
    val failedPrice: Int get() = winner_ecpm
    val failedPlatform: String get() = winner_partner_id
    val failedTacticsType: String get() = winner_mediation_mode

    /** true when the price comes from an outer bidding result (GroMore custom network) */
    var includeBiddingResult: Boolean = false
}

/**
 * 竞价失败回传数据: why this media lost, and the winner's price and partner.
 */
class BiddingFailedData(
    val loss_type: BiddingFailedType,
    val loss_reason: BiddingFailedReason,
    val loss_reason_ecpm: Int,
    val loss_winner_partner_id: String
) {
    val failedType: BiddingFailedType get() = loss_type
    val failedReason: BiddingFailedReason get() = loss_reason
    val successPrice: Int get() = loss_reason_ecpm
    val successPlatform: String get() = loss_winner_partner_id

    var includeBiddingResult: Boolean = false
}

enum class BiddingFailedType { LossToADX, LossToOwnBidding, LossToOwnSlot, LossToOtherPartner }

enum class BiddingFailedReason { FloorPrice, LowPrice, RequestError, NoCompetition, NoPrice, Other }
