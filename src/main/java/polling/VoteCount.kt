package polling

/** The new vote count of one poll option, as a vote event carries it. */
data class VoteCount(val optionId: Long, val voteCount: Long)
