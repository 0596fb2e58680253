package annotations

/** Marks a Date parameter that `app.util.error.ConverterFactory` sends as a formatted date (JsonConverter kind 25). */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class DateFormatAnnotation
