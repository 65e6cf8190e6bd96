package standin

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Web pages of the web jobs: a page that talks to the app through the wkd:// JavaScript bridge
 * (rewards, opening a page, closing).
 */
object WebRoutes : Routes {
    const val BROWSE_TASK = "browse-1"
    const val BROWSE_SECONDS = 15
    const val BROWSE_ARTICLES = 3
    const val BROWSE_COINS = 300
    const val BROWSE_MEDIA_COINS = 500

    /** A user's browse-to-earn task today: articles counted, the current one's start, paid or not. */
    class BrowseRun(var articleStart: LocalDateTime) {
        var day: LocalDate = articleStart.toLocalDate()
        var completed = 0
        var paid = false
        var refresh = false

        fun reset(now: LocalDateTime) {
            articleStart = now; day = now.toLocalDate(); completed = 0; paid = false; refresh = false
        }
    }

    private val browseRuns = HashMap<User, BrowseRun>()

    /** The page side of the bridge: messages queue in the page until the app fetches them. */
    private const val BRIDGE_JS = """
<script>
(function(){
  var queue = [], callbacks = {}, seq = 0, frame = document.createElement('iframe');
  frame.style.display = 'none'; document.documentElement.appendChild(frame);
  window.WebViewJavascriptBridge = {
    callHandler: function(name, data, callback) {
      var msg = {handlerName: name, data: JSON.stringify(data || {})};
      if (callback) { msg.callbackId = 'cb_' + (++seq); callbacks[msg.callbackId] = callback; }
      queue.push(msg); frame.src = 'wkd://__QUEUE_MESSAGE__/';
    },
    _fetchQueue: function() {
      var json = JSON.stringify(queue); queue = [];
      frame.src = 'wkd://return/_fetchQueue/' + encodeURIComponent(json);
    },
    _handleMessageFromNative: function(json) {
      var msg = JSON.parse(json);
      if (msg.responseId && callbacks[msg.responseId]) { callbacks[msg.responseId](msg.responseData); delete callbacks[msg.responseId]; }
    }
  };
})();
</script>"""

