package callbacks

import com.rendania.rendania.utils.EmptyUtils
import java.util.concurrent.CountDownLatch

/**
 * What the database setup of an init reports to: the init's [handler], and the [latch] the init waits on,
 * counted down once the database is open (or was already).
 */
class DbInitCallback(val kind: Int, val handler: EmptyUtils, val latch: CountDownLatch)
