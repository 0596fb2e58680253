package app.main

import app.context.ChatSession

/** The chat SDK's main object under its other name: the [ChatSession] of the current init. */
typealias ChatMain = ChatSession
