/*
 * Pairs a coroutine mutex with a subscriber slot that starts empty and can be reassigned.
 */
package app.session3

import app.dispatch2.Subscriber
import kotlinx.coroutines.sync.Mutex

internal data class Dependency(val mutex: Mutex, var subscriber: Subscriber? = null)
