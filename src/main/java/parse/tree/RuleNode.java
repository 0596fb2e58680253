/*
 * Token for a rule reference that reports its rule index as the token type. Channel, positions,
 * line, source and stream return fixed placeholder values. getText shows the reference in angle
 * brackets, with the label first when one is set.
 */
package parse.tree;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenSource;

import text.TextUtil;

/** A token standing for a rule reference, optionally labelled. */
public final class RuleNode implements Token {

	public final int ruleIndex;
    public final String ruleName;
    public final String label;
    
    public RuleNode(String ruleName, int ruleIndex, String label) {
    	// The label may be null, but the rule name may not be null or empty.
    	if (ruleName == null || ruleName.isEmpty()) {
            throw new IllegalArgumentException("ruleName cannot be null or empty.");
        }

        this.ruleName = ruleName;
        this.ruleIndex = ruleIndex;
        this.label = label;
    }

	@Override
	public int getChannel() {
		return 0;
	}

	@Override
	public int getTokenIndex() {
		return -1;
	}

	@Override
	public int getStartIndex() {
		return -1;
	}

	@Override
	public int getStopIndex() {
		return -1;
	}

	@Override
	public TokenSource getTokenSource() {
		return null;
	}

	@Override
	public int getCharPositionInLine() {
		return -1;
	}

	@Override
	public CharStream getInputStream() {
		return null;
	}

	@Override
	public int getLine() {
		return 0;
	}

	@Override
	public String getText() {
		String name = ruleName;
		if (this.label != null) {
			// Example: label "x" and rule name "expr" give "<x:expr>".
			return "<" + label + ":" + name + ">";
		}

		return TextUtil.concat("<", name, ">");
	}

	@Override
	public int getType() {
		return ruleIndex;
	}

	@Override
	public String toString() {
		// Example: rule "expr" at index 3 prints "expr:3".
		return ruleName + ":" + ruleIndex;
	}
}
