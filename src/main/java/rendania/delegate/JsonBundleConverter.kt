/*
 * Converts a JSONObject into an Android Bundle: toBundle walks the object's keys, recurses into
 * nested objects, skips JSON nulls and hands every other value to the BaseMessage registered for
 * its exact class in serializerByType. The init block fills that table on first use of the object,
 * before any conversion can read it.
 */
package rendania.delegate

import android.os.Bundle
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object JsonBundleConverter {
    /**
     * Keyed by the value's runtime class with no subtype lookup, so boxed classes are used to
     * match what JSONObject.get returns.
     */
    @JvmField
    val serializerByType: HashMap<Class<*>, BaseMessage> =
        HashMap<Class<*>, BaseMessage>()

    /**
     * Each supported class gets a BaseMessage with its own index, and toBundle calls putValue on
     * it to write a value of that class into the bundle.
     */
    init {
        JsonBundleConverter.serializerByType.put(
            Boolean::class.javaObjectType,
            BaseMessage(0)
        )
        JsonBundleConverter.serializerByType.put(
            Int::class.javaObjectType,
            BaseMessage(1)
        )
        JsonBundleConverter.serializerByType.put(
            Long::class.javaObjectType,
            BaseMessage(2)
        )
        JsonBundleConverter.serializerByType.put(
            Double::class.javaObjectType,
            BaseMessage(3)
        )
        JsonBundleConverter.serializerByType.put(String::class.java, BaseMessage(4))
        JsonBundleConverter.serializerByType.put(
            Array<String>::class.java,
            BaseMessage(5)
        )
        JsonBundleConverter.serializerByType.put(JSONArray::class.java, BaseMessage(6))
    }

    /**
     * Converts a JSONObject to a Bundle. Nested objects become nested bundles and
     * JSON nulls are skipped.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun toBundle(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        val keys: MutableIterator<String> = jsonObject.keys()
        while (keys.hasNext()) {
            val key: String = keys.next()
            // keys() only yields names that are present, so get does not hit a missing key here.
            val value: Any = jsonObject.get(key)
            if (value === JSONObject.NULL) {
                continue
            } else if (value is JSONObject) {
                // Nesting depth follows the JSON, and each level becomes a child bundle under its
                // key.
                bundle.putBundle(key, JsonBundleConverter.toBundle(value))
            } else {
                val serializer: BaseMessage? =
                    JsonBundleConverter.serializerByType.get(value.javaClass)
                // A value of an unregistered class, such as a Float, fails here with
                // IllegalArgumentException, and the bundle built so far is dropped.
                require(
                    serializer !=
                            null
                ) { "Unsupported type: " + value.javaClass }
                serializer.putValue(bundle, key, value)
            }
        }
        return bundle
    }
}
