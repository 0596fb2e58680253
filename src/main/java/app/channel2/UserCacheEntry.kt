package app.channel2

import app.user.UserInfo

/** A user as the memory cache keeps it, with the time of the data it came from. */
data class UserCacheEntry(val user: UserInfo, val timestamp: Long)
