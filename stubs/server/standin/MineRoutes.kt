/*
 * Stand-in for the app backend's teen-mode service: the book list shown while teen mode is on.
 */
package standin

object MineRoutes : Routes {

    /** Romance stays out of the teen list; the rest is offered best-rated first. */
    private val adultCategories = setOf("言情")

    override fun register(server: StandInServer) {
        val state = server.state
        server.api("requestTeenagerBooks") {
            val books = state.catalog.books.filter { it.category !in adultCategories }.sortedByDescending { it.score }
            mapOf("books" to books.map { BookRoutes.bookJson(it, "teen") })
        }
    }
}
