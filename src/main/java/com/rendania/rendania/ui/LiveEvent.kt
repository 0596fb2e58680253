package com.rendania.rendania.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A one-shot event: [i] emits a value, which an observer gets once (not again when it observes anew). */
class LiveEvent<T> : MutableLiveData<T>() {
    private var pending = false

    fun i(value: T) {
        pending = true
        postValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner) { if (pending) { pending = false; observer.onChanged(it) } }
}
