/*
 * Carries one DisconnectReason as a read-only property on a subclass of c_2.
 */
package app.session

import app.tasks.DisconnectReason
import io.channel.com.bumptech.glide.c_2

class ReasonHolder(val reason: DisconnectReason) : c_2()
