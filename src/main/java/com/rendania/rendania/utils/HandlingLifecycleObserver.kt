/*
 * Lifecycle observer whose onStateChanged throws a NullPointerException for every Lifecycle.Event,
 * ON_ANY included, so the first event dispatched to it fails inside the lifecycle's dispatch.
 */
package com.rendania.rendania.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class HandlingLifecycleObserver: LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The when covers every enum constant, so no event returns normally.
        when (event) {
            Lifecycle.Event.ON_ANY -> throw NullPointerException()
            Lifecycle.Event.ON_CREATE -> throw NullPointerException()
            Lifecycle.Event.ON_DESTROY -> throw NullPointerException()
            Lifecycle.Event.ON_PAUSE -> throw NullPointerException()
            Lifecycle.Event.ON_RESUME -> throw NullPointerException()
            Lifecycle.Event.ON_START -> throw NullPointerException()
            Lifecycle.Event.ON_STOP -> throw NullPointerException()
        }
    }
}
