package standin

/**
 * The app's own configuration (AppConfigHelper.refreshAppConfig): which home tabs and entries show and the
 * short-drama unlock quotas. The privacy flag is the signed-in user's own agreement, so a new user confirms it once.
 */
object ConfigRoutes : Routes {

    override fun register(server: StandInServer) {
        val state = server.state
        server.api("requestAppConfig") { call ->
            mapOf(
                "agree_privacy" to if (state.userOf(call) != null) 1 else 0,
                "show_drama_tab" to 1, "show_bookstore_category" to 1, "show_bookstore_task" to 1,
                "rank_channel_config" to listOf("男生", "女生").map { channel ->
                    mapOf("primaryCategory" to channel, "subcategory" to listOf("人气榜", "评分榜", "完结榜").map { mapOf("name" to it) })
                },
                "recommend_filters" to mapOf(
                    "updateStatus" to listOf("serial" to "连载", "finished" to "完结"), "wordCountPref" to listOf("short" to "30万字以下", "long" to "30万字以上"),
                    "genderPref" to listOf("1" to "男生", "2" to "女生"),
                ).mapValues { (_, options) -> options.map { (id, name) -> mapOf("id" to id, "name" to name) } },
                "free_drama_size" to 3, "once_unlock_size" to 3, "limit_wifi_proxy" to 1,
                "sensors_url" to "http://${call.header("Host")}/android",
                "plugin_config" to gson.toJson(MineRoutes.pluginConfig("http://${call.header("Host")}")),
            )
        }
    }
}
