package app.token

import app.query.SyncOrder
import app.units.MessageResponse
import app.units.TimestampKey
import com.google.android.gms.internal.measurement.ChangelogSyncTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceUtils
import sync.SyncPreferences

/**
 * Where a channel changelog sync resumes (ChannelSyncManager's ChangelogSyncTask(25, ...)): from the
 * token DispatchingHandler keeps for its order, else from the login's base time; a refused token is
 * dropped, so the sync starts again from the base time.
 */
@RunWith(RobolectricTestRunner::class)
class ChangelogResumeTest {
    @Test
    fun resumesFromTheKeptTokenElseFromTheLoginTime() {
        SyncPreferences.DEFAULT.init(RuntimeEnvironment.getApplication())
        val source: TokenDataSource = ChangelogSyncTask(25, null, SyncOrder.LATEST_LAST_MESSAGE, false)
        PreferenceUtils.putLong(SyncPreferences.SESSION, "KEY_CHANGELOG_BASE_TS", 1500L)

        val fromLogin = source.toOutcome()
        assertTrue(fromLogin is TimestampKey)
        assertEquals(1500L, (fromLogin as TimestampKey).value)

        PreferenceUtils.putString(SyncPreferences.CHANNEL_SYNC, "KEY_LAST_CHANNEL_CHANGELOGS_SYNC_TOKEN_BY_LASTMESSAGE", "t1")
        assertEquals("t1", (source.toOutcome() as MessageResponse).value)

        source.refresh()
        assertTrue(source.toOutcome() is TimestampKey)
    }
}
