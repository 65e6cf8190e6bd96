package com.media.vortex

import android.app.Application
import com.media.vortex.basic.IPlatform
import com.media.vortex.basic.bean.MediaPositionConfig
import com.media.vortex.basic.bean.MediaSlotConfig
import com.media.vortex.basic.bean.MediaTacticsConfig
import com.media.vortex.basic.bean.log.MediaPositionLog
import com.media.vortex.basic.bean.params.inner.MediaRequestParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.dispatcher.IMediaResultCallback
import com.media.vortex.basic.dispatcher.loader.type.mixed.MediaMixedLoader
import com.media.vortex.basic.dispatcher.manager.MediaSlotRequestManager
import com.media.vortex.basic.helper.removeMainCallback
import com.media.vortex.basic.helper.runMainThreadDelay
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.hub.type.flow.VortexFlowMedia
import com.media.vortex.basic.media.type.rewardVideo.IMediaRewardVideo
import com.media.vortex.hub.type.mixed.VortexMixedMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AdPosition
import standin.AdSlot
import standin.AdTactics

/** The rules the ad jobs rest on: bidding and waterfall order, cache expiry, throttling, error codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdRulesTest {
    private val support = AdTestSupport

    @Before
    fun setUp() {
        support.ready()
        val ledger = support.ledger
        if (ledger.positions.none { it.id == "2001" }) {
            // slot ids: last digit 0 = no fill, the three digits before = price / 10
            ledger.positions += AdPosition("2001", "bidding", listOf(
                AdTactics("Bidding", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9010151"), AdSlot("YLH", "RewardVideo", "FullScreen", "7010251")))), mixed = true)
            ledger.positions += AdPosition("2002", "waterfall", listOf(
                AdTactics("Parallel", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9011000", 2000))),
                AdTactics("Parallel", listOf(AdSlot("YLH", "RewardVideo", "FullScreen", "7011000", 1500))),
                AdTactics("Bottom", listOf(AdSlot("BQT", "Interstitial", "FullScreen", "8011051", 500)))), mixed = true)
            ledger.positions += AdPosition("2003", "empty", listOf(
                AdTactics("Parallel", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9012000", 2000))),
                AdTactics("Bottom", listOf(AdSlot("YLH", "RewardVideo", "FullScreen", "7012000", 500)))), mixed = true)
            ledger.positions += AdPosition("2004", "late", listOf(
                AdTactics("Parallel", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9013151", 1500))),
                AdTactics("Parallel", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9014121", 1200)))), mixed = true)
        }
    }

    /**
     * Loads a mixed position; returns the media on success, or the failure code. With tick, time
     * moves on while waiting (a tactic whose slots do not all answer ends at its timeout).
     */
    private fun load(positionId: String, tick: Boolean = false): Pair<VortexMixedMedia?, Int?> {
        val media = VortexMixedMedia(positionId)
        var loaded = false
        var failure: Int? = null
        media.insertRequestSuccessListener { loaded = true }
        media.insertRequestFailedListener { code, _ -> failure = code }
        media.loadMixedMedia(support.activity(), support.params())
        support.waitFor {
            if (tick) support.advance(100)
            loaded || failure != null
        }
        return (if (loaded) media else null) to failure
    }

    @Test
    fun biddingTakesTheHighestPrice() {
        val media = load("2001").first!!
        assertEquals("YLH", media.platform)
        assertEquals(2510, media.eCPM)
    }

    @Test
    fun waterfallFallsThroughToTheBottomTactic() {
        val media = load("2002").first!!
        assertEquals("BQT", media.platform)
        assertEquals("Interstitial", media.mediaType)
    }

    @Test
    fun errorCodesForNoFillAndOfflinePositions() {
        assertEquals(30006, load("2003", tick = true).second)
        assertEquals(30001, load("2999").second)
    }

    @Test
    fun failedBottomTacticEndsThePositionAtOnce() {
        assertEquals(30006, load("2003").second)
    }

    /** A slot that answers after its tactic timed out waits in the loader: the next tactic is still decided by its own slots. */
    @Test
    fun lateSlotOfATimedOutTacticDoesNotDecideTheNextTactic() {
        val ks = MediaBaseConstants.platforms.getValue("KS")
        val held = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()
        MediaBaseConstants.platforms["KS"] = object : IPlatform by ks {
            override fun requestRewardVideo(mediaRequestParams: MediaRequestParams<IMediaRewardVideo>) {
                held += { ks.requestRewardVideo(mediaRequestParams) }
            }
        }
        try {
            val media = VortexMixedMedia("2004")
            var loaded = false
            media.insertRequestSuccessListener { loaded = true }
            media.loadMixedMedia(support.activity(), support.params())
            support.waitFor { held.size == 1 }
            support.advance(3100)
            support.waitFor { held.size == 2 }
            held[0]()
            repeat(5) { support.advance(100) }
            assertFalse(loaded)
            held[1]()
            support.waitFor { loaded }
            assertEquals(1500, media.eCPM)
        } finally {
            MediaBaseConstants.platforms["KS"] = ks
        }
    }

    /** In high-price cache mode, with no tactic timeout, a tactic ends once the slots it asked (those before the first below the intervention price) have answered. */
    @Test
    fun tacticWithSkippedLowSlotsEndsOnceItsAskedSlotsAnswer() {
        fun load(vararg slots: Pair<String, Int>): Any? {
            val tactics = MediaTacticsConfig().apply {
                tacticsId = "2005-0"
                slotConfigList = slots.mapTo(ArrayList()) { (id, price) ->
                    MediaSlotConfig().apply { slotId = id; slotPlatform = "KS"; slotType = "RewardVideo"; slotShowType = "FullScreen"; slotPrice = price }
                }
            }
            val position = MediaPositionConfig().apply { positionId = "2005"; highPriceCacheMode = true; tacticsConfigs = arrayListOf(tactics) }
            var outcome: Any? = null
            MediaMixedLoader(support.activity(), position, MediaPositionLog(position), object : IMediaResultCallback<IMediaCore> {
                override fun mediaRequestSuccess(result: IMediaCore) { outcome = result.price }
                override fun mediaRequestFailed(code: Int, message: String) { outcome = code }
            }).apply { insertInterventionPrice(1000) }.handleTacticsConfigList(support.params())
            support.waitFor(5) { outcome != null }
            return outcome
        }
        assertEquals(1500, load("9015151" to 1500, "9015051" to 500))
        assertEquals(30006, load("9016051" to 500))
    }

    @Test
    fun loadedMediaExpiresAfterTheSlotCacheTime() {
        val media = VortexFlowMedia("1003")
        var loaded = false
        media.insertRequestSuccessListener { loaded = true }
        media.loadFlowMedia(support.activity(), support.params())
        support.waitFor { loaded }
        assertTrue(media.mediaValidity)
        support.advance(1801_000)
        assertFalse(media.mediaValidity)
    }

    /** A tactic's timeout that its loader removed, as it does once every slot has answered, does not fire later. */
    @Test
    fun removedTimeoutDoesNotFire() {
        var fired = false
        val timeout = Runnable { fired = true }
        runMainThreadDelay(1000, timeout)
        removeMainCallback(timeout)
        support.advance(2000)
        assertFalse(fired)
    }

    @Test
    fun failingSlotIsLockedAfterTheFailureLimit() {
        val position = MediaPositionConfig().apply { slotRequestFailedLimit = 3; slotRequestCoolingTime = 60 }
        val dropping = MediaSlotConfig().apply { slotId = "drop-1"; slotSmartDrop = 1 }
        val keeping = MediaSlotConfig().apply { slotId = "keep-1"; slotSmartDrop = 0 }
        repeat(2) { MediaSlotRequestManager.handleSlotRequestFailed(dropping, null, position) }
        assertFalse(MediaSlotRequestManager.checkSlotRequestLimited(dropping, position))
        MediaSlotRequestManager.handleSlotRequestFailed(dropping, null, position)
        assertTrue(MediaSlotRequestManager.checkSlotRequestLimited(dropping, position))
        repeat(3) { MediaSlotRequestManager.handleSlotRequestFailed(keeping, null, position) }
        assertFalse(MediaSlotRequestManager.checkSlotRequestLimited(keeping, position))
    }
}
