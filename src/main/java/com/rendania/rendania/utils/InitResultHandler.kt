package com.rendania.rendania.utils

/** The app's handler for the chat SDK's init (ReadStatusHelper.init); the app takes no action on its outcome. */
class InitResultHandler : EmptyUtils
