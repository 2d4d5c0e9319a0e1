package chart.axis;

import chart.core.AnimationTarget;

/**
 * Marker interface that adds nothing to AnimationTarget.
 */
public interface Labeler extends AnimationTarget {

}
