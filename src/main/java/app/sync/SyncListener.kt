package app.sync

import app.channel3.ChannelSyncManager
import app.query.SyncOrder
import app.request.BackSyncResult
import app.request.ChannelSync
import app.request.ChannelSyncResult
import app.request.Observer
import keys.SyncKeys
import prefs.PreferenceUtils
import sync.SyncPreferences

/**
 * Takes the pages of a channel sync of one order: their channels count as synced for that order,
 * and the page's token is kept so a later sync of the order resumes after it. kind is the sync
 * task's kind.
 */
internal class SyncListener(
    private val manager: ChannelSyncManager,
    private val order: SyncOrder,
    private val sync: ChannelSync,
    private val kind: Int,
) : Observer<BackSyncResult> {
    override fun onNext(obj: BackSyncResult) {
        val page = obj as ChannelSyncResult
        manager.addSyncedChannels(order, page.urlList.map { it.url })
        PreferenceUtils.putString(SyncPreferences.instance, SyncKeys.tokenKey(order), page.token)
    }
}
