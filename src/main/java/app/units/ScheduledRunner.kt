package app.units

import java.util.concurrent.ScheduledExecutorService

/** The scheduler a stats client runs its delayed uploads on. */
class ScheduledRunner(val executor: ScheduledExecutorService)
