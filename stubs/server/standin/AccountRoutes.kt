/*
 * Stand-in for the app backend's account service: WeChat sign-in by the code the WeChat stand-in
 * hands out, user and device records, identity verification, usage reports, the app's pages and
 * the analytics collector.
 */
package standin

import java.security.MessageDigest

object AccountRoutes : Routes {

    /** The app's agreement and help pages (AppCons names them under /h5/). */
    private val BasicPages = mapOf(
        "policy" to "用户协议：使用本应用即表示同意遵守本协议。", "privacy" to "隐私政策：我们只收集提供服务所需的信息。",
        "vip_renew" to "自动续费服务协议。", "vip_service" to "会员服务协议。", "shared_list" to "第三方信息共享清单。",
        "collected_list" to "个人信息收集清单。", "permissions" to "应用权限说明。", "teenager" to "青少年模式使用说明。",
        "help_report" to "帮助与举报。", "service" to "联系客服。", "coin_exchange_rule" to "每日凌晨按 10000 金币 = 1 元自动兑换。",
        "withdraw_rule" to "每天可提现一次，需完成实名认证，最低提现 0.30 元。",
    )

    /**
     * The WeChat stand-in's auth code: "wxcode-<openid>-<nonce>"; each code signs in once.
     */
    private val codeForm = Regex("wxcode-([A-Za-z0-9]+)-([A-Za-z0-9]+)")

    private val idWeights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

    /**
     * An 18-character resident ID: 17 digits, then the check character of their weighted sum.
     */
    fun validIdNumber(id: String): Boolean {
        if (!Regex("\\d{17}[0-9Xx]").matches(id)) return false
        val sum = (0 until 17).sumOf { (id[it] - '0') * idWeights[it] }
        return "10X98765432"[sum % 11] == id[17].uppercaseChar()
    }

