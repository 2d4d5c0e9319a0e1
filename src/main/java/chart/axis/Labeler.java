/*
 * Declares a labeler as an animation target with no members of its own.
 */
package chart.axis;

import component.AnimationTarget;

public interface Labeler extends AnimationTarget {

}
