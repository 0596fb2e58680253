package timeout

/** Told that a timer it was waiting on ran out. */
fun interface TimeoutListener {
    fun onTimeout()
}
