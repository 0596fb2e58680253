package parse.tree;

import com.dordavel.org.antlr.v4.runtime.g_2;

import text.TextUtil;

/** Terminal Token node */
public final class TokenNode extends g_2 {
	public final String text;
	public final String label;

	public TokenNode(String text, int ttype, String label) {
		// Inherited fields are set directly. Only a takes its value from the arguments (ttype),
		// and toString prints it.
		a = ttype;
		g = -1;
		h = 0;
		x = -1;
		r = g_2.J;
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
	public String toString() { return text + ":" + a; }
}
