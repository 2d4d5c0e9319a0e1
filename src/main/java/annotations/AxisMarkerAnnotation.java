/*
 * Shows an axis value as a marker label docked on an axis. On each geometry update it picks the
 * axis from the annotation surface, takes X1 for a flipped axis or Y1 otherwise, turns that into
 * cursor label info, formats it through the value provider into formattedValue, then sets rotation
 * and padding from the axis kind. The padding reserves the side that gets the marker point, and
 * draw clips the view to a path that juts into that padded side. Layout, hit testing, grip drawing
 * and drag clamping go through AxisMarkerAnnotationRenderer.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.scichart.charting.visuals.layout.RotateLinearLayout;

import chart.axis.AxisContext;
import chart.axis.CursorLabelProvider;
import app.cache.ListHolder;
import app.cache.MultiListener;
import app.cache.ProxyTarget;
import charting.Ids;
import charting.Layouts;
import chart.common.Direction;
import rendering.IntProperty;
import rendering.Property;
import app.render.TextStyle;
import theme.Theme;
import charting.ChartAxis;

/**
 * Annotation that shows the formatted axis value in a marker placed on an axis.
 */
public final class AxisMarkerAnnotation extends AnchoredView {

    public static final int DEFAULT_INT = 0;

    /**
     * Reused clip path; draw fills it and rewinds it after each clipped draw so points from
     * earlier frames never pile up.
     */
    public final Path markerPath;


    /**
     * Set by setLayoutFlags, true for ordinals 2 and 3 and for a flipped axis in case 4, then
     * pushed to rotateLayout in updateGeometry.
     */
    public boolean shouldRotate;
    public final Property formattedValueProvider;
    public final Property formattedValue;
    public final Property fontStyle;
    /**
     * Depth in pixels of the marker point, 8 by default; it becomes the padding on the pointed
     * side, and 0 or less turns clipping off.
     */
    public final IntProperty markerPointWidth;
    public RotateLinearLayout rotateLayout;
    public TextView textView;
    /**
     * Cached label info; kept and given a new value while it belongs to the current axis,
     * otherwise rebuilt from the axis.
     */
    public CursorLabelProvider axisInfo;

    public AxisMarkerAnnotation(Context context) {
        super(context);
        this.markerPath = new Path();

        // Defaults to AxisValueFormatter, so the displayed text is the info's cursorLabel unless a
        // caller swaps the provider.
        this.formattedValueProvider = new Property(
                new ProxyTarget(17, this),
                new AxisValueFormatter());
        this.formattedValue = new Property(
                new MultiListener(13, this));

        this.fontStyle = new Property(
                new android.support.v4.media.session.MultiCallback(15, this));
        this.markerPointWidth = new IntProperty(
                new ListHolder(16, this), 8);

        // Inflates with attach set to true so the text view and rotate layout are children of this
        // view and can be found by id right after.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.axis_marker_annotation_layout, this,  true);

        this.textView = this.findViewById(Ids.text);
        this.rotateLayout = this.findViewById(Ids.rotateLayout);

        // default placement
        this.annotationSurfaceProp.update(AnnotationSurface.YAxis);
        this.horizontalAnchor.update(HorizontalPosition.Center);
        this.verticalAnchor.update(VerticalPosition.Center);
    }

    /**
     * A null formatted value provider leaves formattedValue at its previous value, while axis info
     * is still refreshed.
     */
    public @Override void updateGeometry(ChartAxis oldValue, ChartAxis newValue) {
        super.updateGeometry(oldValue, newValue);
        AxisContext axis = getAxis();
        Comparable coordinateValue = axis.isFlipped()
                ? getX1() : getY1();

        // Reusing the info avoids a new allocation on every geometry pass while the axis stays the
        // same.
        if (this.axisInfo != null && this.axisInfo.axis == axis) {
            this.axisInfo.setValue(coordinateValue);
        } else {
            this.axisInfo = axis.toDataValue(coordinateValue);
        }

        LabelProvider f = getFormattedValueProvider();
        if (f != null) {
            CharSequence formatted = f.format(this.axisInfo);
            this.formattedValue.update(formatted);
        }


        // Runs after formatting so the padding uses the current marker width; the rotate layout
        // only receives the flag once it has been set.
        setLayoutFlags(axis);
        rotateLayout.setShouldRotate(this.shouldRotate);
    }

