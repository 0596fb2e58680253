package app.session

/** The connection's state under its other name: one interface, [SessionBase]. */
typealias ConnectionState = SessionBase
