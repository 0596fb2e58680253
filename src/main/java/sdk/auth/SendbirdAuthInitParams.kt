/*
 * Holds the settings one AuthClient is built from: appId keys the registry, and provider creates
 * the client.
 */
package sdk.auth

import android.content.Context
import identity.ProductVersion

data class SendbirdAuthInitParams(
    val context: Context,
    val appId: String,
    val appVersion: String?,
    val useLocalCache: Boolean,
    val useDnsFallback: Boolean,
    val mainSdkInfo: ProductVersion,
    val provider: AuthClientProvider
)
