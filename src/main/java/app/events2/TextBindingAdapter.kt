package app.events2

import android.net.Uri
import android.text.Spanned
import androidx.appcompat.widget.AppCompatTextView

// The helpers of the merged class whose classes build (a path's last segment, the text-if-changed setter, the
// media-uri check, the int equality); the whole class is in app/events2/pending/TextBindingAdapter.kt until the
// rest builds.
abstract class TextBindingAdapter {
    companion object {
        @JvmStatic
        fun getLastPathSegment(uri: String?): String? {
            var segment: String? = null
            try {
                // A null uri throws here and ends as null through the catch. For example, "a/b/c"
                // gives "c", "a/" gives "" and "abc" gives null.
                val index = uri!!.lastIndexOf("/")
                if (index != -1) {
                    segment = uri.substring(index + 1, uri.length)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return segment
        }

        @JvmStatic
        fun setTextIfChanged(textView: AppCompatTextView, value: String?) {
            // For example, "abc" over a different CharSequence holding "abc" leaves the view
            // untouched, while "abd" or "ab" replaces it. Null over non-empty text reaches the
            // last branch and sets null.
            val oldValue = textView.text

            // nothing to do for the same instance, or for null while the text is already empty
            if (value !== oldValue && (value != null || oldValue.length != 0)) {
                // spanned text is compared with equals
                if ((value as Any?) is Spanned) {
                    if (!(value as Any).equals(oldValue)) {
                        textView.text = value
                    }
                } else if ((value == null) == (oldValue == null)) {
                    // both null or both non-null: compare character by character
                    if (value != null) {
                        val length = value.length
                        if (length == oldValue.length) {
                            for (i in 0 until length) {
                                if (value[i] != oldValue[i]) {
                                    textView.text = value
                                    return
                                }
                            }
                        } else {
                            textView.text = value
                        }
                    }
                } else {
                    textView.text = value
                }
            }
        }

        @JvmStatic
        fun areEqual(first: Int, second: Int) = first == second

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }
    }
}
