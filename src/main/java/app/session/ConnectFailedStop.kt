package app.session

import io.channel.com.bumptech.glide.c_2

/** The reconnect stops at once: the connection reported an error. */
internal object ConnectFailedStop : c_2()
