/*
 * Keeps ad prices (eCPM) in an encoded form and issues tokens tied to a media id and price. It
 * prefers a native library and falls back to Kotlin code. The init block loads the library and
 * sets available. initialize then runs native setup, or builds a per-process fallback key when the
 * library is missing or its setup fails. Each public method tries the native call first and, on
 * any Throwable, uses a fallback that XORs with a key-derived mask or hashes with SHA-256, while
 * separate helpers read the raw price from the ad SDK object held in an entry.
 */
package com.media.vortex.basic.security

import android.content.Context
import android.os.Process
import com.baidu.mobads.sdk.api.ExpressInterstitialAd
import com.baidu.mobads.sdk.api.ExpressResponse
import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.kwad.sdk.api.KsDrawAd
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsSplashScreenAd
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toFloatOrZero
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.splash.SplashAD
import java.security.MessageDigest

object MediaPriceVault {

    private val classTarget = MediaPriceVault::class.java.simpleName

    /**
     * Set by the init block and cleared when nativeInitial throws; once false, every public method
     * goes straight to the Kotlin fallback.
     */
    private var available = false
    /**
     * Makes initialize run its body at most once; later calls return at once.
     */
    private var initialized = false
    /**
     * Only initialFallbackKey assigns this, and initialize calls it only when native code is
     * unavailable, so it stays null while the native path is in use.
     */
    private var fallbackKey: ByteArray? = null

    private external fun nativeInitial(context: Context)
    private external fun nativeInsertMediaPrice(mediaPrice: Int, mediaId: String, timestamp: Long): Long
    private external fun nativeLoadMediaPrice(mediaPriceHandle: Long, mediaId: String): Int
    private external fun nativeCheckEnvironment(): Int
    private external fun nativeGeneratePriceToken(
        mediaId: String,
        mediaPrice: Int,
        timestamp: Long
    ): ByteArray
    private external fun nativeVerifyPriceToken(
        mediaId: String,
        mediaPrice: Int,
        token: ByteArray
    ): Boolean

    init {
        try {
            // If loading throws, available stays false, so the object still loads and every call
            // runs on the fallback.
            System.loadLibrary("price_vault")
            available = true
        } catch (e: Throwable) {
            available = false
            MediaCommonHelper.handleMediaException(e)
        }
    }

    // Big-endian int taken from SHA-256(fallbackKey + mediaId); 0 when no key is set
    private fun deriveMediaPriceMask(mediaId: String): Int {
        val key = fallbackKey ?: return 0
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(key)
        digest.update(mediaId.toByteArray(Charsets.UTF_8))
        val hash = digest.digest()
        // Masking each byte with 0xFF stops sign extension when it widens to Int; hash bytes 0x12,
        // 0x34, 0x56, 0x78 give 0x12345678.
        return ((hash[0].toInt() and 0xFF) shl 24) or
                ((hash[1].toInt() and 0xFF) shl 16) or
                ((hash[2].toInt() and 0xFF) shl 8) or
                (hash[3].toInt() and 0xFF)
    }

    private fun handleInsertMediaPrice(mediaPrice: Int, mediaId: String): Long {
        val mask = deriveMediaPriceMask(mediaId)
        // The and with 0xFFFFFFFFL keeps a negative XOR result as a positive 32-bit value: price
        // 100 with mask 0xFFFFFF00 gives int 0xFFFFFF64 (-156), stored as 4294967140.
        return (mediaPrice xor mask).toLong() and 0xFFFFFFFFL
    }

    private fun handleLoadMediaPrice(mediaPriceHandle: Long, mediaId: String): Int {
        val mask = deriveMediaPriceMask(mediaId)
        // Undoes handleInsertMediaPrice: 4294967140 truncates back to -156, and XOR with the same
        // mask 0xFFFFFF00 returns 100; a different mediaId gives a different mask and so a
        // different price.
        val raw = (mediaPriceHandle and 0xFFFFFFFFL).toInt()
        return raw xor mask
    }

    private fun initialFallbackKey() {
        try {
            val ctx = MediaBaseConstants.mediaAppId.toByteArray(Charsets.UTF_8)
            // Hashing in the process id makes the key, and with it every fallback handle and
            // token, differ from one process run to the next.
            val pid = Process.myPid().toString().toByteArray(Charsets.UTF_8)
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(ctx)
            digest.update(pid)
            fallbackKey = digest.digest()
        } catch (e: Throwable) {
            MediaCommonHelper.handleMediaException(e)
            // If hashing throws, a fixed 32-byte key is used so later masking and tokens still
            // have a key.
            fallbackKey = ByteArray(32) { (it * 7 + 13).toByte() }
        }
    }

    /**
     * Unlike the native generator this takes no timestamp, so the same key, id and price always
     * give the same 32-byte digest.
     */
    private fun generatePriceToken(mediaId: String, mediaPrice: Int): ByteArray {
        val key = fallbackKey ?: ByteArray(32)
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(key)
        digest.update(mediaId.toByteArray(Charsets.UTF_8))
        // The price goes in as four big-endian bytes; toByte keeps the low eight bits of each
        // shift, so 300 (0x12C) becomes 00 00 01 2C.
        digest.update(
            byteArrayOf(
                (mediaPrice shr 24).toByte(),
                (mediaPrice shr 16).toByte(),
                (mediaPrice shr 8).toByte(),
                mediaPrice.toByte()
            )
        )
        return digest.digest()
    }

    private fun verifyPriceToken(mediaId: String, mediaPrice: Int, token: ByteArray): Boolean {
        val expected = generatePriceToken(mediaId, mediaPrice)
        // Recomputes the digest and compares byte by byte; a token of any other length never
        // matches.
        return expected.contentEquals(token)
    }

