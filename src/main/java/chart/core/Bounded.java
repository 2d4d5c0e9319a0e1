package chart.core;

/** A trait AxisSeriesContext joins (with Sized and the other of Positioned/Bounded); no caller or implementer asks it for a member. */
public interface Bounded {
}
