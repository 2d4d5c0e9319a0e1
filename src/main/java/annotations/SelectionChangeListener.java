package annotations;

/** Told when an annotation is selected or unselected (AnnotationView keeps no such listener yet); it adds no members of its own. */
public interface SelectionChangeListener {
}
