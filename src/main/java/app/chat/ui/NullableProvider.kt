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

    /**
     * Kind 0 yields null. The other kinds (ChannelFlowFactory.DEFAULT_PROVIDER, which no file holds)
     * are in the pending copy, app/chat/ui/pending/NullableProvider.kt.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            else -> null
        }
    }
}
