/*
 * Stand-in for the app backend's task centre: the welfare tab's task list, the sign-in config,
 * reading-time reports and reading tasks, coin exchange, app install/trial tasks and the event
 * collector, all computed from the user's state; plus the app's remote animation assets.
 */
package standin

/**
 * A reading-time step: the seconds read today that unlock it and the reward action that pays it
 * (the action's rule in TaskRoutes decides the amount).
 */
class ReadStep(val seconds: Int, val action: String)

object TaskCenterRoutes : Routes {

    val readSteps = listOf(ReadStep(300, "read_time_5"), ReadStep(1800, "read_time_30"))

    /** Reading seconds that unlock each read-to-withdraw claim. */
    val withdrawSteps = listOf(600, 1800, 3600)

    /** Coins per cent when coins are exchanged for cash. */
    const val COINS_PER_CENT = 100

    /** The partner app offered by the install and trial tasks. */
    const val PARTNER_PACKAGE = "com.example.partner.game"

    private const val MIXED_POSITION = "1002"

    /** Mixed positions whose winner is a flow page or a GroMore draw page (AdRoutes). */
    private const val FLOW_POSITION = "1054"
    const val DRAW_POSITION = "1055"

    private fun readSeconds(state: State, user: User) = user.readSeconds[state.today()] ?: 0

    private fun claimed(state: State, user: User, action: String) = TaskRoutes.claimsToday(state, user, action)

    /** 0 = still locked, 1 = can be claimed, 2 = claimed today. */
    private fun stepStatus(done: Boolean, unlocked: Boolean) = when {
        done -> 2
        unlocked -> 1
        else -> 0
    }

    /**
     * The read-time plan: one ring per step; the task itself is claimable while any step is, and
     * claims the first such step.
     */
    fun readTimeTask(state: State, user: User): Map<String, Any?> {
        val read = readSeconds(state, user)
        val steps = readSteps.map { step ->
            val status = stepStatus(claimed(state, user, step.action) > 0, read >= step.seconds)
            mapOf("title" to "${step.seconds / 60}分钟", "score" to "+${TaskRoutes.rules.getValue(step.action).coins}",
                "value" to step.seconds.toString(), "status" to status, "rewardAction" to step.action)
        }
        val claimable = readSteps.firstOrNull { claimed(state, user, it.action) == 0 && read >= it.seconds }
        val next = readSteps.firstOrNull { read < it.seconds }
        return mapOf("title" to "阅读赚金币", "desc" to "今日已读${read / 60}分钟", "action" to "read_chapter", "serverViewType" to 2,
            "status" to when { claimable != null -> 1; steps.all { it["status"] == 2 } -> 2; else -> 0 },
            "rewardAction" to claimable?.action, "nextTime" to (next?.seconds?.minus(read) ?: 0), "taskCheckInterval" to 15,
            "claimedRewardScore" to readSteps.filter { claimed(state, user, it.action) > 0 }.sumOf { TaskRoutes.rules.getValue(it.action).coins },
            "score" to "+${readSteps.sumOf { TaskRoutes.rules.getValue(it.action).coins }}", "but" to "去阅读", "subTask" to steps)
    }

    /**
     * Read to withdraw: each step unlocks one claim of read_chapter_reward.
     */
    fun readWithdrawTask(state: State, user: User): Map<String, Any?> {
        val read = readSeconds(state, user)
        val done = claimed(state, user, "read_chapter_reward")
        val steps = withdrawSteps.mapIndexed { i, seconds ->
            mapOf("title" to "读${seconds / 60}分钟", "score" to "+${TaskRoutes.rules.getValue("read_chapter_reward").coins}",
                "value" to seconds.toString(), "status" to stepStatus(done > i, read >= seconds))
        }
        val next = withdrawSteps.firstOrNull { read < it }
        return mapOf("title" to "看书领现金", "desc" to "阅读越久奖励越多", "action" to "read_chapter", "rewardAction" to "read_chapter_reward",
            "status" to when { steps.any { it["status"] == 1 } -> 1; steps.all { it["status"] == 2 } -> 2; else -> 0 },
            "nextTime" to (next?.minus(read) ?: 0), "score" to "最高${TaskRoutes.rules.getValue("read_chapter_reward").coins * withdrawSteps.size}金币",
            "but" to "去阅读", "subTask" to steps)
    }

