package parse.tree;

/**
 * Base of the pattern chunks (TagNode, TextNode); ANTLR's own Chunk is package-private, so it holds nothing.
 */
public abstract class ParseNode {
}
