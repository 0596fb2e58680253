/*
 * Base for themed FrameLayouts built on a view binding. The subclass's initBinding creates the
 * binding during construction, and colours and drawables resolve through the channel theme. The
 * binder collection is emptied on detach only when bindingLifecycle is WINDOW; with VIEW, bindings
 * outlive detach and must be ended by the owner.
 */
package io.channel.plugin.android.base.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.view.base.ChannelThemedView

/**
 * A view that inflates its layout through its view binding when created.
 */
abstract class BaseView<T : ViewBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    withScaleWrapper: Boolean = false,
) : FrameLayout(context, attrs, defStyleAttr), BinderController, ChannelThemedView {
    override val binderCollection = BinderCollection()

    open val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.WINDOW

    /**
     * Assigned in this base constructor, before any subclass property initializer runs. So
     * initBinding must not read the subclass's own fields, which are still unset at that point.
     */
    val binding: T = initBinding()

    abstract fun initBinding(): T

    protected fun resolve(colorSpec: ColorSpec): Int = getThemedColor(this, colorSpec)

    protected fun getDrawable(resId: Int): Drawable? = getThemedDrawable(this, resId)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Checked on every detach, so VIEW-scoped bindings survive detaching and reattaching.
        if (bindingLifecycle == BindingLifecycle.WINDOW) {
            binderCollection.unbindAll()
        }
    }
}
