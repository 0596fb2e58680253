/*
 * Four shared single-argument lambdas chosen by kind: EMPTY always yields an empty string and
 * ELLIPSIS always yields "...". IDENTITY and IDENTITY_TYPE return their argument cast to
 * KotlinType and fail on any other type.
 */
package app.render.types

class TypeMapper(arity:Int,val kind:Int) : kotlin.jvm.internal.Lambda<Any?>(arity), (Any?) -> Any?  {

	companion object
	{
		val EMPTY=TypeMapper(1,0)

		val IDENTITY=TypeMapper(1,1)

		val ELLIPSIS=TypeMapper(1,2)

		val IDENTITY_TYPE=TypeMapper(1,3)
	}

	override fun invoke(argument: Any?): Any? {
		return when(kind)
		{
			0 ->
			{
				""
			}
			1 ->
			{
				argument as kotlin.reflect.jvm.internal.impl.types.KotlinType
			}
			2 ->
			{
				"..."
			}
			else ->
			{
				argument as kotlin.reflect.jvm.internal.impl.types.KotlinType
			}
		}
	}
}
