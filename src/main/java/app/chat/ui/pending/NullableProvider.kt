/*
 * Acts as a no-argument provider whose kind picks the result: kind 0, as in NULL_PROVIDER, returns
 * null, and any other kind, such as DEFAULT_PROVIDER's 1, returns
 * ChannelFlowFactory.DEFAULT_PROVIDER.
 */
package app.chat.ui

import kotlin.jvm.internal.Lambda

class NullableProvider(
    arity: Int,
    val kind: Int
) : Lambda<Any?>(arity), () -> Any? {

    companion object {

        @JvmField
        val NULL_PROVIDER: NullableProvider = NullableProvider(0, 0)

        @JvmField
        val DEFAULT_PROVIDER: NullableProvider = NullableProvider(0, 1)
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            else -> ChannelFlowFactory.DEFAULT_PROVIDER
        }
    }
}
