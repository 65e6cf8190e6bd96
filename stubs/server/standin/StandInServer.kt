/*
 * Stand-in for the app's backend (the app server, the ad-config server, the log and trace
 * collectors, the font host): a small HTTP server on loopback that answers every call the app makes,
 * computed from the request and from the state it keeps. Each domain registers its routes in its own
 * file (Routes objects listed in DOMAINS below).
 * Start: java -cp <test classes, classes, dependencies> standin.StandInServerKt [port]
 * and point the app at it with -Dreader.server=http://127.0.0.1:<port>.
 */
package standin

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * A group of routes of one domain.
 */
fun interface Routes {
    fun register(server: StandInServer)
}

/**
 * The domains the server answers; a new domain adds its Routes object here.
 */
val DOMAINS: List<Routes> = listOf(AccountRoutes, BookRoutes, TaskRoutes, WalletRoutes, AdRoutes, ReaderRoutes, TaskCenterRoutes, ConfigRoutes, ShelfRoutes, StartRoutes, MineRoutes, WebRoutes)

/**
 * One request: its path, headers, and form or query fields.
 */
class Call(val exchange: HttpExchange, val body: ByteArray) {
    val path: String = exchange.requestURI.path
    val form: Map<String, String> = parseForm(exchange.requestURI.rawQuery) +
        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true)
            parseForm(String(body, Charsets.UTF_8)) else emptyMap()

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun param(name: String): String = form[name] ?: ""

    fun int(name: String, default: Int = 0): Int = form[name]?.toIntOrNull() ?: default

    companion object {
        fun parseForm(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { pair ->
                val i = pair.indexOf('=')
                val key = if (i < 0) pair else pair.substring(0, i)
                val value = if (i < 0) "" else pair.substring(i + 1)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }
    }
}

/**
 * An HTTP reply.
 */
class Reply(val status: Int, val body: ByteArray, val contentType: String = "application/json; charset=utf-8")

val gson: Gson = GsonBuilder().serializeNulls().create()

/**
 * The app server's envelope: code 200 with the data, or a failing code with its message.
 */
fun ok(data: Any? = emptyMap<String, Any>()): Reply =
    Reply(200, gson.toJson(mapOf("code" to 200, "msg" to "success", "data" to data)).toByteArray())

fun fail(code: Int, msg: String): Reply = Reply(200, gson.toJson(mapOf("code" to code, "msg" to msg)).toByteArray())

/**
 * Thrown by a route to answer with a failing envelope.
 */
class Refusal(val code: Int, override val message: String) : RuntimeException(message)

class StandInServer(port: Int = 0, val state: State = State(Catalog.load())) {
    private val routes = HashMap<String, (Call) -> Reply>()
    private val prefixes = ArrayList<Pair<String, (Call) -> Reply>>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Where each answered request is logged (method, path, status); main prints it to the server's log. */
    var log: (String) -> Unit = {}

    val port: Int get() = http.address.port
    val url: String get() = "http://127.0.0.1:$port"

    /**
     * Answers the app server's call api/<name>: the handler returns the data of a code 200 envelope,
     * or throws Refusal for a failing one.
     */
    fun api(name: String, handler: (Call) -> Any?) {
        route("/api/$name") { call ->
            try {
                ok(synchronized(state) { handler(call) } ?: emptyMap<String, Any>())
            } catch (refusal: Refusal) {
                fail(refusal.code, refusal.message)
            }
        }
    }

    /**
     * Answers an exact path with a reply of the handler's own making.
     */
    fun route(path: String, handler: (Call) -> Reply) {
        routes[path] = handler
    }

    /**
     * Answers every path under a prefix.
     */
    fun routePrefix(prefix: String, handler: (Call) -> Reply) {
        prefixes += prefix to handler
    }

    fun start(): StandInServer {
        DOMAINS.forEach { it.register(this) }
        http.createContext("/") { exchange ->
            val reply = try {
                val call = Call(exchange, exchange.requestBody.readBytes())
                val handler = routes[call.path] ?: prefixes.firstOrNull { call.path.startsWith(it.first) }?.second
                handler?.invoke(call) ?: Reply(404, "no route ${call.path}".toByteArray(), "text/plain")
            } catch (e: Exception) {
                e.printStackTrace()
                Reply(500, (e.message ?: e.toString()).toByteArray(), "text/plain")
            }
            log("${exchange.requestMethod} ${exchange.requestURI.path} ${reply.status}")
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
            exchange.close()
        }
        http.executor = Executors.newFixedThreadPool(4)
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        (http.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
    }
}

fun main(args: Array<String>) {
    val server = StandInServer(args.firstOrNull()?.toIntOrNull() ?: 8089)
    server.log = { println(it) }
    server.start()
    println("stand-in server on ${server.url}")
}