    fun initialize(context: Context) {
        if (initialized) return
        if (available) {
            try {
                nativeInitial(context)
            } catch (e: Throwable) {
                available = false
                MediaCommonHelper.handleMediaException(e)
            }
        }
        // A separate check rather than an else, so a failure in nativeInitial just above also
        // leads to building the fallback key.
        if (!available) {
            initialFallbackKey()
        }
        initialized = true
    }

    fun insertMediaParamEntry(timestamp: Long, mediaParamEntry: MediaParamEntry): Long {
        return if (available) {
            try {
                // The returned Long is the handle that loadMediaPrice later takes with the same
                // mediaId.
                nativeInsertMediaPrice(mediaParamEntry.eCPM, mediaParamEntry.mediaId, timestamp)
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
                handleInsertMediaPrice(mediaParamEntry.eCPM, mediaParamEntry.mediaId)
            }
        } else {
            handleInsertMediaPrice(mediaParamEntry.eCPM, mediaParamEntry.mediaId)
        }
    }

    fun loadMediaPrice(id: Long, mediaId: String): Int {
        if (available) {
            try {
                // Returns from inside try; if the native call throws, control falls through to the
                // fallback decode below.
                return nativeLoadMediaPrice(id, mediaId)
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
            }
        }
        return handleLoadMediaPrice(id, mediaId)
    }

    fun loadMediaPrice(mediaParamEntry: MediaParamEntry): Int {
        return if (available) {
            try {
                nativeLoadMediaPrice(mediaParamEntry.id, mediaParamEntry.mediaId)
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
                handleLoadMediaPrice(mediaParamEntry.id, mediaParamEntry.mediaId)
            }
        } else {
            handleLoadMediaPrice(mediaParamEntry.id, mediaParamEntry.mediaId)
        }
    }

    /**
     * Only the mediation ecpm info type carries a request id; any other type or a null original
     * yields an empty string.
     */
    fun loadOriginalRequestId(mediaParamEntry: MediaParamEntry) = (mediaParamEntry.original?.let { ori ->
        when (ori) {
            is MediationAdEcpmInfo -> ori.requestId
            else -> ""
        }
    }) ?: ""

    /**
     * Returns -1 when original is null or of an unlisted type. The mediation ecpm string goes
     * through toFloatOrZero and then toInt, which drops any fraction.
     */
    fun loadOriginalPrice(mediaParamEntry: MediaParamEntry) = mediaParamEntry.original?.let { ori ->
        when (ori) {
            is MediationAdEcpmInfo -> ori.ecpm?.let { it.toFloatOrZero().toInt() } ?: 0
            is NativeUnifiedADData -> ori.ecpm
            is NativeExpressADView -> ori.ecpm
            is UnifiedInterstitialAD -> ori.ecpm
            is RewardVideoAD -> ori.ecpm
            is SplashAD -> ori.ecpm
            is KsNativeAd -> ori.ecpm
            is KsFeedAd -> ori.ecpm
            is KsDrawAd -> ori.ecpm
            is KsInterstitialAd -> ori.ecpm
            is KsRewardVideoAd -> ori.ecpm
            is KsSplashScreenAd -> ori.ecpm
            is NativeResponse -> {
                // Null or empty ecpmLevel gives 0; otherwise the string is parsed as a whole
                // number, and a non-numeric value makes toInt throw NumberFormatException; the
                // four branches below work the same way.
                ori.ecpmLevel?.let {
                    if (it.isNotEmpty()) ori.ecpmLevel?.toInt() ?: 0 else 0
                } ?: 0
            }
            is ExpressResponse -> {
                ori.ecpmLevel?.let {
                    if (it.isNotEmpty()) ori.ecpmLevel?.toInt() ?: 0 else 0
                } ?: 0
            }
            is ExpressInterstitialAd -> {
                ori.ecpmLevel?.let {
                    if (it.isNotEmpty()) ori.ecpmLevel?.toInt() ?: 0 else 0
                } ?: 0
            }
            is RewardVideoAd -> {
                ori.ecpmLevel?.let {
                    if (it.isNotEmpty()) ori.ecpmLevel?.toInt() ?: 0 else 0
                } ?: 0
            }
            is SplashAd -> {
                ori.ecpmLevel?.let {
                    if (it.isNotEmpty()) ori.ecpmLevel?.toInt() ?: 0 else 0
                } ?: 0
            }

            else -> -1
        }
    } ?: -1

    /**
     * Passes the native result through unchanged; 0 is returned both when the library is missing
     * and when the call throws.
     */
    fun checkEnvironment(): Int {
        return if (available) {
            try {
                nativeCheckEnvironment()
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
                0
            }
        } else {
            0
        }
    }

    /**
     * The timestamp reaches only the native generator; the fallback digest covers just the key,
     * mediaId and eCPM.
     */
    fun generatePriceToken(timestamp: Long, mediaParamEntry: MediaParamEntry): ByteArray? {
        if (available) {
            try {
                return nativeGeneratePriceToken(mediaParamEntry.mediaId, mediaParamEntry.eCPM, timestamp)
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
            }
        }
        return generatePriceToken(mediaParamEntry.mediaId, mediaParamEntry.eCPM)
    }

    fun verifyToken(mediaId: String, price: Int, token: ByteArray?): Boolean {
        // A null token fails before any native call.
        if (token == null) return false
        if (available) {
            try {
                return nativeVerifyPriceToken(mediaId, price, token)
            } catch (e: Throwable) {
                MediaCommonHelper.handleMediaException(e)
            }
        }
        return verifyPriceToken(mediaId, price, token)
    }
}
