/*
 * Parse-tree node naming a tag, with an optional namespace. toString gives "ns:tag" or just the
 * tag, and the constructor rejects a null or empty tag.
 */
package parse.tree;

/**
 * A tag node in the parse tree
 */
public final class TagNode extends ParseNode {

	public final String namespace;
	public final String tag;

	public TagNode(String namespace, String tag) {
		if (tag == null || tag.isEmpty()) {
			throw new IllegalArgumentException("tag cannot be null or empty");
		}

		this.namespace = namespace;
		this.tag = tag;
	}

	@Override
	public String toString() {
		if (this.namespace != null)
			return this.namespace + ":" + this.tag;

		return this.tag;
	}

}
