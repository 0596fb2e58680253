package app.model

/**
 * What a user event (USEV) is about, by its "cat" code: a friend discovered, a user blocked or unblocked.
 * No file gives the server's codes (the stand-in sends no user events), so they are numbered here.
 */
enum class UserEventCategory(private val category: Int) {
    CATEGORY_NONE(0),
    FRIEND_DISCOVERED(1),
    USER_BLOCK(2),
    USER_UNBLOCK(3);

    fun getCategory(): Int = category
}
