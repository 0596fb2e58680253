package rendania.delegate

import android.os.Bundle
import org.json.JSONArray

/**
 * Puts one JSON value into a Bundle under its key, for the value type [kind] stands for in
 * JsonBundleConverter: 0 Boolean, 1 Int, 2 Long, 3 Double, 4 String, 5 String array, 6 JSONArray
 * (its items must be strings).
 */
class BaseMessage(val kind: Int) {
    fun putValue(bundle: Bundle, key: String, value: Any) {
        when (kind) {
            0 -> bundle.putBoolean(key, value as Boolean)
            1 -> bundle.putInt(key, value as Int)
            2 -> bundle.putLong(key, value as Long)
            3 -> bundle.putDouble(key, value as Double)
            4 -> bundle.putString(key, value as String)
            5 -> bundle.putStringArray(key, value as Array<String>)
            else -> {
                val array = value as JSONArray
                val items = ArrayList<String>()
                for (i in 0 until array.length()) {
                    val item = array.get(i)
                    require(item is String) { "Unexpected type in an array: " + item.javaClass }
                    items.add(item)
                }
                bundle.putStringArray(key, items.toTypedArray())
            }
        }
    }
}
