/*
 * Stand-in for the app backend's book service: the bookstore channels, ranks and categories,
 * search, catalogs and chapter text of the books in books.json, the bookshelf guess list, reading
 * reports and reading preferences.
 */
package standin

object BookRoutes : Routes {
    private var requests = 0

    fun bookJson(book: Book, reqId: String) = mapOf(
        "book_id" to book.id, "catalog_id" to book.id, "book_name" to book.name, "author" to book.author, "cover" to "",
        "intro" to book.intro, "long_intro" to book.intro, "book_score" to book.score,
        "category" to book.category, "major_cate" to book.category, "minor_cate" to book.minor,
        "is_serial" to book.serial, "word_count" to book.words, "read_num" to book.reads,
        "hot_num" to book.reads / 10, "popularity" to book.reads, "search_times" to book.reads / 100,
        "reqId" to reqId,
    )

    private fun reqId() = "req-" + ++requests

    private fun List<Book>.json(): List<Map<String, Any>> = reqId().let { id -> map { bookJson(it, id) } }

    private fun <T> List<T>.page(page: Int, size: Int): List<T> = drop((page.coerceAtLeast(1) - 1) * size).take(size)

    /**
     * "男生" and "女生" channels keep their readers' books; other channels keep all.
     */
    private fun Catalog.channel(channel: String): List<Book> = when {
        channel.contains("男") -> books.filter { it.gender == 1 }
        channel.contains("女") -> books.filter { it.gender == 2 }
        else -> books
    }

    /**
     * Sorts by the rank or order the app names.
     */
    private fun List<Book>.sortedBy(order: String): List<Book> = when {
        order.contains("评分") -> sortedByDescending { it.score }
        order.contains("字数") -> sortedByDescending { it.words }
        order.contains("完结") -> filter { !it.serial }.sortedByDescending { it.reads }
        else -> sortedByDescending { it.reads }
    }

    /**
     * The bookstore's filters (update state, length, reader gender, publication category); an empty one keeps every book.
     */
    private fun List<Book>.filtered(status: String, words: String, gender: String, publication: String): List<Book> = filter { book ->
        (status != "serial" || book.serial) && (status != "finished" || !book.serial) &&
            (words != "short" || book.words < 300_000) && (words != "long" || book.words >= 300_000) &&
            (gender.toIntOrNull()?.let { book.gender == it } ?: true) && (publication.isEmpty() || book.publication == publication)
    }

    /** The rank boards: each rank with the channels it is kept for. */
    private val ranks = listOf("人气榜", "评分榜", "完结榜").map { name -> mapOf("primaryCategory" to name, "subcategory" to listOf("男生", "女生")) }

    fun search(catalog: Catalog, word: String): List<Book> = catalog.books.filter { book ->
        word.isNotBlank() && listOf(book.name, book.author, book.category, book.minor, book.intro).any { it.contains(word.trim(), true) }
    }

