package chart.core;

/** An axis layer that lives with its axis (attached, refreshed and released with it); it adds no members of its own. */
public interface Lifecycle {
}
