package buffer

/** A buffer the SDK context keeps for up to [capacity] items. */
class BoundedBuffer<T>(val capacity: Int)
