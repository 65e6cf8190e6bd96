package net.ralterio.kit.constants

object Constants {
    /** What LocalDataRepository.insertBook gives when it stores nothing, as for a book already on the shelf. */
    const val INSERT_BOOK_EXISTS = 0L

    const val BOOKSHELF_INSERT_IGNORED = INSERT_BOOK_EXISTS
}
