/*
 * Stand-in for the app backend's wallet service: coin and cash balances and their history,
 * withdraw options and requests under the server's rules (minimum, ID verification, one a day, the
 * new-user amount once and without balance, reading today for 1.00, days signed in a row and the
 * balance for the larger amounts, a rating popup on the first success), withdraw records, the
 * reading-withdraw task, VIP goods and pay orders (the pay stand-ins answer unpaid).
 */
package standin

object WalletRoutes : Routes {
    /** Withdraw amounts in cents; the first is the new user's, once, paid without balance. */
    val amounts = listOf(30, 100, 500, 1000, 5000)
    const val MINIMUM = 30
    /** Days signed in a row that the larger amounts ask for. */
    private val signDays = mapOf(500 to 3, 1000 to 7, 5000 to 30)

    /** A condition an amount asks for before it is paid, whether the user meets it now, and where to go to meet it. */
    class Step(val title: String, val desc: String, val done: Boolean, val button: String, val action: String)

    class Refused(val title: String, val message: String, val dialogType: Int = 0, val subTitle: String = "", val steps: List<Step> = emptyList())

    /** The conditions of an amount: none for the new user's, reading today for 1.00, days signed in a row for the larger ones; the balance for all but the new user's. */
    fun steps(state: State, user: User, cents: Int): List<Step> {
        if (cents == amounts[0]) return emptyList()
        val balance = Step("余额满${yuan(cents)}元", "当前余额${yuan(user.cents)}元", user.cents >= cents, "去赚钱", "nav_to_task_center")
        val days = signDays[cents] ?: return listOf(
            Step("今日阅读满10分钟", "已读${(user.readSeconds[state.today()] ?: 0) / 60}分钟", (user.readSeconds[state.today()] ?: 0) >= 600, "去阅读", "read_chapter"), balance)
        val streak = TaskRoutes.streak(user, state.today())
        return listOf(Step("今日签到", "", state.today() in user.signDates, "去签到", "request_sign"),
            Step("连续签到满${days}天", "已连续签到${streak}天", streak >= days, "明天再来", ""), balance)
    }

    private fun options(state: State, user: User?) = amounts.mapIndexed { i, cents ->
        val used = i == 0 && user?.withdrawals?.any { it.cents == cents } == true
        // 新人专享 is the card's corner tag: the page reads `label` as the reason an amount is blocked.
        mapOf("type" to i.toString(), "money" to yuan(cents), "label" to "", "leftTopLabel" to if (i == 0) "新人专享" else "", "new_user_guide" to if (i == 0 && !used) 1 else 0,
            "status" to if (used) 2 else if (user != null && steps(state, user, cents).all { it.done }) 1 else 0,
            "progress" to if (i == 0) null else mapOf("title" to "余额${yuan(user?.cents ?: 0)}元", "total" to cents, "complete" to (user?.cents ?: 0).coerceAtMost(cents),
                "button" to mapOf("title" to "去赚钱", "action" to "nav_to_task_center")))
    }

    private fun config(state: State, user: User?, url: String) = mapOf(
        "red" to yuan(user?.cents ?: 0), "mini" to yuan(MINIMUM), "exchangeRatio" to 1, "exchangeRule" to "$url/h5/coin_exchange_rule",
        "red_payment" to options(state, user), "mini_payment" to options(state, user).take(1),
        "wechat" to mapOf("is_auth" to if (user?.realName != null) 1 else 0),
    )

    /**
     * Why the user may not take this amount now, or null when the rules allow it. An amount whose
     * conditions are not met yet is refused with them as steps: dialog 1 for reading, 2 for signing in.
     */
    fun refusal(state: State, user: User, cents: Int): Refused? {
        val steps = steps(state, user, cents)
        val days = signDays[cents]
        return when {
            cents < MINIMUM -> Refused("未达到提现门槛", "最低提现${yuan(MINIMUM)}元")
            user.realName == null -> Refused("请先实名认证", "根据相关规定，提现前需完成实名认证")
            cents == amounts[0] && user.withdrawals.any { it.cents == cents } -> Refused("新人专享已使用", "新人提现仅限一次")
            steps.any { !it.done } && days == null -> Refused("阅读满10分钟即可提现", steps[0].desc, 1, steps = steps)
            steps.any { !it.done } -> Refused("连续签到${days}天即可提现", steps[1].desc, 2, "完成以下任务即可提现", steps)
            user.withdrawals.any { it.time.startsWith(state.today().toString()) } -> Refused("今日已提现", "每天可提现一次，明天再来吧")
            else -> null
        }
    }

