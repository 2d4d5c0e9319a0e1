/*
 * Chooses whether a drag scales or pans the selected axis.
 */
package app.chart.modifiers;

public enum InteractionMode {
    Scale,
    Pan
}
