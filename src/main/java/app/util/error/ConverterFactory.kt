package app.util.error

import annotations.DateFormatAnnotation
import annotations.QueryAnnotation
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date
import json.JsonConverter
import rest.Converter
import rest.ConverterFactoryBase

class ConverterFactory : ConverterFactoryBase() {
    override fun converterFor(
        type: Type,
        annotations: Array<Annotation>,
    ): Converter? = when {
        // Null means no converter is chosen here for plain strings.
        type == String::class.java -> null
        type is Class<*> && type.isEnum -> JsonConverter(24)
        // A Date gets 25 only with DateFormatAnnotation. A bare Date falls through to 27.
        type == Date::class.java && annotations
            .filterIsInstance<DateFormatAnnotation>()
            .firstOrNull() != null -> JsonConverter(25)
        // Matches only when the raw type is exactly Map, so a raw HashMap parameter gets 27.
        type is ParameterizedType && type.rawType == Map::class.java && annotations
            .filterIsInstance<QueryAnnotation>()
            .firstOrNull() != null -> JsonConverter(26)
        else -> JsonConverter(27)
    }
}
