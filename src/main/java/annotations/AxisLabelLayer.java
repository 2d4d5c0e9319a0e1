/*
 * Lays out a horizontal annotation line whose extent follows its horizontal gravity, and shortens
 * its stroke to make room for child labels. createLabelStyle maps the masked gravity to a default
 * label Alignment. computeBounds first lets the base class place the two points, then flattens
 * them onto pt1's y and replaces their x range according to the gravity. drawStroke measures the
 * children that resolve to Left or Right and trims the stroke ends by the widest of each before
 * the base class draws it. The gravity property starts at FILL_HORIZONTAL, so by default the line
 * spans the whole layout width.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.Gravity;
import charting.ChartAxis;
import chart.axis.AxisContext;
import rendering.IntProperty;

public final class AxisLabelLayer extends LabeledAnnotationView {
	@Override
	public final Alignment createLabelStyle() {
		// Only the horizontal bits take part, so a value such as LEFT|TOP still resolves to
		// TopLeft; any other horizontal value falls through to Top.
		int gravity = getHorizontalGravityMasked();
		switch (gravity) {
			case Gravity.LEFT:
				return Alignment.TopLeft;
			case Gravity.CENTER_HORIZONTAL:
				return Alignment.Top;
			case Gravity.RIGHT:
				return Alignment.TopRight;
			case Gravity.FILL_HORIZONTAL:
				return Alignment.Axis;
		}
		return Alignment.Top;
	}

	@Override
	public final void computeBounds(DataContext pt, ShapeHost host, ChartAxis xAxis, ChartAxis yAxis) {
		super.computeBounds(pt, host, xAxis, yAxis);
		// Copying pt1's y onto pt2 makes the annotation a horizontal line at the first point's
		// height.
		pt.pt2.y = pt.pt1.y;

		final float lowerBound, upperBound;
		final int gravity = getHorizontalGravityMasked();
		// CENTER_HORIZONTAL keeps the span between the two points, LEFT runs from 0 to pt1, RIGHT
		// from pt1 to the layout width, and FILL from 0 to the width; for example, with pt1.x = 40
		// and width 300, RIGHT gives 40..300. A gravity with no horizontal bits lands in default
		// and throws.
		switch (gravity) {
			case Gravity.CENTER_HORIZONTAL:
				lowerBound = pt.pt1.x;
				upperBound = pt.pt2.x;
				break;

			case Gravity.LEFT:
				lowerBound = 0;
				upperBound = pt.pt1.x;
				break;

			case Gravity.RIGHT:
				lowerBound = pt.pt1.x;
				upperBound = host.getLayoutWidth();
				break;
			case Gravity.FILL_HORIZONTAL:
				lowerBound = 0;
				upperBound = host.getLayoutWidth();
				break;
			default:
				throw new UnsupportedOperationException("The only supported gravity is Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL and Gravity.FILL_HORIZONTAL");
		}
		pt.pt1.x = lowerBound;
		pt.pt2.x = upperBound;
	}

	public AxisLabelLayer(Context context) {
		super(context);
	}

	/**
	 * Starts at FILL_HORIZONTAL; the setter stores the raw value, while layout and label style
	 * read it through the horizontal mask.
	 */
	public final IntProperty gravity = new IntProperty(new android.support.v4.media.session.MultiCallback(16, this), Gravity.FILL_HORIZONTAL);

	public final void setHorizontalGravity(int horizontalGravity) {
		gravity.set(horizontalGravity);
	}

	public final int getHorizontalGravity() {
		return gravity.value;
	}

	@Override
	public final AnnotationRenderer createRenderer() {
		return new LabelAnnotationRenderer(this);
	}

	@Override
	public AxisContext getUsedAxis() {
		return getYAxis();
	}

	// Masked horizontal gravity of the given layer.
	public static int maskedGravityOf(AxisLabelLayer layer) {
		return layer.getHorizontalGravityMasked();
	}

	private int getHorizontalGravityMasked() {
		return getHorizontalGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	/**
	 * Both widths are reset to 0 at the start of drawStroke, so they hold only the latest pass's
	 * measurements.
	 */
	public int rightLabelWidth;
	public int leftLabelWidth;

	@Override
	public final void drawStroke(Canvas canvas, PointF pt1, PointF pt2) {
		rightLabelWidth = 0;
		leftLabelWidth = 0;

		// Every child is cast to AxisLabelAnnotation, so any other child type throws here. Auto
		// placements fall back to createLabelStyle, which never yields Left or Right, so only
		// labels explicitly placed Left or Right reserve space.
		for (int i = 0; i < children.size(); i++) {
			AxisLabelAnnotation child = (AxisLabelAnnotation) children.get(i);
			Alignment alignment = child.getLabelPlacement();
			if (alignment == Alignment.Auto)
				alignment = createLabelStyle();

			if (alignment == Alignment.Left)
				leftLabelWidth = Math.max(leftLabelWidth, child.getMeasuredWidth());
			else if (alignment == Alignment.Right)
				rightLabelWidth = Math.max(rightLabelWidth, child.getMeasuredWidth());
		}

		// Trims from whichever point is leftmost, so the segment's direction doesn't matter: with
		// pt1.x = 0, pt2.x = 300, a left width of 50 and a right width of 30, the stroke becomes
		// 50..270.
		if (pt1.x < pt2.x) {
			pt1.x += leftLabelWidth;
			pt2.x -= rightLabelWidth;
		} else {
			pt2.x += leftLabelWidth;
			pt1.x -= rightLabelWidth;
		}

		super.drawStroke(canvas, pt1, pt2);
	}
}