    override fun register(server: StandInServer) {
        val state = server.state
        val catalog = state.catalog
        server.api("requestHotSearchWords") { catalog.books.sortedByDescending { it.reads }.take(5).map { it.name } }
        server.api("requestSearchPageConfig") {
            mapOf(
                "hotSearchTags" to catalog.categories.map { it.name },
                "hotSearchBooks" to catalog.books.sortedByDescending { it.reads }.take(20).json(),
            )
        }
        server.api("requestSearchBooks") { call ->
            search(catalog, call.param("word")).page(call.int("page", 1), call.int("size", 10)).json()
        }
        server.route("/api/requestSearchSuggest") { call ->
            // Rows: matching book names, then their authors and categories, each once.
            val books = search(catalog, call.param("word"))
            val rows = books.map { mapOf("viewType" to 0, "wordtype" to "name", "suggest" to it.name, "book_id" to it.id, "isAuthor" to 0) } +
                books.map { it.author }.distinct().filter { it.contains(call.param("word").trim()) }
                    .map { mapOf("viewType" to 0, "wordtype" to "author", "suggest" to it, "isAuthor" to 1) } +
                books.map { it.category }.distinct().filter { it.contains(call.param("word").trim()) }
                    .map { mapOf("viewType" to 0, "wordtype" to "label", "suggest" to it, "isAuthor" to 0) }
            Reply(200, gson.toJson(mapOf("respCode" to 200, "data" to rows)).toByteArray())
        }
        server.api("requestBookCityGuessList") { call ->
            val shelf = state.userOf(call)?.shelf.orEmpty()
            val books = catalog.channel(call.param("channel")).filter { it.id !in shelf }
                .filtered(call.param("filter1"), call.param("filter2"), call.param("filter3"), call.param("filter4"))
            books.sortedByDescending { it.score }.page(call.int("page", 1), call.int("size", 10)).json()
        }
        server.api("requestBookCityList") { call ->
            val publication = call.param("publication")
            val books = catalog.channel(call.param("channel")).filtered(call.param("update_status"), call.param("word_count"), call.param("gender"), publication)
            // A card with no books is left out, and so are the channel's rank boards while a publication tag is chosen;
            // the guess list (view_type 4) stays, as the app pages it on.
            listOfNotNull(
                mapOf("view_type" to 1, "title" to "精选推荐", "books" to books.sortedBy("评分").take(3).json()).takeIf { books.isNotEmpty() },
                mapOf("view_type" to 2, "title" to "热门好书", "books" to books.sortedBy("人气").json(), "rank" to ranks)
                    .takeIf { books.isNotEmpty() && publication.isEmpty() },
                mapOf("view_type" to 3, "title" to "完结好书", "more_params" to "完结", "books" to books.sortedBy("完结").take(2).json())
                    .takeIf { books.any { !it.serial } },
                mapOf("view_type" to 4, "title" to "猜你喜欢", "books" to books.shuffled(java.util.Random(books.size.toLong())).json()),
            )
        }
        server.api("requestModelBookList") { call -> catalog.channel(call.param("channel")).sortedBy(call.param("module")).json() }
        server.api("requestChannelBookList") { call -> catalog.channel(call.param("channel")).sortedBy("人气").json() }
        server.api("requestRankConfig") { mapOf("rankCategory" to ranks) }
        server.api("requestRankBookList") { call ->
            // The rank page names its channel and rank as primary and subcategory, the bookstore's rank card the other way round.
            val names = listOf("subcategory", "primary_category", "channel").map { call.param(it) }
            catalog.channel(names.firstOrNull { it.contains("男") || it.contains("女") }.orEmpty()).sortedBy(names.joinToString()).json()
        }
        server.api("requestCategoryConfig") {
            listOf(1 to "男生", 2 to "女生").map { (gender, name) ->
                mapOf("name" to name, "list" to catalog.categories.filter { it.gender == gender }.map { it.name })
            }
        }
        server.api("requestCategoryBookList") { call ->
            var books = catalog.channel(call.param("channel"))
            // The filter page sends its chosen tags as a JSON list; a book matching any of them stays.
            val tags = call.param("second_category").let { if (it.startsWith("[")) gson.fromJson(it, Array<String>::class.java).toList() else listOf(it) }
            listOf(listOf(call.param("first_category")), tags).map { names -> names.filter { it.isNotEmpty() && it != "全部" } }.filter { it.isNotEmpty() }
                .forEach { names -> books = books.filter { it.category in names || it.minor in names } }
            when (call.param("serial_status")) {
                "完结" -> books = books.filter { !it.serial }
                "连载" -> books = books.filter { it.serial }
            }
            books.sortedBy(call.param("sort")).page(call.int("page", 1), 10).json()
        }
        server.api("requestCatalogCacheUrl") { call ->
            mapOf("chapterUrl" to server.url + "/catalog/" + catalog.book(call.param("book_id")).id)
        }
        server.routePrefix("/catalog/") { call ->
            try {
                Reply(200, gson.toJson(catalogJson(server, catalog.book(call.path.substringAfterLast('/')))).toByteArray())
            } catch (refusal: Refusal) {
                Reply(404, refusal.message.toByteArray(), "text/plain")
            }
        }
        server.api("requestBookCatalogData") { call -> catalogJson(server, catalog.book(call.param("book_id"))) }
        server.routePrefix("/chapter/") { call ->
            val parts = call.path.removePrefix("/chapter/").split('/')
            val chapter = try {
                catalog.book(parts[0]).chapters.getOrNull(parts.getOrNull(1)?.toIntOrNull() ?: -1)
            } catch (refusal: Refusal) {
                null
            }
            if (chapter == null) Reply(404, "no chapter".toByteArray(), "text/plain")
            else Reply(200, (chapter.title + "\n" + chapter.text).toByteArray(), "text/plain; charset=utf-8")
        }
        server.api("requestBookInfo") { call -> mapOf("bookInfo" to detailJson(state, catalog.book(call.param("book_id")))) }
        server.api("requestBookDetail") { call -> detailJson(state, catalog.book(call.param("book_id"))) }
        server.api("requestCatalog") { call ->
            val book = catalog.book(call.param("book_id"))
            mapOf("chapters" to book.chapters.take(call.int("size", book.chapters.size)).mapIndexed { index, chapter ->
                mapOf("bookId" to book.id, "catalogId" to book.id, "chapterId" to "${book.id}-$index", "name" to chapter.title,
                    "sequence" to index + 1, "url" to chapterUrl(server, book, index))
            })
        }
        server.api("reportBookReaderChapter") { call ->
            val user = state.requireUser(call)
            val book = catalog.book(call.param("book_id"))
            val sequence = call.int("sequence", -1)
            if (sequence !in book.chapters.indices) throw Refusal(400, "章节不存在")
            if (user.progress[book.id] == null) book.reads++
            user.progress[book.id] = sequence
            user.lastBook = book.id
            mapOf("sequence" to sequence)
        }
        server.api("reportBookReadState") { call ->
            val user = state.requireUser(call)
            val book = catalog.book(call.param("book_id"))
            call.param("sequence").toIntOrNull()?.takeIf { it in book.chapters.indices }?.let { user.progress[book.id] = it }
            if (call.param("state") == "2") {
                val seconds = call.param("total_time").toIntOrNull()?.takeIf { it >= 0 } ?: throw Refusal(400, "阅读时长有误")
                user.readSeconds.merge(state.today(), seconds, Int::plus)
            }
            mapOf("read_seconds" to (user.readSeconds[state.today()] ?: 0))
        }
        server.api("getReadPreferenceConfig") { call ->
            val chosen = state.userOf(call)?.preferences.orEmpty()
            listOf(1 to "男生", 2 to "女生").map { (gender, name) ->
                mapOf("gender" to name, "readPreference" to catalog.categories.filter { it.gender == gender }.map {
                    mapOf("read_preference_name" to it.name, "is_choose" to if (it.name in chosen) 1 else 0)
                })
            }
        }
        server.api("uploadReadPreference") { call ->
            val user = state.requireUser(call)
            val groups = com.google.gson.JsonParser.parseString(call.param("preference")).asJsonArray
            val chosen = groups.flatMap { group ->
                group.asJsonObject.getAsJsonArray("readPreference")?.filter { it.asJsonObject["is_choose"]?.asInt == 1 }
                    ?.map { it.asJsonObject["read_preference_name"].asString }.orEmpty()
            }
            if (chosen.any { name -> catalog.categories.none { it.name == name } }) throw Refusal(400, "偏好不存在")
            user.preferences.clear()
            user.preferences += chosen
            mapOf("count" to chosen.size)
        }
    }

