package sdk.auth

/** Makes the auth client for [SendbirdAuth.getOrCreate], given the app-state handler all clients share. */
fun interface AuthClientProvider {
    fun create(params: SendbirdAuthInitParams, applicationStateHandler: ApplicationStateHandler): AuthClient
}
