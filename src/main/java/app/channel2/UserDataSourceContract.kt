package app.channel2

import app.user.UserInfo

/** The local cache of users: kept in memory and in the user table, newest entry per user id wins. */
interface UserDataSourceContract {
    fun upsertUsers(users: List<UserCacheEntry>, userUpsertType: Scope): List<UserInfo>

    fun updateUsers(users: ArrayList<UserCacheEntry>, userUpsertType: Scope): List<UserInfo>

    fun getUserFromMemCache(userId: String): UserInfo?

    fun deleteUsersFromMemCache(userIds: List<String>): List<UserInfo>

    fun clearMemoryCache()

    fun clearDb(): Boolean
}
