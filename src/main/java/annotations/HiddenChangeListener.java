package annotations;

/** Told when an annotation is hidden or shown (AnnotationView keeps no such listener yet); it adds no members of its own. */
public interface HiddenChangeListener {
}
