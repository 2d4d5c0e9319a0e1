package core;

/** An annotation host, as the adorner layer (ChartListener) is; it adds no members of its own. */
public interface AnnotationHost {
}
