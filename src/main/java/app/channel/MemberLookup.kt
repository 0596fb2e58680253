package app.channel

/**
 * Kind 0 returns the member with [userId] from [channel]; other kinds tell whether that member exists.
 */
class MemberLookup(
    private val userId: String?,
    private val channel: GroupChannel,
    private val kind: Int
) : (Map<*, *>) -> Any? {
    override operator fun invoke(p1: Map<*, *>): Any? = if (kind == 0) {
        // A null user id yields null for lookups and false for existence checks, without touching
        // the map.
        if (userId == null) null
        else channel
            .memberMap[userId]
    } else {
        if (userId == null) false
        else channel
            .memberMap
            .containsKey(userId)
    }
}
