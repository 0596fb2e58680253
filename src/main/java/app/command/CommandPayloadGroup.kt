package app.command

import app.protocol.CommandPayload

/** The connection's own events (logged in, connecting, reconnecting, dropped, closed, logged out), as one group of commands. */
interface CommandPayloadGroup : CommandPayload
