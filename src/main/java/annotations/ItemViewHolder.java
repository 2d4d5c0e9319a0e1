package annotations;

/** Told of an annotation being dragged (AnnotationView keeps no such listener yet); it adds no members of its own. */
public interface ItemViewHolder {
}
