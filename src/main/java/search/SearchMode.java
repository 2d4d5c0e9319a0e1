package search;

/**
 * How a search over sorted values answers when the value is not present: Exact gives -1, Nearest
 * the closer neighbour, RoundDown the element below, RoundUp the element above.
 */
public enum SearchMode {
    Exact,
    Nearest,
    RoundDown,
    RoundUp
}
