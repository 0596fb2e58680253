package io.channel.plugin.android.enumerate

/**
 * How long a view's bindings live: WINDOW ends them when the view leaves its window, VIEW keeps them
 * until the view's owner releases it.
 */
enum class BindingLifecycle {
    WINDOW,
    VIEW,
}