    override fun register(server: StandInServer) {
        val state = server.state
        // Red-packet grid 10: one 300-coin reward video a packet, the claimed ones first.
        server.api("requestBrowseAd10Config") { call ->
            val user = state.requireUser(call)
            val done = TaskRoutes.claimsToday(state, user, "reward_video").coerceAtMost(10)
            mapOf("rewardTimes" to done, "rewardTotalTimes" to 10, "rewardScore" to 300 * done, "intervalTime" to 10,
                "youthMediaConfig" to mapOf("mediaSceneId" to "browse_red", "mixedPositionId" to "1002"),
                "tasks" to (1..10).map { mapOf("id" to it, "status" to if (it <= done) 1 else 0, "score" to 300, "rewardAction" to "reward_video", "positionId" to "1002") })
        }
        // Browse-media: the page's clicks are counted; the finished stay pays BROWSE_MEDIA_COINS once a task a day.
        server.api("reportBrowseMediaTask") { call ->
            val user = state.requireUser(call)
            val task = call.param("task_id").ifEmpty { throw Refusal(404, "任务不存在") }
            if (call.param("action") == "click") {
                user.claims.getOrPut("browse_media_click:$task") { ArrayList() } += state.now()
                return@api mapOf("coin" to 0, "count" to TaskRoutes.claimsToday(state, user, "browse_media_click:$task"))
            }
            if (TaskRoutes.claimsToday(state, user, "browse_media:$task") > 0) throw Refusal(410, "今日奖励已领完")
            user.claims.getOrPut("browse_media:$task") { ArrayList() } += state.now()
            state.addCoins(user, "看看赚奖励", BROWSE_MEDIA_COINS)
            mapOf("coin" to BROWSE_MEDIA_COINS, "count" to user.claims.keys.filter { it.startsWith("browse_media:") }
                .sumOf { TaskRoutes.claimsToday(state, user, it) })
        }
        // Browse-to-earn: a few articles of browseTime seconds each, reported one by one, then paid.
        fun detail(run: BrowseRun): Map<String, Any?> = mapOf("taskId" to BROWSE_TASK, "browseTime" to BROWSE_SECONDS,
            "browseCount" to BROWSE_ARTICLES, "completedCount" to run.completed, "taskCompleteState" to if (run.paid) 1 else 0,
            "methodShowGuide" to 0, "taskCompleteRefresh" to run.refresh, "taskRewardAmount" to if (run.paid) BROWSE_COINS else 0,
            "tips" to "每篇文章浏览${BROWSE_SECONDS}秒，${BROWSE_ARTICLES}篇得${BROWSE_COINS}金币")
        fun run(call: Call): BrowseRun {
            val user = state.requireUser(call)
            if (call.param("task_id") != BROWSE_TASK) throw Refusal(404, "任务不存在")
            val run = browseRuns.getOrPut(user) { BrowseRun(state.now()) }
            if (run.day != state.today()) run.reset(state.now())
            return run
        }
        fun articleRead(run: BrowseRun) =
            Duration.between(run.articleStart, state.now()).seconds >= BROWSE_SECONDS
        server.api("requestBrowseTaskDetail") { call -> run(call).let { it.refresh = false; detail(it) } }
        server.api("reportBrowseTaskProgress") { call ->
            val run = run(call)
            if (run.paid || run.completed >= BROWSE_ARTICLES - 1) throw Refusal(409, "请领取奖励")
            if (call.int("progress") < BROWSE_SECONDS || !articleRead(run)) throw Refusal(403, "浏览时间不足")
            run.completed++
            run.articleStart = state.now()
            run.refresh = true
            detail(run)
        }
        server.api("requestBrowseTaskReward") { call ->
            val run = run(call)
            if (run.paid) throw Refusal(410, "今日奖励已领完")
            if (run.completed < BROWSE_ARTICLES - 1 || !articleRead(run)) throw Refusal(403, "浏览时间不足")
            run.completed = BROWSE_ARTICLES
            run.paid = true
            run.refresh = false
            state.addCoins(state.requireUser(call), "浏览赚奖励", BROWSE_COINS)
            detail(run)
        }
        // The bridge page, also at the withdraw page's rule link (WalletRoutes' exchangeRule).
        val bridgePage: (Call) -> Reply = {
            val page = """<html><head><meta charset="utf-8"><title>福利活动</title>$BRIDGE_JS</head><body>
<h3>福利活动</h3><p id="result"></p>
<button onclick="WebViewJavascriptBridge.callHandler('reward',{action:'treasure_chest'},function(r){document.getElementById('result').innerText=r})">领取奖励</button>
<button onclick="WebViewJavascriptBridge.callHandler('openPage',{url:location.origin+'/browse/article?task=web'})">看文章</button>
<button onclick="WebViewJavascriptBridge.callHandler('closePage',{})">关闭</button>
</body></html>"""
            Reply(200, page.toByteArray(), "text/html; charset=utf-8")
        }
        server.route("/web/bridge", bridgePage)
        server.route("/h5/coin_exchange_rule", bridgePage)
        // The pages of the app an ad offers (the ad stand-ins' com.ad.standin.AdApp): its privacy policy and permission list.
        fun appPage(call: Call, kind: String, body: (name: String, pkg: String, developer: String) -> String): Reply {
            fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            val pkg = esc(call.param("package"))
            if (pkg.isEmpty()) return Reply(404, "<html><body>应用不存在</body></html>".toByteArray(), "text/html; charset=utf-8")
            val name = esc(call.param("name").ifEmpty { pkg })
            val page = "<html><head><meta charset=\"utf-8\"><title>$name$kind</title></head><body><h3>$name$kind</h3>" +
                body(name, pkg, esc(call.param("developer"))) + "</body></html>"
            return Reply(200, page.toByteArray(), "text/html; charset=utf-8")
        }
        server.route("/ad/app/privacy") { call ->
            appPage(call, "隐私政策") { name, pkg, developer ->
                "<p>$name（$pkg）由${developer}开发运营。</p><p>为提供下载、安装与账号服务，$name 会收集设备型号、系统版本与网络状态；" +
                    "不收集通讯录、短信等与服务无关的信息，也不会向第三方出售你的个人信息。</p>"
            }
        }
        server.route("/ad/app/permission") { call ->
            appPage(call, "权限列表") { name, pkg, _ ->
                "<p>$name（$pkg）使用以下权限：</p><ul><li>网络访问：加载内容与下载更新</li>" +
                    "<li>存储：保存下载的文件与缓存</li><li>读取设备状态：识别设备、保障账号安全</li></ul>"
            }
        }
    }
}
