/*
 * Tells Retrofit how to turn method parameters into strings, choosing a JsonConverter variant from
 * the parameter's type and annotations.
 */
package app.util.error

import annotations.DateFormatAnnotation
import retrofit2.http.Query as QueryAnnotation
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date
import json.JsonConverter
import retrofit2.Converter
import retrofit2.Converter.Factory as ConverterFactoryBase
import retrofit2.Retrofit

class ConverterFactory : ConverterFactoryBase() {
    override fun stringConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): Converter<*, String>? = when {
        // Returning null makes Retrofit fall through to the next factory or its built-in toString
        // conversion, so String values are left as they are.
        type == String::class.java -> null
        type is Class<*> && type.isEnum -> JsonConverter(24)
        // A Date gets the dedicated converter only when it carries DateFormatAnnotation. A Map
        // gets its converter only with a Query annotation, and both cases without the annotation
        // fall to the last branch.
        type == Date::class.java && annotations
            .filterIsInstance<DateFormatAnnotation>()
            .firstOrNull() != null -> JsonConverter(25)
        type is ParameterizedType && type.rawType == Map::class.java && annotations
            .filterIsInstance<QueryAnnotation>()
            .firstOrNull() != null -> JsonConverter(26)
        else -> JsonConverter(27)
    }
}
