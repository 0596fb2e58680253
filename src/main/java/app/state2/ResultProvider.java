/*
 * Captured type constructor from Kotlin's reflection type model that also exposes an output type
 * projection.
 */
package app.state2;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker;

public interface ResultProvider extends TypeConstructor, CapturedTypeConstructorMarker {
	TypeProjection getOutput();
}
