package app.sdk

import app.context.ChatSession
import chat.init.SendbirdChat

/** The chat SDK's main object; fails when SendbirdChat.init hasn't run ([useMemberVariable]: see getInstance). */
fun requireChat(useMemberVariable: Boolean): ChatSession = SendbirdChat.getInstance(useMemberVariable)
