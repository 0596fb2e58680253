package app.message.send

/** The sync code names a message chunk (a cached, gap-free time range) this way too; it is one class. */
typealias MessageRange = TimeRange2