    fun flipCardTask(state: State, user: User): Map<String, Any?> {
        val claimedToday = claimed(state, user, "flip_card_reward") > 0
        return mapOf("title" to "翻卡赢金币", "desc" to "从右往左依次翻开数字", "action" to "flip_card", "serverViewType" to 9,
            "rewardAction" to "flip_card_reward", "status" to if (claimedToday) 2 else 0, "nextTime" to 0,
            "youthMediaConfig" to mapOf("mediaSceneId" to "flip_card", "mixedPositionId" to FLOW_POSITION),
            "subTask" to (1..5).map { mapOf("index" to it, "status" to if (it in user.flippedCards) 2 else 0, "score" to (user.flippedCards[it] ?: 0).toString()) })
    }

    /**
     * 红包雨：每天 3 场，两场之间隔 1 小时；可开场时状态为 1，否则给出还要等的秒数
     */
    fun redRainTask(state: State, user: User): Map<String, Any?> {
        val rule = TaskRoutes.rules.getValue("coin_red_rain")
        val done = claimed(state, user, "coin_red_rain")
        val last = user.claims["coin_red_rain"]?.lastOrNull()
        val wait = last?.let { (rule.cooldownSeconds - java.time.Duration.between(it, state.now()).seconds).coerceAtLeast(0) } ?: 0
        return mapOf("title" to "红包雨", "desc" to "今日还剩${rule.dailyLimit - done}场", "action" to "to_task_coin_red_rain",
            "rewardAction" to "coin_red_rain", "maxScore" to "500", "nextTime" to wait.toInt(),
            "status" to when { done >= rule.dailyLimit -> 2; wait > 0 -> 0; else -> 1 }, "but" to "抢红包")
    }

    fun dailyTasks(state: State, user: User): List<Map<String, Any?>> {
        val signed = state.today() in user.signDates
        val videos = claimed(state, user, "reward_video")
        val videoLimit = TaskRoutes.rules.getValue("reward_video").dailyLimit
        return listOfNotNull(
            // 新人红包：领过一次就不再下发
            if (user.claims["new_user_red_pack"].isNullOrEmpty()) mapOf("title" to "新人红包", "desc" to "新用户专享现金红包",
                "action" to "new_user_register_reward", "rewardAction" to "new_user_red_pack", "status" to 1, "but" to "立即领取",
                "score" to "+${yuan(TaskRoutes.rules.getValue("new_user_red_pack").cents)}元") else null,
            mapOf("title" to "每日签到", "desc" to "连续签到奖励翻倍", "action" to "request_sign", "rewardAction" to "sign_reward",
                "status" to if (signed) 2 else 1, "but" to if (signed) "已签到" else "签到", "score" to "+100"),
            readTimeTask(state, user),
            mapOf("title" to "看视频领金币", "desc" to "今日已看$videos/$videoLimit", "action" to "play_reward_video", "rewardAction" to "reward_video",
                "status" to if (videos >= videoLimit) 2 else 0, "but" to if (videos >= videoLimit) "已完成" else "去观看",
                "score" to "+${TaskRoutes.rules.getValue("reward_video").coins}",
                "youthMediaConfig" to mapOf("mediaSceneId" to "task_video", "mixedPositionId" to MIXED_POSITION)),
            flipCardTask(state, user),
            redRainTask(state, user),
            mapOf("title" to "喝水打卡", "desc" to "每天8杯水，按时喝水领金币", "action" to "to_task_drink_water", "status" to 0, "but" to "去喝水"),
            mapOf("title" to "三餐饭补", "desc" to "早中晚按时领饭补", "action" to "to_dinner_dialog", "status" to 0, "but" to "去领取"),
            mapOf("title" to "红包福利", "desc" to "看视频拆红包", "action" to "open_mob_browse_scene", "status" to 0, "but" to "去拆红包"),
            mapOf("title" to "阅读偏好", "desc" to "设置偏好，推荐更懂你", "action" to "novel_preferences_setting",
                "status" to if (user.preferences.isEmpty()) 0 else 2, "but" to if (user.preferences.isEmpty()) "去设置" else "已设置"),
            mapOf("title" to "逛抖音商城", "desc" to "浏览商品领金币", "action" to "openDouYinShop", "status" to 0, "but" to "去逛逛"),
            // 文章阅读与浏览快赚：各自的页面按 wechat_read 与浏览任务的规则发奖
            mapOf("title" to "微趣阅读", "desc" to "阅读文章满10秒领金币", "action" to "openWQReadTask", "status" to 0, "but" to "读文章", "score" to "+100"),
            mapOf("title" to "看资讯赚金币", "desc" to "阅读资讯满10秒领金币", "action" to "openXHReadTask", "type" to 1, "status" to 0, "but" to "看资讯", "score" to "+100"),
            mapOf("title" to "浏览快赚", "desc" to "浏览文章领金币", "action" to "open_browse_profitable_page", "status" to 0, "but" to "去浏览"),
            loginTask(state, user),
        )
    }

