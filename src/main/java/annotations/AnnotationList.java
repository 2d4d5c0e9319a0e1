/*
 * Observable list type that label renderers read their labels from.
 */
package annotations;

import observable.ObservableArrayList;

public final class AnnotationList extends ObservableArrayList {
}
