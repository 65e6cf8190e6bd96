/*
 * Stand-in for the app backend's storage: the books it serves (read from books.json) and what it
 * keeps per user and per device while it runs.
 */
package standin

import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class Chapter(val title: String, val text: String)

class Book(
    val id: String, val name: String, val author: String, val category: String, val minor: String,
    val gender: Int, val serial: Boolean, val score: Double, var reads: Int, val intro: String,
    val chapters: List<Chapter>, val publication: String,
) {
    val words: Int get() = chapters.sumOf { it.text.length }
}

class Category(val name: String, val gender: Int)

/**
 * The books the server ships, from the books.json resource.
 */
class Catalog(val categories: List<Category>, val books: List<Book>) {
    fun book(id: String): Book = books.firstOrNull { it.id == id } ?: throw Refusal(404, "书籍不存在")

    companion object {
        fun load(): Catalog {
            val text = Catalog::class.java.getResource("/books.json")!!.readText()
            val root = JsonParser.parseString(text).asJsonObject
            val categories = root.getAsJsonArray("categories").map {
                val o = it.asJsonObject
                Category(o["name"].asString, o["gender"].asInt)
            }
            val books = root.getAsJsonArray("books").map {
                val o = it.asJsonObject
                Book(
                    o["id"].asString, o["name"].asString, o["author"].asString, o["category"].asString,
                    o["minor"].asString, o["gender"].asInt, o["serial"].asBoolean, o["score"].asDouble,
                    o["reads"].asInt, o["intro"].asString,
                    o.getAsJsonArray("chapters").map { c -> Chapter(c.asJsonObject["title"].asString, c.asJsonObject["text"].asString) },
                    o["publication"].asString,
                )
            }
            return Catalog(categories, books)
        }
    }
}

/**
 * One line of a user's coin or cash history.
 */
class Income(val title: String, val time: String, val amount: Int, val cash: Boolean)

class Withdrawal(val cents: Int, val time: String, var status: String)

class Comment(val id: Int, val uid: String, val nickname: String, val content: String, val time: String, var likes: Int = 0, val rating: Int = 5) {
    val likedBy = HashSet<String>()
}

class User(val uid: String, val openid: String) {
    var nickname = "书友" + uid.takeLast(4)
    var avatar = ""
    var vipUntil: LocalDate? = null
    var coins = 0
    var cents = 0
    var realName: String? = null
    var idNumber: String? = null
    var mobile: String? = null
    val signDates = sortedSetOf<LocalDate>()
    val claims = HashMap<String, MutableList<LocalDateTime>>()
    val shelf = LinkedHashSet<String>()
    val progress = HashMap<String, Int>()
    var lastBook: String? = null
    val readSeconds = HashMap<LocalDate, Int>()
    val usedSeconds = HashMap<LocalDate, Int>()
    val income = ArrayList<Income>()
    val withdrawals = ArrayList<Withdrawal>()
    val preferences = LinkedHashSet<String>()
    val flippedCards = HashMap<Int, Int>()
    var calendarRemind = false
    var newUser = true

    fun isVip(today: LocalDate) = vipUntil?.let { !it.isBefore(today) } == true
}

class State(val catalog: Catalog) {
    val users = HashMap<String, User>()
    val userByOpenid = HashMap<String, String>()
    val usedCodes = HashSet<String>()
    val devices = HashMap<String, String>()
    val comments = HashMap<String, MutableList<Comment>>()
    var analyticsBatches = 0

    /**
     * The server's clock; tests may set it.
     */
    var clock: () -> LocalDateTime = { LocalDateTime.now() }

    fun now(): LocalDateTime = clock()
    fun today(): LocalDate = now().toLocalDate()
    fun stamp(): String = now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    fun userOf(call: Call): User? = call.header("uid")?.let { users[it] }

    fun requireUser(call: Call): User = userOf(call) ?: throw Refusal(401, "请先登录")

    fun addCoins(user: User, title: String, coins: Int) {
        user.coins += coins
        user.income += Income(title, stamp(), coins, false)
    }

    fun addCents(user: User, title: String, cents: Int) {
        user.cents += cents
        user.income += Income(title, stamp(), cents, true)
    }
}

/**
 * Cents as the app shows money: 123 -> "1.23".
 */
fun yuan(cents: Int): String = "%d.%02d".format(cents / 100, cents % 100)
