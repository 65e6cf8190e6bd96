/*
 * Keeps three in-memory lookup tables for ad policy data: parameters by position id, policy id by
 * position id, and price by policy id. Only the parameters table is backed by the database.
 * initialize fills it from stored rows on the database thread, and insertPositionPolicyParams
 * updates the map at once and queues the database write. The id and price tables live only in
 * memory. Every lookup returns null for a null or empty key and for a missing entry.
 */
package com.media.vortex.basic.dispatcher.helper

import com.media.vortex.basic.bean.params.inner.MediaPolicyParams
import com.media.vortex.basic.database.MediaDatabaseHelper
import java.util.concurrent.ConcurrentHashMap

internal object MediaPolicyParamsManager {

    @Volatile
    private var initialized = false

    /**
     * Cache of policy parameters by ad position id
     */
    private val mediaPolicyParamsCache by lazy { ConcurrentHashMap<String, MediaPolicyParams>() }

    /**
     * The correspondence table between ad location id and policy id
     */
    private val mediaPolicyIdCache by lazy { ConcurrentHashMap<String, String>() }

    /**
     * Cache of prices by policy id
     */
    private val mediaPolicyPriceCache by lazy { ConcurrentHashMap<String, Int>() }

    fun initialize() {
        // The flag is set before the load is queued, so later calls do nothing. The load finishes
        // asynchronously, so a lookup made straight after initialize may still find nothing.
        if (!initialized) {
            initialized = true

            MediaDatabaseHelper.runDatabaseThread {
                // Load the stored policy parameters into the cache by position id
                MediaDatabaseHelper.requestMediaPolicyParamsList()?.let { policyParamsList ->
                    for (policyParams in policyParamsList) {
                        mediaPolicyParamsCache[policyParams.positionId] = policyParams
                    }
                }
            }
        }
    }

    fun insertPositionPolicyParams(positionId: String?, policyId: String?, tacticsIndex: Int = -1) {
        // Calls that leave tacticsIndex at its default of -1 are dropped along with null or empty
        // ids, so nothing reaches the cache or the database.
        if (positionId.isNullOrEmpty() || policyId.isNullOrEmpty() || tacticsIndex == -1) {
            return
        }

        val policyParams = MediaPolicyParams(positionId, policyId, tacticsIndex)
        mediaPolicyParamsCache[positionId] = policyParams

        MediaDatabaseHelper.runDatabaseThread {
            MediaDatabaseHelper.insertMobMediaPolicyParams(positionId, policyParams)
        }
    }

    fun insertPositionPolicyId(positionId: String?, policyId: String?) {
        if (positionId.isNullOrEmpty() || policyId.isNullOrEmpty()) {
            return
        }

        mediaPolicyIdCache[positionId] = policyId
    }

    fun insertPositionPolicyPrice(policyId: String?, price: Int) {
        // A zero or negative price is never stored, so requestPositionPolicyPrice returns null for
        // that policy rather than the value.
        if (policyId.isNullOrEmpty() || price <= 0) {
            return
        }
        mediaPolicyPriceCache[policyId] = price
    }

    fun loadPositionPolicyParams(positionId: String?): MediaPolicyParams? {
        if (positionId.isNullOrEmpty()) {
            return null
        }

        return mediaPolicyParamsCache[positionId]
    }

    fun requestPositionPolicyId(positionId: String?): String? {
        if (positionId.isNullOrEmpty()) {
            return null
        }

        return mediaPolicyIdCache[positionId]
    }

    fun requestPositionPolicyPrice(policyId: String?): Int? {
        if (policyId.isNullOrEmpty()) {
            return null
        }

        return mediaPolicyPriceCache[policyId]
    }
}
