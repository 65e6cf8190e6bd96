/*
 * Stand-in for the app backend's teen-mode service (the book list shown while teen mode is on) and
 * its plugin store: the home page's plugin package, which names its entry class but holds no code
 * this host can load.
 */
package standin

object MineRoutes : Routes {

    /** Romance stays out of the teen list; the rest is offered best-rated first. */
    private val adultCategories = setOf("言情", "古言")

    private const val PLUGIN = "specter"
    private const val PLUGIN_VERSION = "1"

    /** The app config's plugin_config: which plugin the home page loads, and where from. */
    fun pluginConfig(base: String) = mapOf("name" to PLUGIN, "version" to PLUGIN_VERSION, "package_name" to "com.specter.plugin",
        "entry" to "com.specter.plugin.SpecterBridge", "url" to "$base/plugin/$PLUGIN-$PLUGIN_VERSION.apk")

    override fun register(server: StandInServer) {
        val state = server.state
        server.api("requestTeenagerBooks") {
            val books = state.catalog.books.filter { it.category !in adultCategories }.sortedByDescending { it.score }
            mapOf("books" to books.map { BookRoutes.bookJson(it, "teen") })
        }
        server.routePrefix("/plugin/") { call ->
            val name = call.path.substringAfterLast('/')
            if (name != "$PLUGIN-$PLUGIN_VERSION.apk") return@routePrefix Reply(404, "no plugin $name".toByteArray(), "text/plain")
            val bytes = java.io.ByteArrayOutputStream()
            java.util.zip.ZipOutputStream(bytes).use { zip ->
                // a fixed entry time: each fetch of the package gets the same bytes (a zip entry otherwise takes the clock's time)
                zip.putNextEntry(java.util.zip.ZipEntry("plugin.json").apply { time = 0 })
                zip.write(gson.toJson(pluginConfig(server.url)).toByteArray())
                zip.closeEntry()
            }
            Reply(200, bytes.toByteArray(), "application/vnd.android.package-archive")
        }
    }
}
