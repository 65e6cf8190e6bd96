package standin

/**
 * The launch: the book the splash opens (the signed-in user's last read book) and the app's own
 * splash ad (the most-read book of the catalog, bidding below the network splash ad).
 */
object StartRoutes : Routes {

    override fun register(server: StandInServer) {
        val state = server.state
        server.api("requestLaunchBook") { call ->
            state.userOf(call)?.lastBook?.let { BookRoutes.detailJson(state, state.catalog.book(it)) }
        }
        server.api("requestSplashMediaConfig") {
            val book = state.catalog.books.maxByOrNull { it.reads } ?: return@api null
            mapOf("mediaName" to "book-${book.id}", "cover" to "", "browseUrl" to BookRoutes.chapterUrl(server, book, 0),
                "displayTime" to 5000, "price" to 500)
        }
    }
}
