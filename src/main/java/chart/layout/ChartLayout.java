/*
 * Contract for a chart layout that fits its parts into a width and height.
 */
package chart.layout;

import app.util3.Size;

import component.AnimationTarget;

public interface ChartLayout extends AnimationTarget {

    Size arrange(int width, int height);

}
