package app.event

import command.LogoutCommand

/** The event that turns the stats off (StatsManager goes DISABLED): the user logged out. */
typealias DisableCommand = LogoutCommand
