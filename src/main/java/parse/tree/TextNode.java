package parse.tree;

import text.TextUtil;

/**
 * A literal text chunk; {@link #toString} shows it in single quotes.
 */
public final class TextNode extends ParseNode {

	public final String text;

	public TextNode(String text) {
		// Empty text is allowed, and toString then returns two quotes: ''.
		if (text == null) throw new IllegalArgumentException("text cannot be null");
		this.text = text;
	}

	@Override
	public String toString() {
		return TextUtil.appendAll(new StringBuilder("'"), text, "'");
	}
}