    override fun register(server: StandInServer) {
        val state = server.state
        server.api("requestWallet") { call ->
            val user = state.requireUser(call)
            mapOf("rule" to "每天可提现一次，需完成实名认证", "money" to yuan(user.cents), "mini" to yuan(MINIMUM),
                "total_money" to yuan(user.income.filter { it.cash }.sumOf { it.amount }),
                "total_withdraw" to yuan(user.withdrawals.sumOf { it.cents }), "withdraw_tips" to "提现到账微信零钱",
                // The app pages the wallet's records by its "source" field.
                "list" to user.withdrawals.reversed().drop((call.int("source", 1).coerceAtLeast(1) - 1) * 20).take(20)
                    .map { mapOf("title" to "微信提现 ${it.status}", "time" to it.time, "money" to "-" + yuan(it.cents)) })
        }
        server.api("requestWithdrawConfig") { call -> config(state, state.userOf(call), server.url) }
        server.api("requestWithdrawConfigNew") { call -> config(state, state.userOf(call), server.url) }
        server.api("requestWithdraw") { call ->
            val user = state.requireUser(call)
            // The app names the option by its type (its index here), or the amount itself.
            val cents = call.param("money").toBigDecimalOrNull()?.movePointRight(2)?.toInt()
                ?: call.param("type").toIntOrNull()?.let { amounts.getOrNull(it) } ?: throw Refusal(400, "提现金额有误")
            if (cents !in amounts) throw Refusal(400, "没有该提现档位")
            val refused = refusal(state, user, cents)
            if (user.realName == null) {
                mapOf("success" to false, "action" to "id_card_validator", "tip" to "提现前请完成实名认证")
            } else if (refused != null) {
                // The first step not met is the one under way; the dialog's button goes to meet it.
                val next = refused.steps.firstOrNull { !it.done }
                mapOf("success" to false, "title" to refused.title, "desc" to refused.message, "but" to "我知道了",
                    "errorItems" to mapOf("dialogType" to refused.dialogType, "title" to refused.title, "message" to refused.message, "money" to yuan(cents),
                        "sub_title" to refused.subTitle, "description" to refused.message,
                        "progress" to refused.steps.map { mapOf("title" to it.title, "desc" to it.desc, "status" to if (it.done) 2 else if (it === next) 1 else 0) },
                        "button" to mapOf("title" to (next?.button ?: "去赚钱"), "action" to (next?.action ?: "nav_to_task_center"))))
            } else {
                val first = user.withdrawals.isEmpty()
                if (cents != amounts[0]) user.cents -= cents
                user.withdrawals += Withdrawal(cents, state.stamp(), "审核中")
                mapOf("success" to true, "payType" to 0, "exchange_money" to yuan(cents), "title" to "提现申请已提交",
                    "desc" to "${yuan(cents)}元将在审核后到账微信零钱", "but" to "我知道了",
                    // A user's first withdrawal asks for a review of the app, rewarded once it is given.
                    "positiveReviewPopup" to if (first) mapOf("review_content" to "书多更新快，看书还能赚零花钱，第一次提现${yuan(cents)}元已到账，推荐大家用！",
                        "score" to TaskRoutes.rules.getValue("rating_reward").coins.toString(), "reward_action" to "rating_reward") else null)
            }
        }
        server.api("getWithdrawRecordList") { call ->
            val user = state.requireUser(call)
            mapOf("list" to user.withdrawals.reversed().drop((call.int("page", 1).coerceAtLeast(1) - 1) * 20).take(20)
                .map { w ->
                    // The server reviews a request in a minute: after that it is paid out.
                    if (w.status == "审核中" && java.time.Duration.between(java.time.LocalDateTime.parse(w.time.replace(' ', 'T')), state.now()).seconds >= 60) w.status = "已到账"
                    mapOf("title" to "微信提现 ${w.status}", "time" to w.time, "money" to yuan(w.cents))
                })
        }
        server.api("requestIncomeDetail") { call ->
            val user = state.requireUser(call)
            val cash = call.int("source") == 1
            val rows = user.income.filter { it.cash == cash }.reversed()
            val page = call.int("page", 1).coerceAtLeast(1)
            mapOf("score" to user.coins.toString(), "money" to yuan(user.cents), "is_next" to if (rows.size > page * 20) 1 else 0,
                "list" to rows.drop((page - 1) * 20).take(20).map {
                    mapOf("title" to it.title, "time" to it.time, "score" to if (cash) yuan(it.amount) else it.amount.toString())
                })
        }
        server.api("requestSmallWithdrawTaskConfig") { call ->
            val user = state.userOf(call)
            val read = user?.readSeconds?.get(state.today()) ?: 0
            mapOf("mini_money" to yuan(amounts[0]), "draw_status" to if (user != null && refusal(state, user, amounts[0]) == null) 1 else 0,
                "draw_type" to 0, "draw_dialog_msg" to "阅读满10分钟即可提现${yuan(amounts[0])}元",
                "taskList" to listOf(mapOf("title" to "阅读10分钟", "action" to if (call.param("type") == "audio") "audio_book" else "read_chapter",
                    "status" to if (read >= 600) 2 else 0, "desc" to "已读${read / 60}分钟", "but" to if (read >= 600) "已完成" else "去阅读")))
        }
        server.api("readWithdrawReport") { call ->
            val user = state.requireUser(call)
            val seconds = call.int("time", -1).takeIf { it >= 0 } ?: throw Refusal(400, "时长有误")
            user.readSeconds.merge(state.today(), seconds, Int::plus)
            mapOf("read_seconds" to user.readSeconds[state.today()])
        }
        val privileges = listOf("免广告" to "阅读听书全程无广告", "畅听" to "听书不限时长", "专属标识" to "会员身份标识")
            .map { (title, content) -> mapOf("title" to title, "content" to content, "icon" to "") }
        server.api("requestVipCenterConfig") {
            mapOf("no_vip_word" to "开通会员，免广告畅读", "desc_url" to "${server.url}/browse/article?task=vip",
                "vipCenterItemConfigs" to listOf(Triple("m1", "月卡", "15"), Triple("q1", "季卡", "38"), Triple("y1", "年卡", "98")).map { (id, name, price) ->
                    mapOf("goods_id" to id, "vip_name" to name, "price" to price, "original_price" to (price.toInt() * 2).toString(), "pay_type" to listOf(1, 2), "is_sign" to 0,
                        "subscript" to if (id == "y1") "最划算" else "", "notes" to "${name}到期后不自动续费")
                },
                "vipExplainItems" to privileges.take(2), "privilege" to privileges)
        }
        fun order(call: Call): Map<String, Any> {
            val user = state.requireUser(call)
            val goods = call.param("goods_id")
            if (goods !in setOf("m1", "q1", "y1")) throw Refusal(404, "商品不存在")
            val orderId = "order-${user.uid}-${state.now().toLocalTime().toSecondOfDay()}"
            return mapOf("orderInfo" to gson.toJson(mapOf("appId" to "YOUR_WECHAT_APP_ID", "partnerId" to "stand-in", "prepayId" to orderId,
                "packageValue" to "Sign=WXPay", "nonceStr" to orderId, "timeStamp" to state.now().toLocalTime().toSecondOfDay().toString(),
                "sign" to AccountRoutes.hex(orderId).take(32))), "message" to "下单成功")
        }
        server.api("placeWXPayOrder") { call -> order(call) }
        server.api("placeAliPayOrder") { call -> order(call) }
    }
}