    fun hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    override fun register(server: StandInServer) {
        val state = server.state
        server.api("requestWeChartLogin") { call ->
            val code = call.param("code")
            val match = codeForm.matchEntire(code) ?: throw Refusal(403, "微信授权无效")
            if (!state.usedCodes.add(code)) throw Refusal(403, "授权码已使用")
            val openid = match.groupValues[1]
            // A closed account's number may be free again: a new user takes the first free one.
            val uid = state.userByOpenid.getOrPut(openid) { (100001..Int.MAX_VALUE).first { "$it" !in state.users }.toString() }
            val user = state.users.getOrPut(uid) { User(uid, openid) }
            val firstLogin = user.newUser
            user.newUser = false
            mapOf("uid" to user.uid, "nickname" to user.nickname, "avatar" to user.avatar, "showNewUserGuideV177" to firstLogin)
        }
        server.api("requestUserInfo") { call ->
            val user = state.requireUser(call)
            mapOf("nickname" to user.nickname, "avatar" to user.avatar, "is_vip" to if (user.isVip(state.today())) 1 else 0,
                "over_vip_time_str" to user.vipUntil?.let { "${java.time.temporal.ChronoUnit.DAYS.between(state.today(), it) + 1}天" },
                "money" to yuan(user.cents), "score" to user.coins, "sub_show_word" to "立即开通")
        }
        server.api("requestTfDeviceId") { call ->
            val device = call.header("device-id").orEmpty().ifEmpty { throw Refusal(400, "设备信息缺失") }
            mapOf("tfDeviceId" to state.devices.getOrPut(device) { "tf" + hex(device).take(16) })
        }
        server.api("uploadDeviceInfo") { call ->
            val device = call.header("device-id").orEmpty().ifEmpty { throw Refusal(400, "设备信息缺失") }
            state.devices.getOrPut(device) { "tf" + hex(device).take(16) }
            null
        }
        server.api("submitIdName") { call ->
            val user = state.requireUser(call)
            val name = call.param("name").trim()
            val idNumber = call.param("id_num").trim()
            if (!Regex("[\\u4e00-\\u9fa5·]{2,20}").matches(name)) throw Refusal(400, "请输入真实姓名")
            if (!validIdNumber(idNumber)) throw Refusal(400, "身份证号码有误")
            if (state.users.values.any { it !== user && it.idNumber == idNumber }) throw Refusal(409, "该身份证已被其他账号认证")
            user.realName = name
            user.idNumber = idNumber
            user.mobile = call.param("mobile").ifEmpty { null }
            mapOf("title" to "认证成功", "desc" to "已完成实名认证，可以提现了", "score" to "0")
        }
        server.api("reportAppUsedDuration") { call ->
            val user = state.requireUser(call)
            val seconds = call.param("duration").toIntOrNull()?.takeIf { it >= 0 } ?: throw Refusal(400, "时长有误")
            user.usedSeconds.merge(state.today(), seconds, Int::plus)
            mapOf("today" to user.usedSeconds[state.today()])
        }
        server.api("requestCalendarRemind") { call ->
            state.requireUser(call).calendarRemind = true
            null
        }
        server.api("requestMediaConfig") {
            mapOf("version" to 1, "splashPosition" to "1001", "readerMixedPositionId" to "1002", "unlockMixedPositionId" to "1002",
                "bannerListFlowPositionId" to "1003", "readerListFlowPositionId" to "1003", "innerListFlowPositionId" to "1003",
                "drawFeedPositionId" to "1031", "dramaDrawFeedPositionId" to "1052", "dramaDetailDrawFeedPositionId" to "1031",
                "dramaUnlockMixPositionId" to "1002", "dramaFeedInsertPositionId" to "1053", "dramaFeedRewardVideoAction" to "drama_video",
                "dramaFeedInsertIndex" to 3, "dramaFeedInsertInterval" to 6,
                "chapterSplashPosition" to "1001", "splashRequestTimeout" to 3000, "splashMediaSwitch" to 1, "readerTaskRewardCount" to 3,
                "readerWidgetRewardAction" to "reward_video", "readerWidgetRewardCount" to 3, "listenerFreeDuration" to 900,
                // In-reading ads: from chapter 3 one ad page after every 4 text pages, chapter 2 after every 6 (first
                // matching rule wins, highest sequence first); one of a chapter's ad pages becomes a reward video,
                // again at most every other chapter.
                "readerInnerMediaRules" to listOf(mapOf("sequence" to 3, "interval" to 4), mapOf("sequence" to 2, "interval" to 6)),
                "chapterInnerVideoMediaCount" to 1, "chapterInnerVideoMediaInterval" to 2,
                // The task centre's ad tasks (TaskRewardHelper): a 15 s view or a 30 s download trial each.
                "taskCenterRewardTaskConfigCSJ" to mapOf("trialTime" to 15, "downloadTime" to 30),
                "taskCenterRewardTaskConfigYLH" to mapOf("trialTime" to 15, "downloadTime" to 30),
                "taskCenterRewardTaskConfigBQT" to mapOf("trialTime" to 15, "downloadTime" to 30),
                "taskCenterRewardTaskConfigMarge" to mapOf("trialTime" to 15, "downloadTime" to 30))
        }
        // The analytics collector (AppConfig.sensorsUrl): counts the event batches it receives.
        server.route("/android") { call ->
            state.analyticsBatches += call.body.size.coerceAtMost(1)
            Reply(200, "{\"code\":0}".toByteArray())
        }
        server.routePrefix("/h5/") { call ->
            val page = call.path.removePrefix("/h5/")
            val text = BasicPages[page] ?: "页面不存在"
            val title = text.substringBefore('：').substringBefore('。')
            Reply(200, "<html><head><title>$title</title></head><body><h3>$title</h3><p>$text</p></body></html>".toByteArray(), "text/html; charset=utf-8")
        }
        server.api("requestLogout") { call ->
            state.requireUser(call)
            null
        }
        server.api("requestCleanUser") { call ->
            val user = state.requireUser(call)
            state.users.remove(user.uid)
            state.userByOpenid.remove(user.openid)
            null
        }
    }
}
