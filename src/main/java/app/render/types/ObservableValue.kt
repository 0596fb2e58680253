package app.render.types

import reflection.KProperty

class ObservableValue(var value: Any?,val options:RendererOptions) {

	operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
		return value
	}

	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {

		// Reads always succeed, but a write throws once the options are read-only.
		if(options.readOnly)
		{
			throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
		}

		this.value=value
	}

	override fun toString(): String {
		return "ObservableProperty(value=$value)"
	}
}
