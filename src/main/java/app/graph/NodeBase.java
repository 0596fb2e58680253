package app.graph;

/**
 * The base that EmptyNode's shared instance extends; it holds nothing.
 */
public class NodeBase {
}
