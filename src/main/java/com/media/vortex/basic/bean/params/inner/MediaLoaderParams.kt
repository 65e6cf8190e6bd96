/*
 * Carries the settings for one media load (position, group, policy and tactic identity, plus
 * request limits) as mutable fields, and derives two dash-joined identity strings from them.
 * cacheKey identifies only the position, group and policy, while key also separates loads by
 * tactic.
 */
package com.media.vortex.basic.bean.params.inner

class MediaLoaderParams {
    var positionId: String = ""
    var positionName: String = ""
    var groupId: String = ""
    var groupName: String = ""
    var policyId: String = ""
    var policyName: String = ""
    var nestedState: Int = 0
    var tacticsId: String = ""

    var tacticsType: String = "Parallel"
    /**
     * Defaults to -1 and is placed after a dash in key, so an unset index reads as "--1".
     */
    var tacticsIndex: Int = -1
    var slotRequestTimeout: Int = 3000
    var biddingMinimumPrice: Int = 1
    var positionExtraParams: String = ""

    var positionConfigVerify: String? = null
    var slotMediaCacheTimeout: Int? = 1800
    var slotMediaRequestCount: Int = 1

    // 每次加载事务id
    var transactionId: String? = null

    var paramsVerify: String? = null

    private val rawCacheKey: String = ""
    /**
     * For example, with positionId "p1", groupId "g1" and policyId "x", this is "p1-g1-x". With
     * all three empty it is "--".
     */
    val cacheKey: String
        get() {
            return rawCacheKey.takeIf { it.isNotEmpty() }
                ?: "${positionId}-${groupId}-${policyId}"
        }

    private val rawKey: String = ""
    /**
     * For example, with tacticsId "t1" and the other tactic fields at their defaults, this appends
     * "-t1-Parallel--1" to the cacheKey pattern.
     */
    val key: String
        get() {
            return rawKey.takeIf { it.isNotEmpty() }
                ?: "${positionId}-${groupId}-${policyId}-${tacticsId}-${tacticsType}-${tacticsIndex}"
        }

    /**
     * Lists every stored setting but leaves out the derived cacheKey and key.
     */
    override fun toString(): String {
        return "MediaLoaderParams(" +
                "positionId='$positionId', " +
                "positionName='$positionName', " +
                "groupId='$groupId', " +
                "groupName='$groupName', " +
                "policyId='$policyId', " +
                "policyName='$policyName', " +
                "nestedState=$nestedState, " +
                "tacticsId='$tacticsId', " +
                "tacticsType='$tacticsType', " +
                "tacticsIndex=$tacticsIndex, " +
                "slotRequestTimeout=$slotRequestTimeout, " +
                "biddingMinimumPrice=$biddingMinimumPrice, " +
                "positionExtraParams='$positionExtraParams', " +
                "positionConfigVerify=$positionConfigVerify, " +
                "slotMediaCacheTimeout=$slotMediaCacheTimeout, " +
                "slotMediaRequestCount=$slotMediaRequestCount, " +
                "transactionId=$transactionId, " +
                "paramsVerify=$paramsVerify)"
    }
}
