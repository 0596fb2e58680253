package app.userdb

import app.user.UserInfo

/** The DAO of sendbird_user_table, as the user data source's database tasks call it. */
interface UserTarget {
    /** Writes the users (UserCacheEntry) newer than their stored rows, adding missing ones; the result is the users written. */
    fun upsertUsers(users: List<Any?>): List<UserInfo>

    /** Writes the users newer than their stored rows; users not stored are left out. */
    fun updateUsers(users: List<Any?>): List<UserInfo>
}
