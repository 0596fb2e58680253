/*
 * Holds one shared instance of a NodeBase subclass that declares no fields of its own.
 */
package app.graph;

public final class EmptyNode extends NodeBase {
    public static final EmptyNode INSTANCE = new EmptyNode();
}
