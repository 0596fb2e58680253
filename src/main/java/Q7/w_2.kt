package Q7

/** How a collection's channel lookup ended; a() is true when the channel was fetched anew from the server. */
interface w_2 {
    fun a(): Boolean
}
