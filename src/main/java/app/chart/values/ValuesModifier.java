/*
 * A releasable whose release fills the float holder that getHolder returns.
 */
package app.chart.values;

import binding.Releasable;

public interface ValuesModifier extends Releasable {
    FloatValuesHolder getHolder();
}
