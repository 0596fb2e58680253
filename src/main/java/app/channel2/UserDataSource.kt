/*
 * Caches users in a memory map keyed by user ID and writes them to the database as ListTask
 * batches, routing each upsert or update by Scope to memory, database or both. Memory upserts add
 * unknown users. Both upserts and updates replace a known entry only when the incoming timestamp
 * is newer and the checksum differs. All memory-map work runs under one lock, and the memory paths
 * return the users they actually changed.
 */
package app.channel2

import app.channel2.DatabaseHolder as CacheConfigHolder
import app.channel2.Scope as UpsertType
import app.context.SendbirdContext
import app.datasource.DataSourceBase
import dao.MessageDao
import app.dbtasks.ClearTask
import app.log.Logger2
import app.user.UserInfo
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class UserDataSource(
    val database: SendbirdContext,
    val options: CacheConfigHolder,
) : DataSourceBase(7), UserDataSourceContract {
    override val context: SendbirdContext
        get() = database
    override val holder: CacheConfigHolder
        get() = options

    /**
     * Read from options on each access rather than stored.
     */
    override val dao: MessageDao
        get() = options.dao

    /**
     * Guards every read-then-write on memCache. The map being concurrent does not make a lookup
     * followed by a put atomic across a batch.
     */
    private val lock = ReentrantLock()
    private val memCache = ConcurrentHashMap<String, UserCacheEntry>()

    override fun upsertUsers(
        users: List<UserCacheEntry>,
        userUpsertType: UpsertType
    ): List<UserInfo> {
        Logger2.verbose(">> UserDataSource::upsertUsers(), userUpsertType: $userUpsertType")
        return when (userUpsertType) {
            UpsertType.MEMORY -> upsertUsersToMemCache(users)
            UpsertType.DB -> {
                Logger2.verbose(">> UserDataSource::upsertUsersToDb()")
                runDb(emptyList<UserInfo>(), ListTask(3, users))
            }
            UpsertType.MEMORY_AND_DB -> {
                // For MEMORY_AND_DB the memory result is discarded and the database call's result
                // is returned instead.
                upsertUsersToMemCache(users)

                Logger2.verbose(">> UserDataSource::upsertUsersToDb()")
                runDb(emptyList<UserInfo>(), ListTask(3, users))
            }
        }
    }

    override fun getUserFromMemCache(userId: String): UserInfo? {
        Logger2.verbose(">> UserDataSource::getUserFromMemCache()")
        // Locked even for a single read, so a lookup waits for any batch upsert, update or delete
        // in progress.
        return lock.withLock {
            memCache[userId]?.user
        }
    }

    private fun upsertUsersToMemCache(users: List<UserCacheEntry>): ArrayList<UserInfo> {
        Logger2.verbose(">> UserDataSource::upsertUserToMemCache()")

        val updatedUsers = ArrayList<UserInfo>()
        lock.withLock {
            users.forEach { (user, timestamp) ->
                val (currentUser, currentTimestamp) = memCache[user.data.userId] ?: run {
                    memCache[user.data.userId] = UserCacheEntry(
                        UserInfo(user.data),
                        timestamp
                    )
                    // The caller's object goes in the result, not the stored copy.
                    updatedUsers.add(user)
                    return@forEach
                }

                // For example, a user cached at 100 and arriving at 100 keeps the old entry even
                // if the checksums differ. Arriving at 150 with an equal checksum also keeps it.
                // Arriving at 150 with a different checksum replaces it.
                if (currentTimestamp < timestamp && currentUser.checksum() != user.checksum()) {
                    memCache[user.data.userId] = UserCacheEntry(
                        UserInfo(user.data),
                        timestamp
                    )
                    updatedUsers.add(user)
                }
            }
        }

        return updatedUsers
    }

    override fun updateUsers(
        users: ArrayList<UserCacheEntry>,
        userUpsertType: UpsertType
    ): List<UserInfo> {
        Logger2.debug(">> UserDataSource::updateUsers(), userUpsertType: $userUpsertType")
        return when (userUpsertType) {
            UpsertType.MEMORY -> updateUsersToMemCache(users)
            UpsertType.DB -> {
                Logger2.verbose(">> UserDataSource::updateUsersToDb()")
                runDb(emptyList<UserInfo>(), ListTask(4, users))
            }
            UpsertType.MEMORY_AND_DB -> {
                updateUsersToMemCache(users)

                Logger2.verbose(">> UserDataSource::updateUsersToDb()")
                runDb(emptyList<UserInfo>(), ListTask(4, users))
            }
        }
    }

    override fun clearMemoryCache() {
        Logger2.verbose(">> UserDataSource::clearMemoryCache()")
        lock.withLock {
            memCache.clear()
        }
    }

    private fun updateUsersToMemCache(users: ArrayList<UserCacheEntry>): ArrayList<UserInfo> {
        Logger2.verbose(">> UserDataSource::updateUsersToMemCache()")

        val updatedUsers = ArrayList<UserInfo>()
        lock.withLock {
            users.forEach { (user, timestamp) ->
                val (currentUser, currentTimestamp) = memCache[user.data.userId] ?: run {
                    return@forEach
                }

                if (currentTimestamp < timestamp && currentUser.checksum() != user.checksum()) {
                    memCache[user.data.userId] = UserCacheEntry(
                        UserInfo(user.data),
                        timestamp
                    )
                    updatedUsers.add(user)
                }
            }
        }

        return updatedUsers
    }

    override fun deleteUsersFromMemCache(userIds: List<String>): List<UserInfo> {
        Logger2.verbose(">> UserDataSource::deleteUsersFromMemCache()")
        val deleteUsers = ArrayList<UserInfo>()

        lock.withLock {
            userIds.forEach { userId ->
                memCache.remove(userId)?.let { deleteUsers.add(it.user) }
            }
        }

        return deleteUsers
    }

    override fun clearDb(): Boolean {
        Logger2.verbose(">> UserDataSource::clearDb()")
        return runDbWithFlag(true, true, ClearTask(14))
    }
}
