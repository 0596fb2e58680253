package com.dordavel.channel.plugin.android.model.repo

/**
 * A response that puts what it carries into the stores when it is read (BaseRepoConverterFactory).
 */
abstract class BaseRepo {
    open fun update() = Unit
}
