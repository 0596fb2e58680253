package app.core

import android.app.Activity
import android.util.Log
import android.view.View

import com.dordavel.channel.plugin.android.ChannelIO
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation

import io.channel.plugin.android.feature.lounge.LoungeActivity
import io.channel.plugin.android.feature.lounge.screens.chats.viewholder.ChatsViewHolder

// The branches of the merged click listener whose classes build; the whole class is in
// app/core/pending/ClickHandler.kt until its other branches' classes build.
/**
 * One listener class serves many click targets; kind picks the handler and target must be the type
 * that branch casts to, or onClick throws ClassCastException.
 */
class ClickHandler(val kind: Int, val target: Any) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = this.target as Activity
                // Logs under the "appdev" tag before opening the ChannelIO messenger on the target
                // activity.
                Log.d("appdev", "click channeltalk")
                ChannelIO.showMessenger(activity)
            }
            1 -> ChatsViewHolder.b(this.target as ChatsViewHolder, view)
            10 -> GlobalNavigation.f(this.target as GlobalNavigation, view)
            19 -> LoungeActivity.j(this.target as LoungeActivity, view)
        }
    }
}
