package util.tokens;

/**
 * Token contract; copy returns the concrete StringTokenList type.
 */
public interface TokenList {
    boolean contains(String tokens);

    StringTokenList copy();

    String getValue();

    String toString();
}
