/*
 * Stand-in for the ad layer's servers: the mediation config server (platform config and the
 * position list, in the ad layer's encrypted request and {code, data} envelope), the log collector
 * (gzip batches of log events) and the trace collector (material reports). Requests are decrypted
 * with the key of the app's signing certificate (media-signing.der, the same one the app runs with).
 */
package standin

import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/** One waterfall or bidding step of a position: its type and its slots (platform, type, show type, id). */
class AdTactics(val type: String, val slots: List<AdSlot>)

class AdSlot(val platform: String, val type: String, val showType: String, val id: String, val price: Int = 0)

/** A custom network of a GroMore code: its name, adapter class, its own slot id, init class and bidding type (1 client bidding). */
class CustomNetwork(val name: String, val adapterClass: String, val slotId: String, val initClass: String = "", val biddingType: Int = 0)

/** A position of the ad config: its media type and tactics. */
class AdPosition(val id: String, val name: String, val tactics: List<AdTactics>, val mixed: Boolean = false, val extra: Map<String, Any> = emptyMap())

/**
 * What the ad servers keep while they run: the ad config, the media user of each device, the
 * policy last served per position, and the logs and traces received.
 */
class AdLedger {
    val platforms = linkedMapOf("KS" to "90010001", "YLH" to "1110001", "BQT" to "bqt-standin", "GM" to "5001001")

