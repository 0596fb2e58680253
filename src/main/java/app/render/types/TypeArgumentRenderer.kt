/*
 * Single-argument lambda that turns reflection model objects into text through the given
 * DescriptorRenderer, choosing by kind: 0 renders a type projection, 1 renders a declaration
 * descriptor, and any other kind renders a KotlinType.
 */
package app.render.types

import functions.ActionCallback
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.Variance

class TypeArgumentRenderer(val renderer: DescriptorRenderer,val kind:Int) : kotlin.jvm.internal.Lambda<Any?>(1), ActionCallback {

	override fun invoke(argument: Any?): Any?{

		return when(kind)
		{
			0 ->
			{
				val typeArgument=(argument as TypeProjection)

				// A star projection prints as "*". Otherwise the projection kind's string form
				// comes before the rendered type, except for invariant projections, which print
				// the type alone.
				if(typeArgument.isStarProjection()!=true)
				{
					val typeProjectionBase=renderer.renderType((typeArgument.getType()))

					// An invariant projection is rendered without a prefix
					if(typeArgument.getProjectionKind()==Variance.INVARIANT)
					{
						typeProjectionBase
					}
					else
					{
						"${typeArgument.getProjectionKind()} $typeProjectionBase"
					}
				}
				else
				{
					"*"
				}
			}

			1 ->
			{
				renderer.render(argument as DeclarationDescriptor)
			}

			else ->
			{
				renderer.renderType((argument as KotlinType))
			}
		}

	}
}
