/*
 * Lists label orientations; AxisRendererSwitch maps each one to a label layout.
 */
package chart.axis;

public enum LabelOrientation {


    Horizontal,


    Vertical,


    VerticalFlipped,

    Auto
}
