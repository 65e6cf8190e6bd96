/*
 * Stand-in for the app backend's reader service: the recommended next book and the
 * urge-update call of the finish page, the value-improve config and reward of the reader's ads,
 * the chapter audio of the listening page and the font files of the reader's typeface list.
 */
package standin

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ReaderRoutes : Routes {

    /** The typefaces the font host serves: file name the app asks for -> font it answers with. */
    private val FONTS = mapOf(
        "沐瑶软笔手写体(Muyao-Softbrush).ttf" to "DancingScript-Regular.ttf",
        "字魂扁桃体.ttf" to "ComingSoon.ttf",
        "思源宋体SC-Bold.otf" to "NotoSerif-Regular.ttf",
        "思源黑体SourceHanSansCN-Medium.ttf" to "Rubik-Regular.ttf",
        "思源柔黑体.ttf" to "Arvo-Regular.ttf",
        "星汉等宽(milky-mono-cn-extralight).ttf" to "CutiveMono.ttf",
        "霞鹜新晰黑（LXGWNewClearGothic-Book）.ttf" to "CarroisGothicSC-Regular.ttf",
    )

    /** Audio length of a chapter: one second per ten characters of its text. */
    fun audioSeconds(chapter: Chapter): Int = ((chapter.title.length + chapter.text.length) / 10).coerceAtLeast(1)

    /** Silent 8 kHz, 8-bit mono WAV of the given length. */
    fun wav(seconds: Int): ByteArray {
        val samples = seconds * 8000
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + samples).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        header.put("data".toByteArray()).putInt(samples)
        return ByteArrayOutputStream().apply { write(header.array()); write(ByteArray(samples) { 0x80.toByte() }) }.toByteArray()
    }

    override fun register(server: StandInServer) {
        val state = server.state
        val catalog = state.catalog
        // The next book to read: the most-read other book of the same category, else of the whole catalog.
        server.api("requestRecommendBook") { call ->
            val book = catalog.book(call.param("book_id"))
            val others = catalog.books.filter { it.id != book.id && it.id != call.param("exclude_id") }
            val next = others.filter { it.category == book.category }.maxByOrNull { it.reads } ?: others.maxByOrNull { it.reads }
            next?.let { BookRoutes.detailJson(state, it) }
        }
        // Books for the listening page: the other books of the same category, most read first.
        server.api("requestBookRecommend") { call ->
            val book = catalog.book(call.param("book_id"))
            val books = catalog.books.filter { it.id != book.id && it.category == book.category }.sortedByDescending { it.reads }
            mapOf("view_type" to 2, "title" to "相关推荐", "books" to books.map { BookRoutes.bookJson(it, "listen-" + book.id) })
        }
        server.api("requestUrgeUpdate") { call ->
            val user = state.requireUser(call)
            val book = catalog.book(call.param("book_id"))
            if (!book.serial) throw Refusal(400, "本书已完结")
            val today = user.claims.getOrPut("urge:" + book.id) { ArrayList() }
            if (today.any { it.toLocalDate() == state.today() }) throw Refusal(400, "今天已经催过更了")
            today += state.now()
            mapOf("book_id" to book.id)
        }
        // Value-improve of a reward ad: stay in the advertised app for trialTime seconds; the reward grows with the ad's eCPM.
        server.api("requestMediaImproveConfig") { call ->
            val ecpm = Regex("\"ecpm\":\"([0-9.]+)\"").find(call.param("media_extra"))?.groupValues?.get(1)?.toDoubleOrNull() ?: 0.0
            mapOf("trialTime" to 15, "score" to (50 + ecpm * 10).toInt().toString(), "scoreType" to 1, "rewardAction" to "media_improve")
        }
        server.api("requestMediaImproveReward") { call ->
            val user = state.requireUser(call)
            if (call.param("reward_action") != "media_improve") throw Refusal(400, "奖励不存在")
            val coins = call.param("amount").toDoubleOrNull()?.toInt()?.takeIf { it > 0 } ?: throw Refusal(400, "奖励金额有误")
            state.addCoins(user, "体验应用奖励", coins)
            mapOf("score" to coins.toString(), "scoreType" to 0, "title" to "恭喜获得体验广告内APP额外奖")
        }
        server.routePrefix("/audio/") { call ->
            val parts = call.path.removePrefix("/audio/").split('/')
            val chapter = try {
                catalog.book(parts[0]).chapters.getOrNull(parts.getOrNull(1)?.toIntOrNull() ?: -1)
            } catch (refusal: Refusal) {
                null
            }
            if (chapter == null) Reply(404, "no chapter".toByteArray(), "text/plain") else Reply(200, wav(audioSeconds(chapter)), "audio/wav")
        }
        server.routePrefix("/lehuo/") { call ->
            val name = call.path.removePrefix("/lehuo/")
            val bytes = FONTS[name]?.let { ReaderRoutes::class.java.getResourceAsStream("/fonts/$it")?.readBytes() }
            if (bytes == null) Reply(404, "no font".toByteArray(), "text/plain") else Reply(200, bytes, "font/ttf")
        }
    }
}
