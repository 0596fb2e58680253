/*
 * Stores the arguments for one ChatComposables.Content call so it can run later as a two-argument
 * function. invoke takes the Composer and passes it to Content together with the stored fields.
 */
package app.chat

import kotlin.jvm.internal.Lambda
import chat.ui.ChatComposables
import runtime.ComposeRuntime
import runtime.Composer

class ComposableWrapper : Lambda<Any>, Function2<Any?, Any?, Any> {

    override fun invoke(z: Any?, o1: Any?): Any {
        val composer = z as Composer
        (o1 as Number).toInt()
        // The second argument is converted but never used. The flags come only from instance with
        // its lowest bit set, so an instance of 4 is passed on as 5.
        val a1 = ComposeRuntime.changedFlags(instance or 1)
        ChatComposables.Content(
            flag,
            itemModifier,
            onRetryClick,
            composer,
            a1,
            instance2
        )
        return Unit
    }

    constructor(
        flag: Boolean,
        itemModifier: Function1<Any?, Any?>,
        onRetryClick: Function0<Any?>,
        instance: Int,
        instance2: Int
    ) : super(2) {
        this.flag = flag
        this.itemModifier = itemModifier
        this.onRetryClick = onRetryClick
        this.instance = instance
        this.instance2 = instance2
    }

    val flag: Boolean
    val itemModifier: Function1<Any?, Any?>
    val onRetryClick: Function0<Any?>
    val instance: Int
    val instance2: Int
}
