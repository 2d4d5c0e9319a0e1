/*
 * Adds an explicit release step to the AnimationTarget contract.
 */
package binding;

import component.AnimationTarget;

public interface Releasable extends AnimationTarget {
	void release();
}
