package functions

/** A one-argument callback as the chat helpers hand it around (an effect body, an error or result handler). */
typealias ActionCallback = (Any?) -> Any?
