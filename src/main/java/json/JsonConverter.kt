package json

import app.logging.GsonHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Converter

// The string converters that app.util.error.ConverterFactory picks for a request's query and path values, by kind:
// 24 an enum (its name), 25 a Date marked DateFormatAnnotation, 26 a Map marked @Query (its entries), else JSON.
class JsonConverter(@JvmField val kind: Int) : Converter<Any, String> {
    override fun convert(value: Any): String = when (kind) {
        24 -> (value as Enum<*>).name
        25 -> SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(value as Date)
        26 -> (value as Map<*, *>).entries.joinToString(",") { "${it.key}=${it.value}" }
        else -> GsonHolder.gson!!.toJson(value)
    }
}