    /** 连续登录礼：连续登录的第 N 天（至多 7）领 N 份奖励，断一天从头算 */
    fun loginDay(state: State, user: User): Int {
        var day = state.today().minusDays(1)
        var days = 0
        while (days < 6 && user.claims["login_reward"].orEmpty().any { it.toLocalDate() == day }) { days++; day = day.minusDays(1) }
        return days + 1
    }

    fun loginTask(state: State, user: User): Map<String, Any?> {
        val claimed = claimed(state, user, "login_reward") > 0
        val today = loginDay(state, user)
        return mapOf("title" to "连续登录礼", "desc" to "连续登录7天，奖励逐天递增", "action" to "new_user_login_reward", "rewardAction" to "login_reward",
            "status" to if (claimed) 2 else 1, "but" to if (claimed) "明日再来" else "立即领取", "score" to "+${50 * today}",
            "params" to gson.toJson(mapOf("title" to "登录礼提醒", "desc" to "今天的登录礼还没领", "time" to "09:00", "days" to 7)),
            "subTask" to (1..7).map { mapOf("title" to "第${it}天", "score" to "${50 * it}", "scoreType" to 0,
                "status" to when { it < today || (it == today && claimed) -> 2; it == today -> 1; else -> 0 }) })
    }

    /** 专属提现：现金不足最低提现额时看视频提升额度（video_draw），够了就去提现 */
    fun specialWithdrawTask(user: User): Map<String, Any?> {
        val enough = user.cents >= WalletRoutes.MINIMUM
        return mapOf("title" to "专属提现", "desc" to "满${yuan(WalletRoutes.MINIMUM)}元可提现到微信", "money" to yuan(user.cents),
            "action" to if (enough) "open_withdraw" else "play_reward_video", "rewardAction" to "video_draw", "status" to if (enough) 1 else 0,
            "youthMediaConfig" to mapOf("mediaSceneId" to "special_withdraw", "mixedPositionId" to MIXED_POSITION))
    }

    /**
     * 广告任务：各平台的信息流任务广告加载成功才显示，奖励由 requestMediaRewardConfig 决定；
     * 先加载完的排在后面，合并任务放在最前，穿山甲任务便在列表首位
     */
    private val mediaTasks = listOf("ylh_bd_cpa_task" to "优量汇百青藤", "csj_cpa_task" to "穿山甲", "ylh_task" to "优量汇", "bd_cpa_task" to "百青藤")

    fun materialTask(server: StandInServer, user: User, install: Boolean): Map<String, Any?> {
        val action = if (install) "install_yuanbao_task" else "start_yuanbao_task"
        val reward = if (install) "material_install" else "material_trial"
        val params = gson.toJson(mapOf("package_name" to PARTNER_PACKAGE, "app_name" to "合作游戏", "trial_time" to 15,
            "download_url" to "${server.url}/apk/partner.apk", "owner_status" to 1, "jump_type" to 1))
        val done = TaskRoutes.claimsToday(server.state, user, reward) > 0
        return mapOf("title" to if (install) "安装合作游戏" else "试玩合作游戏15秒", "desc" to "完成即得金币", "action" to action,
            "rewardAction" to reward, "params" to params, "status" to if (done) 2 else 0, "icon" to "${server.url}/app-res/partner_icon.png",
            "score" to TaskRoutes.rules.getValue(reward).coins.toString(), "scoreType" to 0, "but" to if (done) "已完成" else if (install) "去安装" else "去试玩")
    }

