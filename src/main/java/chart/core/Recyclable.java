package chart.core;

/** A pooled entry that drops what it holds before it goes back to its pool. */
public interface Recyclable {
    void clear();
}
