/*
 * Stand-in for the app backend's shelf-side book service: the category page's channels, the books
 * of a category or an author, a book's related books, and its comments with their likes (seeded
 * from comments.json; likes are kept per user or device).
 */
package standin

import com.google.gson.JsonParser
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object ShelfRoutes : Routes {

    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    private fun millis(time: String): Long =
        LocalDateTime.parse(time, timeFormat).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun <T> List<T>.page(page: Int, size: Int): List<T> = drop((page.coerceAtLeast(1) - 1) * size).take(size)

    /**
     * The comments of the seed file, once per server.
     */
    private fun seed(state: State) {
        val seeds = JsonParser.parseString(ShelfRoutes::class.java.getResource("/comments.json")!!.readText()).asJsonArray
        seeds.forEachIndexed { index, element ->
            val o = element.asJsonObject
            val comment = Comment(
                index + 1, "", o["nickname"].asString, o["content"].asString, o["time"].asString,
                o["likes"].asInt, o["rating"].asInt,
            )
            state.comments.getOrPut(o["book"].asString) { ArrayList() } += comment
        }
    }

    /**
     * Who likes: the signed-in user, else the device.
     */
    private fun liker(call: Call): String =
        listOf("uid", "device-id").firstNotNullOfOrNull { name -> call.header(name)?.takeIf { it.isNotEmpty() } } ?: ""

    private fun commentJson(bookId: String, comment: Comment, liker: String) = mapOf(
        "itemType" to 128, "commentId" to comment.id.toString(), "bookId" to bookId, "avatar" to "",
        "nickname" to comment.nickname, "content" to comment.content, "rating" to comment.rating,
        "createdTime" to millis(comment.time), "likeNumber" to comment.likes,
        "liked" to if (liker in comment.likedBy) 1 else 0,
    )

    /**
     * The score header: the book's score, how many rated, how many commented and how many gave
     * each number of stars.
     */
    private fun headerJson(book: Book, comments: List<Comment>) = mapOf(
        "itemType" to 129, "bookId" to book.id, "bookScore" to book.score, "scoreNumber" to comments.size,
        "commentNumber" to comments.size,
        "ragingMapping" to (1..5).associate { stars -> stars.toString() to comments.count { it.rating == stars } },
    )

    override fun register(server: StandInServer) {
        val state = server.state
        val catalog = state.catalog
        seed(state)
        server.api("requestCategories") {
            listOf(1 to "男生", 2 to "女生").map { (gender, channel) ->
                val categories = catalog.categories.filter { it.gender == gender }.map { category ->
                    val books = catalog.books.filter { it.category == category.name }
                    mapOf(
                        "categoryName" to category.name, "description" to "${books.size}本", "icon" to "",
                        "categories" to books.map { it.minor }.distinct(),
                    )
                }
                mapOf(
                    "channel" to channel,
                    "collectList" to listOf(mapOf("title" to "全部分类", "name" to "全部分类", "viewType" to 2, "categoryList" to categories)),
                )
            }
        }
        server.api("requestCategoryBooks") { call ->
            val category = call.param("category")
            catalog.books.filter { it.category == category || it.minor == category }.sortedByDescending { it.reads }
                .page(call.int("page", 1), call.int("size", 20)).map { BookRoutes.detailJson(state, it) }
        }
        server.api("requestAuthorBooks") { call ->
            val author = call.param("author")
            catalog.books.filter { it.author == author }.sortedByDescending { it.reads }.map { BookRoutes.detailJson(state, it) }
        }
        server.api("requestRelatedBooks") { call ->
            val book = catalog.book(call.param("book_id"))
            catalog.books.filter { it.id != book.id && it.gender == book.gender }
                .sortedWith(compareByDescending<Book> { it.category == book.category }.thenByDescending { it.reads })
                .take(8).map { BookRoutes.detailJson(state, it) }
        }
        server.api("requestBookComments") { call ->
            val book = catalog.book(call.param("book_id"))
            val comments = state.comments[book.id].orEmpty()
            val sorted = if (call.int("filter") == 1) comments.sortedByDescending { millis(it.time) }
            else comments.sortedByDescending { it.likes }
            val page = call.int("page", 1)
            val rows = sorted.page(page, call.int("size", 20)).map { commentJson(book.id, it, liker(call)) }
            if (page <= 1) listOf(headerJson(book, comments)) + rows else rows
        }
        server.api("likeBookComment") { call ->
            val id = call.int("comment_id", -1)
            val entry = state.comments.entries.firstNotNullOfOrNull { (bookId, list) -> list.firstOrNull { it.id == id }?.let { bookId to it } }
                ?: throw Refusal(404, "评论不存在")
            val (bookId, comment) = entry
            val liker = liker(call).ifEmpty { throw Refusal(400, "设备信息缺失") }
            val liked = call.int("liked") == 1
            if (liked && comment.likedBy.add(liker)) comment.likes++
            if (!liked && comment.likedBy.remove(liker)) comment.likes--
            commentJson(bookId, comment, liker)
        }
    }
}
