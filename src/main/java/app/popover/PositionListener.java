/*
 * A single callback that receives the PopoverFragment it is notified about.
 */
package app.popover;

public interface PositionListener
{
    void onPositionChanged(PopoverFragment popoverFragment);
}