    fun chapterUrl(server: StandInServer, book: Book, index: Int) = "${server.url}/chapter/${book.id}/$index"

    fun detailJson(state: State, book: Book) = mapOf(
        "bookId" to book.id, "catalogId" to book.id, "name" to book.name, "cover" to "", "description" to book.intro,
        "author" to book.author, "avatar" to "", "wordCount" to book.words, "serial" to book.serial, "score" to book.score.toString(),
        "scoreNumber" to book.reads / 50, "readNumber" to book.reads, "followerCount" to state.users.values.count { book.id in it.shelf },
        "commentCount" to state.comments[book.id].orEmpty().size, "majorCategory" to book.category, "minorCategory" to book.minor,
        "categories" to listOf(book.category, book.minor), "chapterCount" to book.chapters.size, "hasAudioSource" to 1, "reqId" to reqId(),
        "chapter" to mapOf("chapterId" to "${book.id}-0", "title" to book.chapters[0].title, "content" to book.chapters[0].text),
    )

    fun catalogJson(server: StandInServer, book: Book) = mapOf(
        "chapters" to book.chapters.mapIndexed { index, chapter ->
            mapOf("chapterId" to "${book.id}-$index", "title" to chapter.title, "url" to chapterUrl(server, book, index), "audioUrl" to "${server.url}/audio/${book.id}/$index")
        },
    )
}
