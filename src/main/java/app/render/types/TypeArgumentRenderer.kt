package app.render.types

import formatting.ObjectFormatter
import functions.ActionCallback

class TypeArgumentRenderer(val renderer: DescriptorRenderer,val kind:Int) : kotlin.jvm.internal.Lambda<Any?>(1), ActionCallback {

	override fun invoke(argument: Any?): Any?{

		return when(kind)
		{
			0 ->
			{
				// Kind 0 renders a type projection, kind 1 a descriptor and any other kind a type;
				// a mismatched argument throws ClassCastException.
				val typeArgument=(argument as typesystem.TypeProjection)

				// A star projection renders as "*" alone, with no type after it.
				if(typeArgument.isStarProjection()!=true)
				{
					val typeProjectionBase=renderer.renderType((typeArgument.getType()))

					// Projection kind 1 is rendered without a prefix
					if(typeArgument.getProjectionKind()==1)
					{
						typeProjectionBase
					}
					else
					{
						"${ObjectFormatter.varianceName(typeArgument.getProjectionKind())} $typeProjectionBase"
					}
				}
				else
				{
					"*"
				}
			}

			1 ->
			{
				renderer.renderDescriptor(argument as descriptors.Descriptor)
			}

			else ->
			{
				renderer.renderType((argument as typesystem.KotlinType))
			}
		}

	}
}
