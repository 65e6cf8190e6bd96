package com.torbebex.reader.manager.listener

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.StaticLayout
import android.text.TextPaint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.htmlunit.BrowserVersion
import org.htmlunit.Page
import org.htmlunit.TopLevelWindow
import org.htmlunit.WebClient
import org.htmlunit.WebConnection
import org.htmlunit.WebRequest
import org.htmlunit.WebResponse
import org.htmlunit.WebResponseData
import org.htmlunit.WebWindow
import org.htmlunit.html.HtmlElement
import org.htmlunit.html.HtmlPage
import org.htmlunit.util.NameValuePair
import org.json.JSONObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Android's web engine under Robolectric, a stand-in for the host's renderer: a shadow of android.webkit.WebView whose
 * pages are fetched and run by the headless browser HtmlUnit. It tells the app's clients what Android's engine would
 * (page started, progress, title, page finished), hands the navigations a page makes (links, location, an iframe's src)
 * to the app's WebViewClient first (schemes other than http(s) never load), and runs `javascript:` URLs and
 * evaluateJavascript in the page. The start runner lists a page's text and links and taps them through [lines] and [tap].
 */
@Implements(WebView::class)
class WebEngine : ShadowWebView() {
    private val main = Handler(Looper.getMainLooper())
    private var browser: Browser? = null
    private var loads = 0
    private var destroyed = false

    private val view get() = realView as WebView

    /** HtmlUnit's browser; the page's own navigations come to [navigate], the engine's loads pass. */
    private inner class Browser : WebClient(BrowserVersion.CHROME) {
        var opening: WebRequest? = null

        init {
            options.isThrowExceptionOnScriptError = false
            options.isThrowExceptionOnFailingStatusCode = false
            options.isPrintContentOnFailingStatusCode = false
            options.isFetchPolyfillEnabled = true
            setIncorrectnessListener { _, _ -> }
            setCssErrorHandler(org.htmlunit.SilentCssErrorHandler())
            webConnection = JdkConnection()
        }

        override fun <P : Page> getPage(window: WebWindow, request: WebRequest): P? {
            val url = request.url.toString()
            if (request === opening || url.startsWith("about:") || (window !is TopLevelWindow && url.startsWith("http"))) {
                return super.getPage(window, request)
            }
            navigate(url, window is TopLevelWindow)
            @Suppress("UNCHECKED_CAST")
            return window.enclosedPage as P?
        }

        override fun download(window: WebWindow, target: String?, request: WebRequest, checkHash: Boolean, attachment: String?, description: String?) {
            navigate(request.url.toString(), window.topWindow === window)
        }

        fun load(url: String): Page {
            options.isJavaScriptEnabled = view.settings.javaScriptEnabled
            val request = WebRequest(URL(url))
            opening = request
            return getPage(topLevelWindows.first(), request)!!
        }
    }

    private fun browser(): Browser = browser ?: Browser().also { browser = it }

    private val page: HtmlPage? get() = browser?.topLevelWindows?.firstOrNull()?.enclosedPage as? HtmlPage

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        if (url.startsWith("javascript:")) {
            ReflectionHelpers.setField(this, "lastUrl", url)
            main.post { run(url.removePrefix("javascript:")) }
            return
        }
        super.loadUrl(url, additionalHttpHeaders)
        open(url)
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        main.post {
            val result = run(script)
            callback?.onReceiveValue(if (result is String) JSONObject.quote(result) else result?.toString() ?: "null")
        }
    }

    @Implementation
    override fun goBack() {
        super.goBack()
        open(getUrl())
    }

    @Implementation
    override fun destroy() {
        super.destroy()
        destroyed = true
        browser?.close()
    }

    @Implementation
    override fun getTitle(): String? = page?.titleText ?: super.getTitle()

    /** The page fills the room it is given (Robolectric's engine leaves the view 0 x 0): measure and frame as a View. */
    @Implementation
    protected fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val int = Int::class.javaPrimitiveType
        ReflectionHelpers.callInstanceMethod<Any>(view, "setMeasuredDimension",
            ClassParameter.from(int, View.getDefaultSize(0, widthSpec)), ClassParameter.from(int, View.getDefaultSize(0, heightSpec)))
    }

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val int = Int::class.javaPrimitiveType
        return Shadow.directlyOn(view, View::class.java, "setFrame", ClassParameter.from(int, left), ClassParameter.from(int, top),
            ClassParameter.from(int, right), ClassParameter.from(int, bottom))
    }

    /** A finger on the page is the page's, as Android's engine takes it (Robolectric's lets it fall through to the views below). */
    @Implementation(methodName = "onTouchEvent")
    protected fun takeTouch(event: MotionEvent): Boolean = true

    /** Draws the page's lines (links in blue), so that the start's PNG shows what the screen lists. */
    @Implementation
    protected fun onDraw(canvas: Canvas) {
        val density = view.resources.displayMetrics.density
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 15 * density }
        var y = 12 * density
        for (line in lines().drop(1)) {
            val text = line.trim().substringAfter('"').substringBeforeLast('"')
            paint.color = if (line.endsWith("(tap)")) Color.BLUE else Color.BLACK
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, (view.width - 24 * density).toInt().coerceAtLeast(1)).build()
            canvas.save()
            canvas.translate(12 * density, y)
            layout.draw(canvas)
            canvas.restore()
            y += layout.height + 8 * density
        }
    }

    private fun run(script: String): Any? = page?.executeJavaScript(script)?.javaScriptResult
        ?.takeUnless { it.javaClass.simpleName == "Undefined" }

    /** Fetches and runs the page as the engine does, after the caller's turn of the main thread. */
    private fun open(url: String) {
        val load = ++loads
        main.post {
            if (load != loads || destroyed) return@post
            webChromeClient?.onProgressChanged(view, 10)
            webViewClient?.onPageStarted(view, url, null)
            val page = try {
                browser().load(url)
            } catch (e: Exception) {
                @Suppress("DEPRECATION")
                webViewClient?.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url)
                null
            }
            webChromeClient?.onReceivedTitle(view, (page as? HtmlPage)?.titleText?.ifEmpty { null } ?: url)
            webChromeClient?.onProgressChanged(view, 100)
            webViewClient?.onPageFinished(view, url)
            view.setWillNotDraw(false)
            view.invalidate()
        }
    }

    /** A navigation the page makes goes to the app first; only http(s) in the main frame loads when the app lets it. */
    private fun navigate(url: String, mainFrame: Boolean) = main.post {
        if (destroyed) return@post
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        if (webViewClient?.shouldOverrideUrlLoading(view, request) == true) return@post
        if (mainFrame && (url.startsWith("http:") || url.startsWith("https:"))) {
            super.loadUrl(url, null)
            open(url)
        }
    }

    private fun tappable(): List<HtmlElement> = page?.querySelectorAll("a[href], button, input[type=button], input[type=submit], [onclick]")
        ?.filterIsInstance<HtmlElement>()?.filter { it.isDisplayed && it.asNormalizedText().isNotBlank() }.orEmpty()

    /** The showing page for the start's screen: its title, the visible text and the links and buttons to tap. */
    fun lines(): List<String> {
        val page = page ?: return emptyList()
        val links = tappable().map { it.asNormalizedText().replace('\n', ' ') }
        return listOf("page \"${page.titleText}\" ${page.url}") +
            (page.body?.asNormalizedText() ?: "").lines().map { it.trim() }.filter { it.isNotEmpty() && it !in links }.map { "  text \"$it\"" } +
            links.map { "  link \"$it\" (tap)" }
    }

    /**
     * Fetches through the JDK: HtmlUnit's own connection sets up Apache httpclient's TLS classes, which android-all
     * holds in older forms under the same names (NoSuchFieldError: INSTANCE in SSLConnectionSocketFactory).
     */
    private class JdkConnection : WebConnection {
        override fun getResponse(request: WebRequest): WebResponse {
            val start = System.currentTimeMillis()
            val c = request.url.openConnection() as HttpURLConnection
            c.requestMethod = request.httpMethod.name
            c.instanceFollowRedirects = false
            request.additionalHeaders.forEach { (name, value) -> c.setRequestProperty(name, value) }
            request.requestBody?.let { body -> c.doOutput = true; c.outputStream.use { it.write(body.toByteArray(request.charset)) } }
            val body = (if (c.responseCode >= 400) c.errorStream else c.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
            val headers = c.headerFields.filterKeys { it != null }.flatMap { (name, values) -> values.map { NameValuePair(name, it) } }
            return WebResponse(WebResponseData(body, c.responseCode, c.responseMessage.orEmpty(), headers), request, System.currentTimeMillis() - start)
        }

        override fun close() {}
    }

    companion object {
        private fun engines(views: List<View>) = views.filterIsInstance<WebView>().mapNotNull { Shadow.extract<Any>(it) as? WebEngine }

        /** The page lines of a web view (none for other views). */
        fun lines(view: View): List<String> = engines(listOf(view)).flatMap { it.lines() }

        /** Taps the link or button with this text on a showing page, as a finger would; false when none has it. */
        fun tap(views: List<View>, text: String): Boolean {
            val links = engines(views).flatMap { it.tappable() }
            val link = links.firstOrNull { it.asNormalizedText().trim() == text } ?: links.firstOrNull { it.asNormalizedText().contains(text) }
            link?.click<Page>()
            return link != null
        }
    }
}
