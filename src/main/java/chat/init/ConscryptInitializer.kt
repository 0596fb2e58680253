package chat.init

/**
 * Installs Conscrypt as a security provider.
 */
internal class ConscryptInitializer : () -> Unit {
    override fun invoke() {
        // All Conscrypt failure handling lives in installConscrypt, so this call does not throw
        // for a missing provider class.
        SendbirdChat.installConscrypt()
    }

    companion object {
        val instance by lazy { ConscryptInitializer() }
    }
}
