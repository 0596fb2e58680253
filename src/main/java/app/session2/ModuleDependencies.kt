package app.session2

import android.content.Context
import sdk.auth.SdkContext

/** What the SDK's modules are built from: the application's context and the SDK's own context. */
class ModuleDependencies(val applicationContext: Context, val sdkContext: SdkContext)
