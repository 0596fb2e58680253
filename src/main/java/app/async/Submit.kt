package app.async

import app.tasks2.ChannelTasks

/** Runs a one-off background task on its own thread, named by [taskId]. */
fun submit(taskId: String, task: Runnable) = ChannelTasks.startTask(taskId, task)
