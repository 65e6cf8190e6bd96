/*
 * Stand-in for the app backend's task and reward service: rewards by action under the server's
 * own rules (daily limits, cool-downs, watched ads, reading time), sign-in days, the water, dinner,
 * flip-card, treasure, short-drama, Douyin-mall and WeChat-article tasks, and the help page.
 */
package standin

import java.time.Duration
import java.time.LocalDate

/**
 * What an action pays (coins or cents) and when it may be claimed.
 */
class RewardRule(
    val title: String, val coins: Int = 0, val cents: Int = 0, val dailyLimit: Int = 1,
    val cooldownSeconds: Long = 0, val needsAd: Boolean = false, val readSeconds: Int = 0, val once: Boolean = false,
)

object TaskRoutes : Routes {
    val rules = mapOf(
        "read_chapter_reward" to RewardRule("阅读章节奖励", coins = 30, dailyLimit = 20),
        "audio_chapter_reward" to RewardRule("听书章节奖励", coins = 30, dailyLimit = 20),
        "read_time_5" to RewardRule("阅读5分钟奖励", coins = 100, readSeconds = 300),
        "read_time_30" to RewardRule("阅读30分钟奖励", coins = 300, readSeconds = 1800),
        "reward_video" to RewardRule("看视频奖励", coins = 300, dailyLimit = 10, needsAd = true),
        "red_packet" to RewardRule("红包福利奖励", coins = 300, dailyLimit = 3, needsAd = true),
        "chapter_end_double" to RewardRule("章末翻倍奖励", coins = 30, dailyLimit = 10),
        "treasure_chest" to RewardRule("开宝箱奖励", coins = 200, dailyLimit = 12, cooldownSeconds = 600),
        "treasure_chest_video" to RewardRule("宝箱加倍奖励", coins = 200, dailyLimit = 12, needsAd = true),
        // SwitchTabWithdrawUpDialog claims it with the reward action alone, once its video rewarded
        "video_draw" to RewardRule("看视频领现金", cents = 10, dailyLimit = 5),
        "drama_unlock" to RewardRule("短剧解锁奖励", coins = 50, dailyLimit = 20, needsAd = true),
        "drama_video" to RewardRule("短剧视频奖励", coins = 100, dailyLimit = 10, needsAd = true),
        "dy_shop_enter" to RewardRule("进入商城奖励", coins = 50),
        "dy_shop_browse" to RewardRule("逛商城奖励", coins = 200),
        "rating_reward" to RewardRule("好评奖励", coins = 500, dailyLimit = 1),
        "new_user_red_pack" to RewardRule("新人红包", cents = 30, once = true),
        "drama_speed_red" to RewardRule("加速提现奖励", coins = 50, dailyLimit = 3),
        "flip_card_reward" to RewardRule("翻卡奖励"),
        "wechat_read" to RewardRule("阅读文章奖励", coins = 100, dailyLimit = 5),
        "material_install" to RewardRule("安装应用奖励", coins = 500),
        "material_trial" to RewardRule("试玩应用奖励", coins = 300),
        "coin_red_rain" to RewardRule("红包雨奖励", dailyLimit = 3, cooldownSeconds = 3600),
        "media_task_view" to RewardRule("广告浏览任务奖励", coins = 200, dailyLimit = 10, needsAd = true),
        "media_task_download" to RewardRule("广告下载任务奖励", coins = 500, dailyLimit = 5, needsAd = true),
        "login_reward" to RewardRule("连续登录奖励", coins = 50),
    )

    private val dinner = listOf(Triple("breakfast", 6, 9), Triple("lunch", 11, 14), Triple("supper", 17, 20))
    private val cupHours = listOf(7, 9, 11, 13, 15, 17, 19, 21)

    fun claimsToday(state: State, user: User, action: String): Int =
        user.claims[action].orEmpty().count { it.toLocalDate() == state.today() }

