/*
 * Stand-in for the app backend's wallet service: coin and cash balances and their history,
 * withdraw options and requests under the server's rules (balance, minimum, ID verification, one a
 * day, the new-user amount once), withdraw records, the reading-withdraw task, VIP goods and pay
 * orders (the pay stand-ins answer unpaid).
 */
package standin

object WalletRoutes : Routes {
    /** Withdraw amounts in cents; the first is the new user's, once. */
    val amounts = listOf(30, 100, 500, 1000, 5000)
    const val MINIMUM = 30

    private fun options(state: State, user: User?) = amounts.mapIndexed { i, cents ->
        val used = i == 0 && user?.withdrawals?.any { it.cents == cents } == true
        mapOf("type" to i.toString(), "money" to yuan(cents), "label" to if (i == 0) "新人专享" else "", "new_user_guide" to if (i == 0 && !used) 1 else 0,
            "status" to if (used) 2 else if ((user?.cents ?: 0) >= cents) 1 else 0,
            "progress" to mapOf("title" to "余额${yuan(user?.cents ?: 0)}元", "total" to cents, "complete" to (user?.cents ?: 0).coerceAtMost(cents),
                "button" to mapOf("title" to "去赚钱", "action" to "nav_to_task_center")))
    }

    private fun config(state: State, user: User?, url: String) = mapOf(
        "red" to yuan(user?.cents ?: 0), "mini" to yuan(MINIMUM), "exchangeRatio" to 1, "exchangeRule" to "$url/h5/coin_exchange_rule",
        "red_payment" to options(state, user), "mini_payment" to options(state, user).take(1),
        "wechat" to mapOf("is_auth" to if (user?.realName != null) 1 else 0),
    )

    /**
     * Why the user may not take this amount now, or null when the rules allow it.
     */
    fun refusal(state: State, user: User, cents: Int): Pair<String, String>? = when {
        cents < MINIMUM -> "未达到提现门槛" to "最低提现${yuan(MINIMUM)}元"
        user.realName == null -> "请先实名认证" to "根据相关规定，提现前需完成实名认证"
        user.cents < cents -> "余额不足" to "当前余额${yuan(user.cents)}元"
        cents == amounts[0] && user.withdrawals.any { it.cents == cents } -> "新人专享已使用" to "新人提现仅限一次"
        user.withdrawals.any { it.time.startsWith(state.today().toString()) } -> "今日已提现" to "每天可提现一次，明天再来吧"
        else -> null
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
                mapOf("success" to false, "title" to refused.first, "desc" to refused.second, "but" to "我知道了",
                    "errorItems" to mapOf("dialogType" to 0, "title" to refused.first, "message" to refused.second, "money" to yuan(cents),
                        "button" to mapOf("title" to "去赚钱", "action" to "nav_to_task_center")))
            } else {
                user.cents -= cents
                user.withdrawals += Withdrawal(cents, state.stamp(), "审核中")
                mapOf("success" to true, "payType" to 0, "exchange_money" to yuan(cents), "title" to "提现申请已提交",
                    "desc" to "${yuan(cents)}元将在审核后到账微信零钱", "but" to "我知道了")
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
