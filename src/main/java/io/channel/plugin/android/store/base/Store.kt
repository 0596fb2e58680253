/*
 * Keeps one lazily created instance per Store subclass in a shared map; subclasses expose theirs
 * through getInstance and define reset(), which destroy() calls on every registered store while
 * leaving it registered.
 */
package io.channel.plugin.android.store.base

abstract class Store {
    abstract fun reset()

    companion object {
        private val instances = hashMapOf<Class<out Store>, Store>()

        @JvmStatic
        fun destroy() {
            synchronized(instances) {
                instances.values.forEach {
                    it.reset()
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : Store> getInstance(clazz: Class<T>): T {
            // Checked once outside the lock, then again inside it, so two threads racing here
            // create only one instance.
            if (instances[clazz] == null) {
                synchronized(instances) {
                    if (instances[clazz] == null) {
                        try {
                            // Reflective creation needs an accessible no-argument constructor.
                            val newStore = clazz.newInstance()
                            instances[clazz] = newStore
                            return newStore
                        } catch (e: InstantiationException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            return instances[clazz] as T
        }
    }
}