    /** Slot ids: a last digit 0 means no fill, the last three digits times 10 are the eCPM (see com.ad.standin.AdFill). */
    val positions = mutableListOf(
        AdPosition("1001", "开屏", listOf(
            AdTactics("Bidding", listOf(AdSlot("KS", "Splash", "Splash", "9001121"))),
            AdTactics("Parallel", listOf(AdSlot("YLH", "Splash", "Splash", "7001101", 1000))),
            AdTactics("Bottom", listOf(AdSlot("BQT", "Splash", "Splash", "8001051", 500))))),
        AdPosition("1002", "阅读激励", listOf(
            AdTactics("Bidding", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9002151"), AdSlot("GM", "RewardVideo", "FullScreen", "5002161"))),
            AdTactics("Parallel", listOf(AdSlot("GM", "RewardVideo", "FullScreen", "5002100", 1200), AdSlot("YLH", "RewardVideo", "FullScreen", "7002111", 1100))),
            AdTactics("Bottom", listOf(AdSlot("BQT", "Interstitial", "FullScreen", "8002061", 600)))), mixed = true),
        // GroMore wins the flow position (the Douyin shop shows only its TTFeedAd) and its ads carry a flow task;
        // GroMore's code 5003100 is served by its flow custom network (DTVortexFlow), whose material app ad (1058) bids highest.
        AdPosition("1003", "信息流", listOf(
            AdTactics("Parallel", listOf(AdSlot("GM", "ListFlow", "ListFlowTemplate", "5003141", 1400), AdSlot("KS", "ListFlow", "ListFlowMaterial", "9003131", 1300),
                AdSlot("GM", "ListFlow", "ListFlowMaterial", "5003100", 1100))),
            AdTactics("Parallel", listOf(AdSlot("YLH", "ListFlow", "ListFlowTemplate", "7003121", 1200))),
            AdTactics("Bottom", listOf(AdSlot("BQT", "ListFlow", "ListFlowMaterial", "8003101", 1000)))), extra = mapOf("support_flow_task" to true)),
        AdPosition("1031", "Draw信息流", listOf(
            AdTactics("Parallel", listOf(AdSlot("KS", "DrawFeedExpress", "DrawFeedTemplate", "9031141", 1400))),
            AdTactics("Bottom", listOf(AdSlot("GM", "DrawFeedExpress", "DrawFeedTemplate", "5031081", 800))))),
        // The drama feed's ad dialog shows template ads only: a template slot wins.
        AdPosition("1052", "短剧Draw信息流", listOf(
            AdTactics("Parallel", listOf(AdSlot("GM", "DrawFeedExpress", "DrawFeedTemplate", "5052131", 1300))),
            AdTactics("Bottom", listOf(AdSlot("KS", "DrawFeedExpress", "DrawFeedTemplate", "9052071", 700))))),
        // Mixed task positions whose winner is an interstitial, a flow page and a GroMore draw page; GroMore's codes
        // 5054100 and 5055100 are served by the WQ and the XH read task, which win while the user has articles left to read.
        AdPosition("1053", "任务激励", listOf(
            AdTactics("Parallel", listOf(AdSlot("KS", "Interstitial", "FullScreen", "9053131", 1300))),
            AdTactics("Bottom", listOf(AdSlot("YLH", "RewardVideo", "FullScreen", "7053061", 600)))), mixed = true),
        AdPosition("1054", "任务信息流激励", listOf(
            AdTactics("Parallel", listOf(AdSlot("GM", "ListFlow", "ListFlowTemplate", "5054131", 1300), AdSlot("GM", "RewardVideo", "FullScreen", "5054100", 1000))),
            AdTactics("Bottom", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9054061", 600)))), mixed = true),
        AdPosition("1055", "任务Draw激励", listOf(
            AdTactics("Parallel", listOf(AdSlot("GM", "DrawFeedExpress", "DrawFeedTemplate", "5055131", 1300), AdSlot("GM", "RewardVideo", "FullScreen", "5055100", 1000))),
            AdTactics("Bottom", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9055061", 600)))), mixed = true),
        // The reward position that GroMore's own custom network (DTVortex) loads from inside GroMore.
        AdPosition("1056", "聚合自定义激励", listOf(AdTactics("Parallel", listOf(AdSlot("KS", "RewardVideo", "FullScreen", "9056051", 500))))),
        // The draw position that GroMore's draw-feed custom network (DTVortexDFRewardVideo) shows as its reward page.
        AdPosition("1057", "聚合自定义Draw激励", listOf(AdTactics("Parallel", listOf(AdSlot("GM", "DrawFeedExpress", "DrawFeedTemplate", "5057131", 1300))))),
        // The material flow position that GroMore's flow custom network (DTVortexFlow) loads.
        AdPosition("1058", "聚合自定义信息流", listOf(AdTactics("Parallel", listOf(AdSlot("KS", "ListFlow", "ListFlowMaterial", "9058151", 1500))))),
    )

    /**
     * GroMore's own config (what the GroMore console holds): the app's custom networks that serve a GroMore code,
     * each named by its adapter and init classes, with the network's own slot (for DTVortex a position of this config).
     * A waterfall network (the read tasks) is priced by its slot id as the ad slots are (6054151 gives 1510).
     */
    val customNetworks = mapOf(
        "5002100" to listOf(
            CustomNetwork("DTVortex", "com.media.vortex.gromore.custom.DTVortexRewardVideo", "1056",
                "com.media.vortex.gromore.custom.DTVortexPlatform", biddingType = 1),
            CustomNetwork("DTVortexDraw", "com.media.vortex.gromore.custom.DTVortexDFRewardVideo", "1057",
                "com.media.vortex.gromore.custom.DTVortexPlatform", biddingType = 1)),
        "5054100" to listOf(CustomNetwork("WQReadTask", "com.zenrinix.mm.gmadn.wqread.WQReadTaskRewardVideo", "6054151")),
        "5055100" to listOf(CustomNetwork("XHReadTask", "com.zenrinix.mm.gmadn.xhread.XHReadTaskRewardVideo", "6055151")),
        "5003100" to listOf(CustomNetwork("DTVortexFlow", "com.media.vortex.gromore.custom.DTVortexFlow", "1058",
            "com.media.vortex.gromore.custom.DTVortexPlatform", biddingType = 1)),
    )

    val mediaUsers = ConcurrentHashMap<String, String>()
    val logs = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()
    val traces = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()
    var configVersion = 1
}

object AdRoutes : Routes {
    private const val SALT_LENGTH = 8

    /** the ledger of each running server */
    val ledgers = ConcurrentHashMap<StandInServer, AdLedger>()

    /** The request key: derived from the public key of the app's signing certificate. */
    private val signatureKey: String by lazy {
        val cert = AdRoutes::class.java.getResourceAsStream("/media-signing.der")!!.use {
            CertificateFactory.getInstance("X.509").generateCertificate(it)
        }
        Base64.getUrlEncoder().encodeToString(cert.publicKey.encoded).substring(9).dropLast(5).takeLast(36)
    }

    /**
     * Decrypts q: a random code character, then the salt (Base64 of the key's MD5, first 8 bytes),
     * then the DES/CBC cipher text; key = the signature key, IV = the first 8 salt characters.
     */
    fun decrypt(q: String): Map<String, String> {
        if (q.length < 2) return emptyMap()
        val body = q.substring(1)
        val salt = Base64.getUrlEncoder().encodeToString(
            MessageDigest.getInstance("MD5").digest(signatureKey.toByteArray()).copyOf(SALT_LENGTH))
        val saltLength = salt.length
        val key = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(signatureKey.toByteArray()))
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(body.substring(0, SALT_LENGTH).toByteArray()))
        val plain = String(cipher.doFinal(Base64.getUrlDecoder().decode(body.substring(saltLength))))
        return Call.parseForm(plain)
    }

    private fun offline(positionId: String): Reply = fail(20010, "聚合广告位已下线: $positionId")

    private fun slotJson(slot: AdSlot, appId: String) = mapOf(
        "slot_id" to slot.id, "slot_type" to slot.type, "slot_app_id" to appId, "slot_platform" to slot.platform,
        "slot_price" to slot.price, "slot_plat_ids" to "", "slot_extra_params" to "", "slot_smart_drop" to 1,
        "slot_include_status" to 1, "slot_show_type" to slot.showType,
    )

    private fun positionJson(ledger: AdLedger, position: AdPosition, policyId: String): Map<String, Any?> = mapOf(
        "position_id" to position.id, "position_name" to position.name, "group_id" to "group-${position.id}",
        "group_name" to position.name, "policy_id" to policyId, "policy_name" to "默认策略", "nested_state" to 0,
        "mixed_media_type" to position.mixed, "position_config_verify" to "",
        "position_extra_params" to if (position.extra.isEmpty()) "" else gson.toJson(position.extra),
        "position_request_timeout" to 5000, "bidding_minimum_price" to 1, "slot_media_cache_timeout" to 1800,
        "slot_media_request_count" to 1, "slot_request_failed_limit" to 3, "slot_request_cooling_time" to 60,
        "tactics_fast_return_mode" to false, "high_price_cache_mode" to false, "high_price_cache_floor" to 0,
        "dynamic_mode_switch" to true, "distance_deal_bast" to 1, "distance_slide_ratio_up" to 1.0,
        "distance_slide_ratio_down" to 0.5, "distance_slide_max" to 2,
        "tactics_configs" to position.tactics.mapIndexed { index, tactics ->
            mapOf("tactics_id" to "${position.id}-$index", "tactics_type" to tactics.type, "tactics_index" to index,
                "request_timeout" to 3000, "slot_configs" to tactics.slots.map { slotJson(it, ledger.platforms[it.platform] ?: "") })
        },
    )

    override fun register(server: StandInServer) {
        val ledger = AdLedger()
        ledgers[server] = ledger
        server.route("/v1/qm/platform/config") { call ->
            val params = decrypt(call.param("q"))
            val device = params["device_android_id"].orEmpty().ifEmpty { params["partner_user_id"].orEmpty() }
            val mediaUser = ledger.mediaUsers.getOrPut(device) { "mu-${ledger.mediaUsers.size + 1}" }
            ok(mapOf(
                "media_user_id" to mediaUser, "local_time_interval" to 0, "reward_trial_time" to 15,
                "reward_complete_time" to 30, "media_log_zip_count" to 30, "reward_request_interval" to 60,
                "close_countdown_time" to 5, "close_support_platforms" to listOf("GM", "KS"), "countdown_duration" to 15,
                "initial_retry_count" to 5, "initial_retry_interval" to 15, "config_refresh_interval" to 300,
                "global_config" to mapOf("bidding_price_premium_ratio" to 0.12, "reward_video_watch_while_download" to 1),
                "preload_configs" to listOf(mapOf("position_id" to "1002", "media_type" to "Mixed", "count" to 1)),
                "platform_configs" to ledger.platforms.map { (name, appId) -> mapOf("platform_name" to name, "platform_app_id" to appId) },
                "parser_config_url" to "http://${call.header("Host")}/v1/qm/parser/config",
            ))
        }
        server.route("/v1/qm/ad/list") { call ->
            val params = decrypt(call.param("q"))
            val positionId = params["position_id"].orEmpty()
            // the position is inside the encrypted request: the log names it
            server.log("  ad position $positionId")
            val position = ledger.positions.firstOrNull { it.id == positionId } ?: return@route offline(positionId)
            ok(positionJson(ledger, position, "policy-${position.id}-${ledger.configVersion}"))
        }
        // The parser config: how the ad layer reaches the network ad inside a GroMore reward ad of the stand-in SDK
        // (GroMore's winner: slot and network; its pangle material), per plugin version of that SDK.
        server.route("/v1/qm/parser/config") { _ ->
            fun step(field: String) = mapOf("target" to field, "method_name" to "FieldName", "field_name" to field)
            Reply(200, gson.toJson(mapOf("reward_video_gromore" to listOf(mapOf("plugin_version" to "stand-in",
                "class_config_gm" to listOf(step("winner")), "field_config_gm" to mapOf("slot" to "slotId", "platform" to "network"),
                "class_config_csj" to listOf(step("material")),
                "field_config_csj" to mapOf("title" to listOf("title"), "app_name" to listOf("appName"),
                    "app_package" to listOf("appPackage"), "market_link" to listOf("marketLink")))))).toByteArray())
        }
        // GroMore's config server: the custom networks of the GroMore app's codes.
        server.route("/gromore/config") { call ->
            val app = call.param("app_id")
            val networks = if (app == ledger.platforms["GM"]) ledger.customNetworks else emptyMap()
            Reply(200, gson.toJson(mapOf("app_id" to app, "custom_networks" to networks.mapValues { (_, list) ->
                list.map { mapOf("network_name" to it.name, "adapter_class" to it.adapterClass, "slot_id" to it.slotId,
                    "init_class" to it.initClass, "app_id" to app, "bidding_type" to it.biddingType) }
            })).toByteArray())
        }
        val logRoute: (Call) -> Reply = { call ->
            val batch = Base64.getMimeDecoder().decode(call.param("data"))
            val json = GZIPInputStream(ByteArrayInputStream(batch)).use { String(it.readBytes()) }
            val root = JsonParser.parseString(json).asJsonObject
            root.getAsJsonArray("mlo").forEach {
                @Suppress("UNCHECKED_CAST")
                ledger.logs += gson.fromJson(it.asString, Map::class.java) as Map<String, Any?>
            }
            Reply(200, gson.toJson(mapOf("received" to root.getAsJsonArray("mlo").size())).toByteArray())
        }
        server.route("/cl/log", logRoute)
        server.route("//cl/log", logRoute)
        server.route("/ade/v1/trace/callback") { call ->
            @Suppress("UNCHECKED_CAST")
            ledger.traces += gson.fromJson(String(call.body), Map::class.java) as Map<String, Any?>
            Reply(200, gson.toJson(mapOf("received" to ledger.traces.size)).toByteArray())
        }
    }
}
