package com.torbebex.basic.bean.response.actual

/**
 * A row of a book's comments: itemType 129 is the score header (bookScore, scoreNumber,
 * ragingMapping of star count to raters, commentNumber), 128 a comment.
 */
class BookComment : java.io.Serializable {
    var itemType: Int = 128
    var commentId: String = ""
    var bookId: String = ""
    var avatar: String = ""
    var nickname: String = ""
    var content: String = ""
    var rating: Float = 0f
    var createdTime: Long = 0
    var likeNumber: Int = 0
    var liked: Int = 0
    var bookScore: Double = 0.0
    var scoreNumber: Int = 0
    var commentNumber: Int = 0
    var ragingMapping: HashMap<String, Int> = hashMapOf()
}
