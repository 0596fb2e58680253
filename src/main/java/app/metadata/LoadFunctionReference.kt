/*
 * Wraps MemberDeserializer.loadFunction as a two-argument function object that can be passed where
 * a (deserializer, function proto) lambda is expected. It also reports the method's name, owner
 * class and JVM signature to Kotlin reflection.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as y_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as q
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

object LoadFunctionReference : FunctionReference(2), (q, y_2) -> Any? {

    override fun invoke(p0: q, p1: y_2): Any? =
        p0.loadFunction(p1)

    override val name: String get() =
        "loadFunction"

    override fun getOwner() =
        Reflection.getOrCreateKotlinClass(q::class.java)

    override fun getSignature() =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
