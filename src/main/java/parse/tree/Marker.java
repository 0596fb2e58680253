/*
 * An empty final class with no fields or methods.
 */
package parse.tree;

public final class Marker { }
