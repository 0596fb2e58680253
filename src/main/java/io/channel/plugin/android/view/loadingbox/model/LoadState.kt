package io.channel.plugin.android.view.loadingbox.model

/**
 * What a loading box shows: progress, an error, or the loaded data.
 */
sealed interface LoadState<out T>

object LoadingState : LoadState<Nothing>

data class ErrorState(val error: Throwable) : LoadState<Nothing>

data class IdleState<out T>(
    val data: T? = null,
    val isEmpty: Boolean = false,
) : LoadState<T>
