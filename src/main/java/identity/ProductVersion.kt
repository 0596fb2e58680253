/*
 * Value type naming one product build by product, platform and version string; equals and hashCode
 * use exactly these three fields, so instances that match on all three behave as the same key in
 * maps and sets.
 */
package identity

class ProductVersion(
    val product: Product,
    val platform: Platform,
    val version: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProductVersion) {
            return false
        }
        val otherVersion = other as ProductVersion?
        val ownProduct = product
        val otherProduct = otherVersion!!.product
        if (ownProduct != otherProduct) {
            return false
        }
        if (platform != otherVersion.platform) {
            return false
        }
        return if (version != otherVersion.version) {
            false
        } else true
    }

    override fun hashCode(): Int {
        val productHash = product.hashCode()
        var result = productHash
        val platformHash = platform.hashCode()
        result = 31 * result + platformHash
        val versionHash = version.hashCode()
        result = 31 * result + versionHash
        return result
    }

    override fun toString(): String {
        // For example, a product value p, a platform value q and version 1.2 print as p/q/1.2.
        return product.value + "/" + platform.value + "/" + version
    }
}