    /**
     * Grants the action's reward to the user if the rules allow it now, and returns it as the app's
     * CommonReward.
     */
    fun claim(state: State, user: User, action: String, mediaExtra: String, coins: Int? = null): Map<String, Any?> {
        val rule = rules[action] ?: throw Refusal(404, "任务不存在")
        if (claimsToday(state, user, action) >= rule.dailyLimit) throw Refusal(410, "今日奖励已领完")
        if (rule.once && user.claims[action].orEmpty().isNotEmpty()) throw Refusal(410, "奖励已领取")
        val last = user.claims[action]?.lastOrNull()
        if (last != null && Duration.between(last, state.now()).seconds < rule.cooldownSeconds) throw Refusal(429, "奖励冷却中")
        if (rule.needsAd && !watchedAd(mediaExtra)) throw Refusal(403, "请先观看完整视频")
        if ((user.readSeconds[state.today()] ?: 0) < rule.readSeconds) throw Refusal(403, "阅读时长未达标")
        user.claims.getOrPut(action) { ArrayList() } += state.now()
        val amount = coins ?: rule.coins
        if (rule.cents > 0) state.addCents(user, rule.title, rule.cents) else state.addCoins(user, rule.title, amount)
        val score = if (rule.cents > 0) yuan(rule.cents) else amount.toString()
        return mapOf(
            "score" to score, "scoreType" to if (rule.cents > 0) 1 else 0, "rewardAction" to action, "title" to rule.title,
            "desc" to "恭喜获得$score" + if (rule.cents > 0) "元" else "金币", "miniMoney" to yuan(user.cents),
            "dialog" to mapOf("desc" to "已存入账户，可提现至微信"),
            // 看视频的奖励当天还能再领时，奖励弹窗给出"再看一个"
            "but" to if (rule.needsAd && claimsToday(state, user, action) < rule.dailyLimit) "看视频再领" else null,
        )
    }

    /**
     * An ad counts as watched when the app sends the ad's extra JSON with its transaction.
     */
    fun watchedAd(mediaExtra: String): Boolean =
        runCatching { com.google.gson.JsonParser.parseString(mediaExtra).asJsonObject.size() > 0 }.getOrDefault(false)

    fun streak(user: User, today: LocalDate): Int {
        var day = if (today in user.signDates) today else today.minusDays(1)
        var count = 0
        while (day in user.signDates) { count++; day = day.minusDays(1) }
        return count
    }

    private fun signDays(user: User, today: LocalDate): List<Map<String, Any>> {
        val done = streak(user, today)
        val start = today.minusDays(((done - if (today in user.signDates) 1 else 0) % 7).toLong())
        return (0 until 7).map { i ->
            mapOf("title" to "第${i + 1}天", "status" to if (start.plusDays(i.toLong()) in user.signDates) 2 else 0,
                "score" to (100 * (i + 1)).toString(), "value" to (100 * (i + 1)).toString())
        }
    }

