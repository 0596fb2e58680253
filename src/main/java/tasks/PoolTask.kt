/*
 * Runnable whose work is chosen by kind, with target and argument cast to whatever that kind
 * expects, so a mismatched pair fails with ClassCastException only once run is called. Kinds 1 to
 * 3 change shared state inside a synchronized block on an object reached from target; kind 4
 * changes the running thread's priority and StrictMode policy; any other kind runs a Callable and
 * completes a future with its result.
 */
package tasks

import concurrent.Futures
import android.os.StrictMode
import androidx.recyclerview.widget.E_2
import completion.FutureCompleter
import io.channel.libs.youtube.player.PlayerConstants
import io.channel.libs.youtube.player.YouTubePlayerBridge
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import providers.ProviderSet
import providers.DeferredProvider
import cache.RemovableCacheValue
import cache.CacheValue
import sources.ValueSource
import threads.ThreadSettings
import threads.FutureHolder

/**Ajaa lajin mukaan valitun pienen tehtävän.*/
class PoolTask(
    //0 = YouTubePlayerBridge.f(..)
    //1 = DeferredProvider: asettaa lähteen kerran
    //2 = ProviderSet: lisää lähteen
    //3 = E_2: poistaa välimuistin merkinnän
    //4 = ThreadSettings: ajaa Runnablen säieasetuksin
    //muut = Callable, jonka tulos asetetaan FutureHolderiin
    val kind: Int,
    val target: Any?,
    val argument: Any?
): Runnable {

    override fun run()  {
        when(kind) {
            0 -> YouTubePlayerBridge.f(target as YouTubePlayerBridge, argument as PlayerConstants.PlayerError)
            1 -> {
                val provider = target as DeferredProvider<Any?>
                val source = argument as ValueSource<Any?>
                // A second run on the same provider throws here; the handler is swapped out and
                // the source installed under the provider's lock, and the handler is called only
                // after the lock is released.
                if (provider.delegate !== DeferredProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler = synchronized(provider) {
                    val current = provider.handler
                    provider.handler = null
                    provider.delegate = source
                    current
                }
                handler!!.handle(source)
            }
            2 -> addToProviderSet()
            3 -> removeCacheEntry()
            4 -> {
                val settings = target as ThreadSettings
                // Priority and policy remain set on this thread after the Runnable finishes, so
                // later work on the same thread runs with them.
                android.os.Process.setThreadPriority(settings.priority)
                val policy = settings.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            else -> {
                val callable = target as Callable<*>
                val completer = argument as FutureCompleter
                try {
                    val result = callable.call()
                    val future = completer.future as FutureHolder
                    // A null result is stored as Futures.NULL_VALUE, because compareAndSet expects
                    // null in an uncompleted holder; only the first value to land wins and
                    // triggers complete.
                    val value = result ?: Futures.NULL_VALUE
                    if (Futures.valueHelper.compareAndSet(future, null, value)) {
                        Futures.complete(future)
                    }
                } catch (e: Exception) {
                    // Only Exception is caught; an Error thrown by call escapes run instead of
                    // failing the future.
                    completer.fail(e)
                }
            }
        }
    }

    private fun addToProviderSet() {
        val providerSet = target as ProviderSet<Any?>
        val source = argument as ValueSource<Any?>
        synchronized(providerSet) {
            // While values is null, sources are queued unread in pending; after that, each source
            // is read at once with get and its value added.
            if (providerSet.values == null) {
                providerSet.pending.add(source)
            } else {
                providerSet.values.add(source.get())
            }
        }
    }

    private fun removeCacheEntry() {
        val owner = target as E_2
        val key = argument
        synchronized(owner.g) {
            // Removes the key only when its stored value is a RemovableCacheValue; other values
            // and missing keys are left in place.
            val value = (owner.d as LinkedHashMap<Any?, Any?>)[key] as CacheValue?
            if (value != null && value is RemovableCacheValue) {
                (owner.d as LinkedHashMap<Any?, Any?>).remove(key)
            }
        }
    }
}
