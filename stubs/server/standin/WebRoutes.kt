package standin

/**
 * Web pages of the web jobs: a page that talks to the app through the wkd:// JavaScript bridge
 * (rewards, opening a page, closing).
 */
object WebRoutes : Routes {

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
        server.route("/web/bridge") {
            val page = """<html><head><meta charset="utf-8"><title>福利活动</title>$BRIDGE_JS</head><body>
<h3>福利活动</h3><p id="result"></p>
<button onclick="WebViewJavascriptBridge.callHandler('reward',{action:'treasure_chest'},function(r){document.getElementById('result').innerText=r})">领取奖励</button>
<button onclick="WebViewJavascriptBridge.callHandler('openPage',{url:location.origin+'/browse/article?task=web'})">看文章</button>
<button onclick="WebViewJavascriptBridge.callHandler('closePage',{})">关闭</button>
</body></html>"""
            Reply(200, page.toByteArray(), "text/html; charset=utf-8")
        }
    }
}
