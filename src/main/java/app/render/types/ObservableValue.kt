package app.render.types

import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl as RendererOptions

/**
 * Property delegate that holds one value, which can always be read. Once the given renderer
 * options are locked, every write fails with IllegalStateException.
 */
class ObservableValue(var value: Any?,val options:RendererOptions) {

	operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
		return value
	}

	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

		if(options.isLocked)
		{
			throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
		}

		this.value=value
	}

	override fun toString(): String {
		return "ObservableProperty(value=$value)"
	}
}
