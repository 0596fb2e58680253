/*
 * A presenter's single required member: release, which frees what it holds.
 */
package io.channel.plugin.android.base.contract

interface BasePresenterContract {
    fun release()
}
