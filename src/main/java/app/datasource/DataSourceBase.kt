package app.datasource

import android.database.sqlite.SQLiteFullException
import app.channel2.DatabaseHolder
import app.channel2.Task
import app.context.SendbirdContext
import app.log.Logger2
import app.tasks2.ChannelTasks
import app.units.NamedThreadFactory2
import chat.init.SendbirdChat
import dao.MessageDao
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * What the local cache's data sources (messages, channels, users) share: a database task runs on
 * their [dao] only while the database is open (and, for [runDb], while caching is on and a user is
 * logged in); otherwise, or when the task gives null or fails, the caller's default is the answer.
 * A failing task other than a full disk clears the cached data. kind is the data sources' kind (7).
 */
abstract class DataSourceBase(val kind: Int) {
    abstract val context: SendbirdContext
    abstract val holder: DatabaseHolder
    abstract val dao: MessageDao?

    /** The worker a forced job may be handed to, so it runs off the caller's thread one at a time. */
    private val dbWorker: ExecutorService = Executors.newSingleThreadExecutor(NamedThreadFactory2("bds-db"))

    fun <T> runDb(defaultReturn: T, task: Task): T {
        Logger2.debug("BaseDataSource::addDbJob(). useCaching: ${context.localCacheEnabled.get()}, currentUser: ${context.currentUserId()}, db opened: ${holder.opened}")
        return if (!context.localCacheEnabled.get() || context.isBlocked() || !holder.opened) {
            defaultReturn
        } else {
            runDbJob(task, defaultReturn)
        }
    }

    /**
     * Unlike [runDb], this ignores the caching and user state and checks only whether the database is
     * open. With onWorker the task runs on the database worker and this waits for it; a refused or
     * failed hand-over, or a null answer, runs it on the calling thread instead.
     */
    fun <T> runDbWithFlag(defaultReturn: T, onWorker: Boolean, task: Task): T {
        Logger2.debug("BaseDataSource::addDbJobForced(). db opened: ${holder.opened}")
        if (!holder.opened) return defaultReturn
        if (onWorker) {
            try {
                val future = ChannelTasks.submit(dbWorker, Callable { runDbJob(task, defaultReturn) })
                    ?: throw RejectedExecutionException("dbWorker is not enabled!!")
                return future.get() ?: throw RejectedExecutionException("dbWorker is not enabled!!")
            } catch (th: Throwable) {
                Logger2.debug(Logger2.stackTraceOf(th))
            }
        }
        return runDbJob(task, defaultReturn)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> runDbJob(task: Task, defaultReturn: T): T {
        var result = defaultReturn
        try {
            Logger2.debug("BaseDataSource::run(). db opened: ${holder.opened}")
            if (!holder.opened) return result
            val dao = dao
            if (dao != null) {
                result = (task.resolve(dao) ?: return result) as T
            }
        } catch (e: SQLiteFullException) {
            // A full database is only logged; any other error also clears the cached data.
            clearCachedData(e, false)
        } catch (th: Throwable) {
            clearCachedData(th, true)
        }
        return result
    }

    @Synchronized
    private fun clearCachedData(th: Throwable, clear: Boolean) {
        Logger2.error(Logger2.stackTraceOf(th))
        Logger2.debug("clearCachedData: $clear")
        if (clear) {
            val error = SendbirdChat.clearCachedDataBlocking(context.appContext, null)
            Logger2.info("++ clearing cached data finished.")
            Logger2.debug("++ clearing cached data error: $error")
        }
    }
}
