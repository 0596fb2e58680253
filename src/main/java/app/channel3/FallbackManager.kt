package app.channel3

import app.context.SendbirdContext

/**
 * The channel manager's fallback side, made once on first use for its context. The files call
 * nothing on it beyond its creation, so it holds only what it is made with.
 */
class FallbackManager(val context: SendbirdContext, val channelManager: ChannelManager)
