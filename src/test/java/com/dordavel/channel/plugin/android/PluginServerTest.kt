package com.dordavel.channel.plugin.android

import android.os.Looper
import com.dordavel.channel.plugin.android.enumerate.SocketStatus
import io.channel.plugin.android.store.SocketStore
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** The plugin tests' shared setup: the stand-in plugin server at the endpoint setting's port, and a wait. */
abstract class PluginServerTest {
    protected lateinit var server: PluginStubServer

    @Before
    fun startServer() {
        val endpoint = RuntimeEnvironment.getApplication().getString(R.string.api_endpoint)
        server = PluginStubServer.shared(URI.create(endpoint).port)
    }

    /** Boots the plugin and waits until its socket is ready. */
    protected fun bootAndConnect() {
        var booted = false
        ChannelIO.boot(RuntimeEnvironment.getApplication()) { repo, _ -> booted = repo != null }
        await { booted && SocketStore.get().socketState.get() == SocketStatus.READY }
    }

    protected fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
