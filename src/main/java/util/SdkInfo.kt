package util

import identity.ProductVersion

/** The SDK that built the auth client (product, platform, version), as the user agent reports it. */
class SdkInfo(val main: ProductVersion)
