/*
 * Lists label positions: inside, the four sides, or Auto.
 */
package chart.axis;

public enum LabelPosition {

    Inside,

    Left,

    Right,

    Top,

    Bottom,

    Auto
}
