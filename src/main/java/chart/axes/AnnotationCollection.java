/*
 * An ObservableArrayList subtype that declares no members of its own.
 */
package chart.axes;

import observable.ObservableArrayList;

public final class AnnotationCollection extends ObservableArrayList {
}
