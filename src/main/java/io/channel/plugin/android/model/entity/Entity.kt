/*
 * Anything identified by a non-null string id, as Bot and Manager are.
 */
package io.channel.plugin.android.model.entity

interface Entity {
    val id: String
}
