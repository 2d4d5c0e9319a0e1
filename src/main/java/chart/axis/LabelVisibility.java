/*
 * Three constants, Once, Always and Never, and no other members.
 */
package chart.axis;

public enum LabelVisibility {
   Once,
   Always,
   Never;
}