    fun taskCenter(server: StandInServer, user: User): Map<String, Any?> {
        val state = server.state
        val videoBubble = claimed(state, user, "reward_video")
        return mapOf(
            "userWallet" to listOf(mapOf("title" to "现金", "score" to yuan(user.cents)), mapOf("title" to "金币", "score" to user.coins.toString())),
            "tooltipList" to state.users.values.flatMap { u -> u.withdrawals.map { u to it } }.takeLast(10)
                .map { (u, w) -> mapOf("nickname" to u.nickname, "avatar" to u.avatar, "money" to yuan(w.cents)) },
            "bubbleTaskList" to listOf(
                mapOf("id" to "1", "title" to "看视频", "but" to "去观看", "score" to "+${TaskRoutes.rules.getValue("reward_video").coins}", "action" to "play_reward_video", "rewardAction" to "reward_video",
                    "status" to if (videoBubble >= TaskRoutes.rules.getValue("reward_video").dailyLimit) 2 else 0,
                    "youthMediaConfig" to mapOf("mediaSceneId" to "task_bubble", "mixedPositionId" to MIXED_POSITION)),
                // The header's second bubble is a red packet to open (the app draws it as 领红包): it opens the red-packet page, gone once its three packets are opened today
                mapOf("id" to "2", "title" to "领红包", "but" to "领红包", "score" to "+300", "action" to "open_mob_browse_scene", "status" to if (claimed(state, user, "red_packet") >= 3) 2 else 0)),
            "miniWithdrawTask" to listOf(readWithdrawTask(state, user)),
            "specialWithdrawTask" to specialWithdrawTask(user),
            "surpriseTaskList" to listOf(materialTask(server, user, true), materialTask(server, user, false)) +
                mediaTasks.map { (action, name) -> mapOf("title" to "${name}广告任务", "desc" to "体验广告领金币", "action" to action, "status" to 0, "but" to "去体验") },
            "surpriseTaskExpand" to false,
            "dailyTask" to dailyTasks(state, user),
        )
    }

    fun signConfig(server: StandInServer, user: User): Map<String, Any?> {
        val state = server.state
        val today = state.today()
        val signed = today in user.signDates
        val streak = TaskRoutes.streak(user, today)
        val first = today.minusDays(((streak - if (signed) 1 else 0) % 7).toLong())
        return mapOf("title" to "已连续签到${streak}天", "subTitle" to "连续签到7天领大额金币", "signed" to if (signed) 1 else 0,
            "signDays" to (0 until 7).map { i ->
                val day = first.plusDays(i.toLong())
                mapOf("title" to if (day == today) "今天" else "第${i + 1}天", "score" to "${100 * (i + 1)}", "icon" to "${server.url}/app-res/sign_day.png",
                    "status" to when { day in user.signDates -> 2; day == today -> 1; else -> 0 })
            },
            "buttonSign" to mapOf("title" to if (signed) "明天再来" else "立即签到", "action" to "sign", "rewardAction" to "sign_reward",
                "status" to if (signed) 2 else 0),
            "remindConfig" to mapOf("status" to if (user.calendarRemind) 1 else 0, "title" to "签到提醒",
                "param" to gson.toJson(mapOf("title" to "签到提醒", "desc" to "今天还没签到，签到领金币", "time" to "09:00", "days" to 7))))
    }

    private val placeholderAnimation = """{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":100,"h":100,"assets":[],"layers":[{"ddd":0,"ind":1,"ty":1,"sr":1,"ks":{"o":{"a":0,"k":100},"r":{"a":0,"k":0},"p":{"a":0,"k":[50,50,0]},"a":{"a":0,"k":[50,50,0]},"s":{"a":0,"k":[100,100,100]}},"ao":0,"sw":100,"sh":100,"sc":"#ff5f2b","ip":0,"op":30,"st":0,"bm":0}]}"""

    /** A 1x1 orange PNG. */
    private val placeholderImage = java.util.Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==")

