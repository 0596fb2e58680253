/*
 * Pairs a Workflow with a nullable Bot and NestedMessage; message defaults to null.
 */
package io.channel.plugin.android.model.api

data class WorkflowEntry(
    val workflow: Workflow,
    val bot: Bot?,
    val message: NestedMessage? = null,
    val useAlf: Boolean,
)
