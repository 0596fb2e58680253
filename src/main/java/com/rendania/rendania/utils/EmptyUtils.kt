package com.rendania.rendania.utils

/** The handler an app passes to SendbirdChat.init, told of the init's outcome. */
interface EmptyUtils
