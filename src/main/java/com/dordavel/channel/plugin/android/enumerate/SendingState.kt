/*
 * The state each SendItem carries; recreateWithSendingStateOf swaps it.
 */
package com.dordavel.channel.plugin.android.enumerate

enum class SendingState {
    WAITING,
    SENDING,
    FAIL,
}