    // Clips the view to a marker shape that points out of each padded side
    @Override
    public void draw(final Canvas canvas) {

        boolean clip;
        Path markerPath = this.markerPath;
        // A marker width of 0 or less skips building the path and draws unclipped.
        if (clip = (getMarkerPointWidth() > 0)) {
            int padLeft = getPaddingLeft(),
            padTop = getPaddingTop(),
            padRight = getPaddingRight(),
            padBottom = getPaddingBottom(),
            w = getWidth(),
            h = getHeight(),
            r = w - padRight,
            b = h - padBottom;
            // Example: a 100x40 view with left padding 8 and no other padding traces (8,0),
            // (100,0), (100,40), (8,40), (0,20) and closes, giving a point sticking out to the
            // left.
            markerPath.moveTo(padLeft, padTop);
            if (padTop != 0) markerPath.lineTo(w / 2, 0);
            markerPath.lineTo(r, padTop);
            if (padRight != 0) markerPath.lineTo(w, h / 2);
            markerPath.lineTo(r, b);
            if (padBottom != 0) markerPath.lineTo(w / 2, h);
            markerPath.lineTo(padLeft, b);
            if (padLeft != 0) markerPath.lineTo(0, h / 2);
            markerPath.close();
        }

        if (clip) {
            // Save and restore keep the clip from affecting later drawing on the same canvas.
            canvas.save();
            canvas.clipPath(markerPath);
            super.draw(canvas);
            canvas.restore();
            // Rewind empties the path but keeps its storage for the next draw.
            markerPath.rewind();
        }
        else {
            super.draw(canvas);
        }
    }

    @Override
    public void onThemeReady(Theme appTheme) {
        super.onThemeReady(appTheme);
        // A theme background is applied only when none is set, so a background set earlier is
        // kept.
        if (getBackground() == null) {
            setBackgroundResource(appTheme.getAxisTooltipBackgroundId());
        }
    }

        /**
         * Subtracts the axis's getGridLines value from the inherited pixel conversion.
         */
        @Override
        public float toPixels(Comparable y, int measeredSize, ChartAxis axis, Direction ctx) {
            return super.toPixels(y, measeredSize, axis, ctx) - axis.getGridLines();
        }

    @Override
    public void refreshAxes(ChartAxis oldValue, ChartAxis newValue) {
        // A flipped axis reacts to the old value and other axes to the new one; a null value there
        // skips the geometry update.
        ChartAxis changed = getAxis().isFlipped() ? oldValue : newValue;
        if (changed != null) {
            updateGeometry(oldValue, newValue);
        }

    }

    /**
     * A YAxis surface reads the y axis; XAxis and AboveChart both read the x axis.
     */
    public final AxisContext getAxis() {
        return this.getAnnotationSurface() == AnnotationSurface.YAxis
                ? this.getYAxis() : this.getXAxis();
    }

    public final CursorLabelProvider getAxisInfo() {
        return this.axisInfo;
    }

    public final TextStyle getFontStyle() {
        return (TextStyle) fontStyle.value;
    }
    public final void setFontStyle(TextStyle value) {
        fontStyle.set(value);
    }

    public final int getMarkerPointWidth() {
        return markerPointWidth.value;
    }
    public final void setMarkerPointWidth(int value) {
        markerPointWidth.set(value);
    }

    public final CharSequence getFormattedValue() {
        return (CharSequence) formattedValue.value;
    }
    public final void setFormattedValue(CharSequence value) {
        formattedValue.set(value);
    }

    public final LabelProvider getFormattedValueProvider() {
        return (LabelProvider) formattedValueProvider.value;
    }
    public final void setFormattedValueProvider(LabelProvider value) {
        formattedValueProvider.set(value);
    }


    // Updates the rotation flag and pads the side that holds the marker point
    private void setLayoutFlags(AxisContext axis) {
        // The ordinal of the axis's getMajorTickCount value picks the pointed side: 0 pads left, 1
        // right, 2 bottom with rotation, 3 top with rotation, and 4 pads left or, on a flipped
        // axis, top with rotation; ordinals above 4 throw IllegalArgumentException.
        switch (EnumInts.ordinal(axis.getMajorTickCount())) {
            case 0:
                this.shouldRotate = false;
                this.setPadding(this.getMarkerPointWidth(), 0, 0, 0);
                break;
            case 1:
                this.shouldRotate = false;
                this.setPadding(0, 0, this.getMarkerPointWidth(), 0);
                break;
            case 2:
                this.shouldRotate = true;
                this.setPadding(0, 0, 0, this.getMarkerPointWidth());
                break;
            case 3:
                this.shouldRotate = true;
                this.setPadding(0, this.getMarkerPointWidth(), 0, 0);
                break;
            case 4:
                if (!axis.isFlipped()) {
                    this.shouldRotate = false;
                    this.setPadding(this.getMarkerPointWidth(), 0, 0, 0);
                } else {
                    this.shouldRotate = true;
                    this.setPadding(0, this.getMarkerPointWidth(), 0, 0);
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
    }


    /**
     * Each call returns a new renderer bound to this marker.
     */
    @Override
    public AnnotationRenderer createRenderer() {
        return new AxisMarkerAnnotationRenderer(this);
    }
}
