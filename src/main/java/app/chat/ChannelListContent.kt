/*
 * Shows a ChannelListFragment's channel list screen. invoke() wraps it in MyApplicationTheme, and
 * ChannelListScaffold puts TopBarChannelList above the list content, passing the constructor's
 * fragment straight through.
 */
package app.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.MyApplicationTheme
import com.rendania.rendania.ui.chat.ChannelListContent
import com.rendania.rendania.ui.chat.ChannelListFragment
import com.rendania.rendania.ui.chat.TopBarChannelList

class ChannelListContent(private val fragment: ChannelListFragment) {
    @Composable
    fun ChannelListScaffold() {
        Scaffold(
            topBar = { TopBarChannelList() },
        ) { innerPadding ->
            ChannelListContent(
                fragment = fragment,
                modifier = Modifier.padding(innerPadding).padding(top = 14.dp),
            )
        }
    }

    @Composable
    operator fun invoke() {
        MyApplicationTheme {
            ChannelListScaffold()
        }
    }
}
