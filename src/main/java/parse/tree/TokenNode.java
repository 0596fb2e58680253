package parse.tree;

import org.antlr.v4.runtime.CommonToken;

import text.TextUtil;

/** Terminal Token node */
public final class TokenNode extends CommonToken {
	public final String text;
	public final String label;

	public TokenNode(String text, int ttype, String label) {
		// Inherited fields are set directly. Only type takes its value from the arguments (ttype),
		// and toString prints it.
		super(ttype);
		type = ttype;
		charPositionInLine = -1;
		channel = 0;
		index = -1;
		source = CommonToken.EMPTY_SOURCE;
		this.text = text;
		this.label = label;
	}

    @Override
	public String getText() {
		String text = this.text;
		// Example: text ID with label x gives <x:ID>. Null text prints as null.
		if (label != null) return "<" + label + ":" + text + ">";
		return TextUtil.concat("<", text, ">");
	}

    @Override
	public String toString() { return text + ":" + type; }
}
