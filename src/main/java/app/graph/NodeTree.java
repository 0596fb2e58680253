/*
 * Contract for a structure with a settable root Node that can replace one node with another, given
 * a pointer node.
 */
package app.graph;

public interface NodeTree {
    Node getRoot();

    void setRoot(Node node);

    Node replaceNode(Node oldNode, Node newNode, Node pointer);
}
