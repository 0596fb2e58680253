package layout;

/** A node of a layout tree that app.data.DataHolder (type 5) holds with its index. */
public class Node {
}
