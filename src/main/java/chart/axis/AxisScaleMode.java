/*
 * Lists the scale modes an axis can hold; DefaultAxis starts with None.
 */
package chart.axis;

public enum AxisScaleMode {

    None,

    Normalized,

    E,

    LogarithmicBase
}