    override fun register(server: StandInServer) {
        val state = server.state
        fun reward(name: String) = server.api(name) { call ->
            val user = state.requireUser(call)
            val action = call.param("reward_action")
            if (action == "sign_reward") {
                if (state.today() in user.signDates) throw Refusal(410, "今日已签到")
                user.signDates += state.today()
                val day = streak(user, state.today()).coerceAtMost(7)
                state.addCoins(user, "签到奖励", 100 * day)
                mapOf("score" to (100 * day).toString(), "scoreType" to 0, "rewardAction" to action, "title" to "签到成功",
                    "desc" to "已连续签到${day}天", "subTask" to signDays(user, state.today()))
            } else if (action == "flip_card_reward") {
                // 翻开的数字从个位起依次组成奖励金币数，领取后重新开始一轮
                val coins = user.flippedCards.entries.sumOf { (index, digit) -> digit * pow10(index - 1) }
                if (coins <= 0) throw Refusal(403, "请先翻卡")
                claim(state, user, action, call.param("media_extra"), coins).also { user.flippedCards.clear() }
            } else if (action == "coin_red_rain") {
                // 每个抢到的红包 20 金币，不超过任务给的上限
                val ext = runCatching { com.google.gson.JsonParser.parseString(call.param("ext")).asJsonObject }.getOrNull()
                val count = ext?.get("count")?.asInt ?: 0
                val max = ext?.get("max_score")?.asString?.toIntOrNull() ?: 500
                if (count <= 0) throw Refusal(403, "没有抢到红包")
                claim(state, user, action, call.param("media_extra"), minOf(count * 20, max))
            } else if (action == "chapter_end_double") {
                // 章末奖励直接领取得基础金币，看完视频翻倍
                claim(state, user, action, call.param("media_extra"), if (watchedAd(call.param("media_extra"))) 60 else 30)
            } else if (action == "drama_speed_red") {
                // 加速提现：直接领基础金币，看完视频得 3 倍
                claim(state, user, action, call.param("media_extra"), if (watchedAd(call.param("media_extra"))) 150 else 50)
            } else if (action == "treasure_chest") {
                // 开宝箱的奖励弹窗用回复里的广告配置播放翻倍视频（treasure_chest_video）
                claim(state, user, action, call.param("media_extra")) + mapOf("rewardAction" to "treasure_chest_video",
                    "youthMediaConfig" to mapOf("mediaSceneId" to "treasure_chest", "mixedPositionId" to TaskCenterRoutes.DRAW_POSITION))
            } else if (action == "login_reward") {
                // 连续登录第 N 天得 N 份，回复带上七天的进度
                val coins = 50 * TaskCenterRoutes.loginDay(state, user)
                claim(state, user, action, "", coins) + ("subTask" to TaskCenterRoutes.loginTask(state, user)["subTask"])
            } else claim(state, user, action, call.param("media_extra"))
        }
        reward("commonReward")
        reward("requestCommonMediaRewardFlowable")
        reward("getTaskReward")
        server.api("unlockDramaPreReward") { mapOf("rewardAction" to "drama_unlock", "score" to rules.getValue("drama_unlock").coins.toString()) }

        fun water(user: User): Map<String, Any> {
            val hour = state.now().hour
            val drunk = user.claims["drink_water"].orEmpty().filter { it.toLocalDate() == state.today() }.map { it.hour }
            val cups = cupHours.mapIndexed { i, h ->
                mapOf("num" to "${i + 1}", "bean" to "${20 * (i + 1)}金币", "status" to if (drunk.any { it >= h && (i + 1 == cupHours.size || it < cupHours[i + 1]) }) "2" else if (hour >= h) "1" else "0")
            }
            val open = cups.indexOfLast { it["status"] != "0" }
            return mapOf("status" to if (open >= 0 && cups[open]["status"] == "1") 1 else 2, "water_child" to mapOf(
                "rewardAction" to "drink_water", "title" to "喝水打卡", "desc" to "按时喝水领金币", "but" to "喝一杯", "list" to cups))
        }
        server.api("getDrinkWaterConfig") { call -> water(state.requireUser(call)) }
        server.api("drinkReward") { call ->
            val user = state.requireUser(call)
            val current = water(user)
            if (current["status"] != 1) throw Refusal(410, "还没到喝水时间")
            val cup = cupHours.indexOfLast { state.now().hour >= it }
            user.claims.getOrPut("drink_water") { ArrayList() } += state.now()
            state.addCoins(user, "喝水奖励", 20 * (cup + 1))
            water(user)
        }

        fun meals(user: User) = dinner.mapIndexed { i, (type, start, end) ->
            val hour = state.now().hour
            val taken = user.claims["dinner_$type"].orEmpty().any { it.toLocalDate() == state.today() }
            mapOf("type" to type, "start" to start, "end" to end, "score" to "${100 * (i + 1)}",
                "current" to if (hour in start until end) 1 else 0,
                "status" to when { taken -> 2; hour in start until end -> 1; hour >= end -> 3; else -> 0 })
        }
        // 饭点内打开饭补弹窗即发放当餐饭补，这次回复里标为 4（刚领到）；错过的饭点看视频补领
        server.api("getDinnerTaskList") { call ->
            val user = state.requireUser(call)
            meals(user).map { meal ->
                if (meal["status"] != 1) return@map meal
                user.claims.getOrPut("dinner_${meal["type"]}") { ArrayList() } += state.now()
                state.addCoins(user, "饭补奖励", (meal["score"] as String).toInt())
                meal + ("status" to 4)
            }
        }
        server.api("receiveDinnerReward") { call ->
            val user = state.requireUser(call)
            val meal = meals(user).firstOrNull { it["type"] == call.param("type") } ?: throw Refusal(404, "任务不存在")
            if (meal["status"] != 3) throw Refusal(410, "当前不可补领")
            if (!watchedAd(call.param("media_extra"))) throw Refusal(403, "请先观看完整视频")
            user.claims.getOrPut("dinner_${meal["type"]}") { ArrayList() } += state.now()
            state.addCoins(user, "饭补奖励", (meal["score"] as String).toInt())
            mapOf("score" to meal["score"], "scoreType" to 0, "title" to "饭补到账", "rewardAction" to "dinner_${meal["type"]}")
        }

        server.api("flipCard") { call ->
            val user = state.requireUser(call)
            val index = call.int("index")
            if (index !in 1..5) throw Refusal(400, "卡片不存在")
            if (index in user.flippedCards) throw Refusal(410, "卡片已翻开")
            if (index != (user.flippedCards.keys.maxOrNull() ?: 0) + 1) throw Refusal(403, "请按顺序翻卡")
            if (index > 1 && !watchedAd(call.param("authorization"))) throw Refusal(403, "请先观看完整视频")
            val score = (1..9).random()
            user.flippedCards[index] = score
            mapOf("index" to index, "status" to 2, "score" to score)
        }

        server.api("dramaCircleComplete") { call ->
            val user = state.requireUser(call)
            val circles = claimsToday(state, user, "drama_circle")
            val max = circles >= 20
            // "0": a watching round was completed and is paid; "1": the state only
            val paid = call.param("type") == "0" && !max
            if (paid) {
                user.claims.getOrPut("drama_circle") { ArrayList() } += state.now()
                state.addCoins(user, "看剧奖励", 30)
            }
            // 每组的第 3 圈看完时，余额还不够最低提现额，就给出看视频加速提现
            val short = WalletRoutes.MINIMUM - user.cents
            val speedRed = paid && circles % 3 == 2 && short > 0 &&
                claimsToday(state, user, "drama_speed_red") < rules.getValue("drama_speed_red").dailyLimit
            mapOf("max" to if (max) "1" else "0", "score" to "30", "total_score" to user.coins.toString(),
                "red" to yuan(user.cents), "total_red" to yuan(user.cents), "num" to "${circles % 3 + 1}", "auto_duration" to 30,
                "speed_red" to if (!speedRed) null else mapOf("type" to "1", "reward_action" to "drama_speed_red", "need_red" to yuan(short),
                    "withdraw_red" to yuan(WalletRoutes.MINIMUM), "base_score" to "50", "high_score" to "150", "multiple" to "3",
                    "high_money" to yuan(150 / TaskCenterRoutes.COINS_PER_CENT), "youth_media_config" to mapOf("mixedPositionId" to "1002")))
        }

        server.api("requestChapterEndTask") { call ->
            val user = state.userOf(call)
            val left = user != null && claimsToday(state, user, "chapter_end_double") < rules.getValue("chapter_end_double").dailyLimit
            mapOf("doubleRewardBean" to if (left) mapOf("dialogType" to 1, "type" to if (call.param("type") == "audio") 2 else 1,
                "rewardAction" to "chapter_end_double", "baseScore" to 30, "highScore" to 60, "rewardStatus" to false) else null)
        }

        // 抖音商城的三个任务：进入商城、逛满 60 秒、下单（替身里没有订单）
        fun shopTasks(user: User): List<Map<String, Any>> {
            val entered = claimsToday(state, user, "dy_shop_enter")
            val browsed = claimsToday(state, user, "dy_shop_record")
            val claimed = claimsToday(state, user, "dy_shop_browse")
            return listOf(
                mapOf("title" to "进入商城", "titleNum" to 1, "titleTotal" to 1, "score" to "50", "rewardAction" to "dy_shop_enter",
                    "status" to if (entered > 0) 2 else 1),
                mapOf("title" to "逛商城60秒", "titleNum" to browsed.coerceAtMost(1), "titleTotal" to 1, "time" to 60,
                    "score" to "200", "rewardAction" to "dy_shop_browse", "status" to when { claimed > 0 -> 2; browsed > 0 -> 1; else -> 0 }),
                mapOf("title" to "下单得金币", "titleNum" to 0, "titleTotal" to 1, "score" to "500", "rewardAction" to "dy_shop_order", "status" to 0))
        }
        server.api("requestDyShopConfig") { call -> mapOf("positionId" to "1003", "score" to "200", "list" to shopTasks(state.userOf(call) ?: User("", ""))) }
        server.api("reportDyShopRecordTask") { call ->
            state.requireUser(call).claims.getOrPut("dy_shop_record") { ArrayList() } += state.now()
            mapOf("list" to shopTasks(state.requireUser(call)))
        }

        server.api("requestVideoDrawConfig") { call ->
            val user = state.requireUser(call)
            mapOf("money" to yuan(user.cents), "rewardAction" to "video_draw", "title" to "看视频领现金",
                "youthMediaConfig" to mapOf("mediaSceneId" to "video_draw", "mixedPositionId" to "1002"))
        }
        server.api("requestBrowseTask") {
            gson.toJson(mapOf("url" to "${server.url}/browse/article?task=browse", "task_id" to WebRoutes.BROWSE_TASK, "task_mode" to "5.0", "user_agent" to ""))
        }
        // 红包福利：每个红包有自己的广告位，第二个红包在任务 Draw 激励位上
        server.api("requestBrowseAd12Config") { call ->
            val user = state.requireUser(call)
            val done = claimsToday(state, user, "red_packet")
            mapOf("thumb" to "", "autoOpenMob" to 0, "intervalTime" to 30, "rewardAction" to "red_packet",
                "youthMediaConfig" to mapOf("mediaSceneId" to "browse_ad", "mixedPositionId" to "1002"),
                "tasks" to (1..3).map { mapOf("index" to it, "status" to if (it <= done) 2 else 1, "score" to "300", "totalScoreShow" to "${300 * it}",
                    "positionId" to if (it == 2) TaskCenterRoutes.DRAW_POSITION else "1002") })
        }
        server.api("requestUserQAHelp") {
            mapOf("contact" to "${server.url}/h5/service", "help_info" to listOf(
                mapOf("model" to "金币与提现", "help_detail" to listOf(
                    mapOf("question" to "金币如何兑换现金？", "answer" to "每日凌晨按 10000 金币 = 1 元自动兑换。"),
                    mapOf("question" to "提现多久到账？", "answer" to "完成实名认证后提现，审核通过即到账微信零钱。")))))
        }

        fun articleConfig(user: User): Map<String, Any> {
            val read = claimsToday(state, user, "wechat_read")
            val limit = rules.getValue("wechat_read").dailyLimit
            return mapOf("title" to "阅读文章赚金币", "every_reward" to "100", "remain_times" to limit - read, "read_times" to read,
                "total_score" to "${100 * read}", "bottom_msg" to "每篇文章阅读满10秒可领奖励", "bottom_image" to "",
                "red" to (1..limit).map { mapOf("type" to 1, "status" to if (it <= read) 1 else 0, "score" to "100", "title" to "第${it}篇") }, "url" to "${server.url}/browse/article?task=wechat_read&uid=${user.uid}", "need_time" to 10, "report_need_time" to 5,
                "button" to mapOf("title" to if (read < limit) "去阅读" else "明日再来", "nextTime" to 0))
        }
        server.api("wechatReadConfig") { call -> articleConfig(state.requireUser(call)) }
        server.api("xhwechatReadConfig") { call -> articleConfig(state.requireUser(call)) }
        fun adnConfig(call: Call) = state.requireUser(call).let { user ->
            // The article opens in the phone's browser (an external app); the read counts from the
            // moment the article is handed out.
            val read = claimsToday(state, user, "wechat_read")
            val adId = "article-${read + 1}"
            user.claims["article_open:$adId"] = arrayListOf(state.now())
            val host = server.url.removePrefix("http://")
            mapOf("url" to "intent://$host/browse/article?task=wechat_read&id=$adId#Intent;scheme=http;end", "ad_id" to adId,
                "user_status" to if (read < rules.getValue("wechat_read").dailyLimit) 1 else 0, "ecpm" to 30.0, "times" to read,
                "need_time" to 10, "report_need_time" to 5)
        }
        server.api("wechatReadADNConfig") { call -> adnConfig(call) }
        server.api("xhwechatReadADNConfig") { call -> adnConfig(call) }
        server.api("xhWechatReadReport") { call ->
            state.requireUser(call).claims.getOrPut("article_report:" + call.param("id")) { ArrayList() } += state.now()
            null
        }
        server.api("xhWechatReadComplete") { call ->
            val user = state.requireUser(call)
            val opened = user.claims["article_open:" + call.param("id")]?.lastOrNull() ?: throw Refusal(403, "请先打开文章")
            if (Duration.between(opened, state.now()).seconds < 10) throw Refusal(403, "阅读时间不足")
            claim(state, user, "wechat_read", "")
        }
        // The in-app article: opening it starts the read, and its script reports the read after 10 s.
        server.route("/browse/article") { call ->
            val user = synchronized(state) { state.users[call.param("uid")]?.also { it.claims["article_open:wq"] = arrayListOf(state.now()) } }
            val report = if (user == null) "" else "<script>setTimeout(function(){fetch('/browse/article/read?uid=${user.uid}')},10000)</script>"
            Reply(200, "<html><head><title>今日好文</title></head><body><h3>今日好文</h3><p>${if (call.param("task") == "browse") "上下滑动浏览本文，满${WebRoutes.BROWSE_SECONDS}秒计一篇。" else "阅读满10秒即可领取金币奖励。"}</p>$report</body></html>".toByteArray(), "text/html; charset=utf-8")
        }
        server.route("/browse/article/read") { call ->
            try {
                ok(synchronized(state) {
                    val user = state.users[call.param("uid")] ?: throw Refusal(401, "请先登录")
                    val opened = user.claims["article_open:wq"]?.lastOrNull() ?: throw Refusal(403, "请先打开文章")
                    if (Duration.between(opened, state.now()).seconds < 10) throw Refusal(403, "阅读时间不足")
                    user.claims.remove("article_open:wq")
                    claim(state, user, "wechat_read", "")
                })
            } catch (refusal: Refusal) {
                fail(refusal.code, refusal.message)
            }
        }
    }
}

fun pow10(n: Int): Int = (1..n).fold(1) { acc, _ -> acc * 10 }
