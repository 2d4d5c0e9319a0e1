/*
 * Gesture kinds; PagerChangeListener resets CustViewPager.gestureType to None.
 */
package app.base;

public enum GestureType {
    PinchIn,
    PinchOut,
    PinchOut2F,
    Slide2F,
    Slide1F,
    None,
    Done;
}
