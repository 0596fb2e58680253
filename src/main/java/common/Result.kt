package common

/** What a step gave: its value, or the error it failed with. */
sealed class Result<out T> {
    class Success<T>(val value: T) : Result<T>()

    class Failure(val error: Throwable) : Result<Nothing>()
}
