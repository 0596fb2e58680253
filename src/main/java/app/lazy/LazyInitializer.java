package app.lazy;

import kotlin.jvm.functions.Function0;

/**
 * Adds no methods; Function0's contract applies unchanged.
 */
public interface LazyInitializer extends Function0 {}
