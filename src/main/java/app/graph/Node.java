/*
 * Base for singly linked nodes, each stamped at creation with the id of the snapshot current at
 * that moment.
 */
package app.graph;

public abstract class Node {
    public int hash = androidx.compose.runtime.snapshots.Snapshot.Companion.getCurrent().getId();
    public Node next;

    public abstract void linkAfter(Node node);

    public abstract Node getNext();
}
