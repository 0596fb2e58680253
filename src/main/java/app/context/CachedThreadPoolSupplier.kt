/*
 * Supplies a new cached thread pool on each invoke, with threads made by NamedThreadFactory2 under
 * the name "o-toe".
 */
package app.context

import app.units.NamedThreadFactory2

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class CachedThreadPoolSupplier private constructor() : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newCachedThreadPool(NamedThreadFactory2("o-toe"))

    companion object {
        val instance = CachedThreadPoolSupplier()
    }
}
