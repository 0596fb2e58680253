package com.dordavel.channel.plugin.android.bind

/**
 * The binders of one controller: named ones (one per BindAction, a new one unbinds the old) and
 * unnamed ones.
 */
class BinderCollection {
    private val named = HashMap<BindAction, Binder>()
    private val unnamed = ArrayList<Binder>()

    @Synchronized
    fun bind(binder: Binder) {
        unnamed.removeAll { !it.isRunning }
        unnamed.add(binder)
    }

    @Synchronized
    fun bind(binder: Binder, bindAction: BindAction) {
        named.put(bindAction, binder)?.takeIf { it !== binder }?.unbind()
    }

    @Synchronized
    fun isRunning(bindAction: BindAction): Boolean = named[bindAction]?.isRunning == true

    @Synchronized
    fun unbind(bindAction: BindAction) {
        named.remove(bindAction)?.unbind()
    }

    @Synchronized
    fun unbindAll() {
        named.values.forEach { it.unbind() }
        named.clear()
        unnamed.forEach { it.unbind() }
        unnamed.clear()
    }
}
