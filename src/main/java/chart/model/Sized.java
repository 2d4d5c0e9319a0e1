package chart.model;

/** A trait AxisSeriesContext joins (with Positioned and Bounded); no caller or implementer asks it for a member. */
public interface Sized {
}
