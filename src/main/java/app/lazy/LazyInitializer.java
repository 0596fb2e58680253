package app.lazy;

import functions.ClickAction;

/**
 * Adds no methods; ClickAction's contract applies unchanged.
 */
public interface LazyInitializer extends ClickAction {}
