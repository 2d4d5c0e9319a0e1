/*
 * Gap handling for line series. BandRenderer sets closeGaps only for ClosedLines.
 */
package chart.render;

public enum DrawMode {
	ClosedLines,
	Gaps;
}
