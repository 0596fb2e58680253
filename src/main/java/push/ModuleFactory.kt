/*
 * Groups two factory objects that can be called as zero-argument functions: one builds a
 * ModuleInit with a fixed argument, and the other builds a PushHandler from the contexts held in
 * its ModuleDependencies.
 */
package push

import app.session2.ModuleDependencies
import modules.ModuleInit

internal object ModuleFactory {
    object ModuleFactory2 : () -> ModuleInit {
        override fun invoke(): ModuleInit {
            return ModuleInit(21)
        }
    }

    class ModuleFactory0(
        private val dependencies: ModuleDependencies
    ) : () -> PushHandler {
        override fun invoke(): PushHandler {
            return PushHandler(
                applicationContext = dependencies.applicationContext,
                context = dependencies.sdkContext
            )
        }
    }
}
