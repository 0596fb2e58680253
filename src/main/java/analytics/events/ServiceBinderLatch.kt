/*
 * A ServiceConnection that lets a thread wait on connectedLatch until the bound service either
 * hands over a binder, stored in binder, or reports a null binding, in which case binder stays
 * null.
 */
package analytics.events

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import java.util.concurrent.CountDownLatch

class ServiceBinderLatch : ServiceConnection {
    @JvmField
    var binder: IBinder? = null

    @JvmField
    val connectedLatch: CountDownLatch = CountDownLatch(1)

    override fun onNullBinding(name: ComponentName) {
        connectedLatch.countDown()
    }

    override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
        binder = serviceBinder
        connectedLatch.countDown()
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }
}