    override fun register(server: StandInServer) {
        val state = server.state
        // A signed-out device gets the list of a user with nothing done yet; each claim asks it to sign in.
        server.api("requestTaskCenter") { call -> taskCenter(server, state.userOf(call) ?: User("", "")) }
        server.api("requestSignConfig") { call -> signConfig(server, state.requireUser(call)) }
        // 任务中心广告任务的奖励配置：下载类任务奖励更高；当天领完后不再下发
        server.api("requestMediaRewardConfig") { call ->
            val user = state.requireUser(call)
            if (call.param("platform").isEmpty()) throw Refusal(400, "平台缺失")
            val action = if (call.int("download_task", 0) == 1) "media_task_download" else "media_task_view"
            val rule = TaskRoutes.rules.getValue(action)
            if (claimed(state, user, action) >= rule.dailyLimit) throw Refusal(410, "今日任务已完成")
            mapOf("rewardAction" to action, "score" to rule.coins, "scoreType" to 0)
        }
        server.api("reportReaderTime") { call ->
            val user = state.requireUser(call)
            val seconds = call.int("seconds", -1).takeIf { it in 1..120 } ?: throw Refusal(400, "时长有误")
            val before = readSeconds(state, user)
            user.readSeconds.merge(state.today(), seconds, Int::plus)
            val unlocked = readSteps.filter { it.seconds in (before + 1)..readSeconds(state, user) }
            mapOf("score" to unlocked.sumOf { TaskRoutes.rules.getValue(it.action).coins }.toString(),
                "pendingScore" to readSteps.filter { readSeconds(state, user) >= it.seconds && claimed(state, user, it.action) == 0 }
                    .sumOf { TaskRoutes.rules.getValue(it.action).coins }.toString())
        }
        server.api("requestReaderTasks") { call ->
            val user = state.requireUser(call)
            state.catalog.book(call.param("book_id"))
            mapOf("userScore" to user.coins.toString(), "money" to yuan(user.cents), "readerTaskTimeInterval" to 15,
                "readTimeTask" to readTimeTask(state, user), "audioTimeTask" to readTimeTask(state, user))
        }
        server.api("exchangeCoin") { call ->
            val user = state.requireUser(call)
            val cents = user.coins / COINS_PER_CENT
            if (cents <= 0) throw Refusal(400, "金币满${COINS_PER_CENT}才能兑换")
            user.coins -= cents * COINS_PER_CENT
            user.income += Income("金币兑换", state.stamp(), -cents * COINS_PER_CENT, false)
            state.addCents(user, "金币兑换", cents)
            mapOf("status" to 0, "score" to (cents * COINS_PER_CENT).toString(), "money" to yuan(cents))
        }
        server.api("requestMaterialTask") { call ->
            val user = state.requireUser(call)
            if (PARTNER_PACKAGE !in call.param("packages").split(',')) throw Refusal(404, "暂无任务")
            materialTask(server, user, call.param("type") == "Install")
        }
        server.api("requestMaterialTaskList") { call ->
            val user = state.requireUser(call)
            // The pop-up list offers the app tasks still to do; with none left it stays closed.
            mapOf("list" to listOf(materialTask(server, user, true), materialTask(server, user, false)).filter { it["status"] != 2 })
        }
        server.api("requestMaterialRetention") { call ->
            val user = state.requireUser(call)
            if (PARTNER_PACKAGE !in call.param("packages").split(',')) throw Refusal(404, "暂无任务")
            val days = TaskRoutes.claimsToday(state, user, "material_trial")
            mapOf("title" to "合作游戏", "subtitle" to "每天试玩领金币", "button" to "去试玩", "icon" to "${server.url}/app-res/partner_icon.png",
                "retentionList" to (1..4).map { mapOf("title" to "第${it}天", "score" to "${100 * it}", "status" to if (it <= days) 2 else 0) })
        }
        server.api("reportEventCollect") { call ->
            val event = call.param("event").ifEmpty { throw Refusal(400, "事件缺失") }
            state.userOf(call)?.claims?.getOrPut("event:$event") { ArrayList() }?.add(state.now())
            mapOf("event" to event)
        }
        server.api("reportBookClick") { call ->
            state.userOf(call)?.claims?.getOrPut("book_click:" + call.param("place")) { ArrayList() }?.add(state.now())
            null
        }
        server.api("reportInsertBookShelf") { call ->
            state.userOf(call)?.claims?.getOrPut("insert_shelf:" + call.param("place")) { ArrayList() }?.add(state.now())
            null
        }
        // The partner app that the install task downloads: a package with only its name in its manifest.
        server.routePrefix("/apk/") { call ->
            val bytes = java.io.ByteArrayOutputStream()
            java.util.zip.ZipOutputStream(bytes).use { zip ->
                zip.putNextEntry(java.util.zip.ZipEntry("AndroidManifest.xml"))
                zip.write("<manifest package=\"$PARTNER_PACKAGE\"/>".toByteArray())
                zip.closeEntry()
            }
            Reply(200, bytes.toByteArray(), "application/vnd.android.package-archive")
        }
        server.routePrefix("/app-res/") { call ->
            if (call.path.endsWith(".json")) Reply(200, placeholderAnimation.toByteArray())
            else Reply(200, placeholderImage, "image/png")
        }
    }
}
