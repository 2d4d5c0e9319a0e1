/*
 * Turns style descriptions into the drawables the canvas renderer casts to. Fill styles become
 * BrushDrawable subclasses, and stroke styles become PenDrawable subclasses. Each style type is
 * matched with instanceof in a fixed order, and an integer mode or style is passed where one
 * drawable class serves two style types. Bitmap requests produce BitmapBuffer instances.
 */
package graphics.canvas;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.render.BitmapTarget;
import app.render.BrushRenderable;
import app.render.CoordinateMode;
import app.render.FillPaint;
import app.render.FillStyle;
import app.render.SolidFillStyle;
import app.render.LineSeriesConfig;
import app.render.LinearGradientFill;
import app.render.NullFillStyle;
import app.render.NullStrokeStyle;
import app.render.PaintProvider;
import app.render.PenStyleC;
import app.render.RadialGradientFill;
import app.render.StrokeStyle;
import app.render.StyleCache;
import app.render.TextureBrushStyle;

public final class CanvasRenderFactory extends StyleCache {
    @Override
    public final BrushRenderable createStroke(float opacity, FillStyle brush, CoordinateMode gradientCoordinateMode) {
        // A null brush matches none of these instanceof tests and reaches the
        // IllegalArgumentException below.
        if (brush instanceof SolidFillStyle) {
            final SolidFillStyle style = (SolidFillStyle) brush;
            return new SolidColorBrush(style, opacity, gradientCoordinateMode);
        }
        if (brush instanceof LinearGradientFill) {
            final LinearGradientFill gradientStyle = (LinearGradientFill) brush;
            return new GradientBrush(gradientStyle, opacity, gradientCoordinateMode);
        }
        if (brush instanceof RadialGradientFill) {
            final RadialGradientFill textureStyle = (RadialGradientFill) brush;
            // TextureBrush serves two style types: mode 0 for RadialGradientFill and mode 1 for
            // TextureBrushStyle.
            return new TextureBrush(textureStyle, opacity, gradientCoordinateMode, 0);
        }
        if (brush instanceof TextureBrushStyle) {
            final TextureBrushStyle textureStyle = (TextureBrushStyle) brush;
            return new TextureBrush(textureStyle, opacity, gradientCoordinateMode, 1);
        }
        throw new IllegalArgumentException("Unsupported brush style");
    }

    @Override
    public final FillPaint createFill(StrokeStyle pen, float opacity) {
        // Despite the method name, the results are pens. A null pen falls through to the
        // UnsupportedOperationException.
        if (pen instanceof LineSeriesConfig) {
            final LineSeriesConfig drawable = (LineSeriesConfig) pen;
            return new NoOpPen(drawable, opacity);
        }
        if (pen instanceof NullStrokeStyle) {
            final NullStrokeStyle textureStyle = (NullStrokeStyle) pen;
            return new TexturePen(textureStyle, opacity);
        }
        if (pen instanceof NullFillStyle) {
            final NullFillStyle solidStyle = (NullFillStyle) pen;
            // StyledPen style 0 is for NullFillStyle, and style 1 is for PenStyleC.
            return new StyledPen(solidStyle, opacity, 0);
        }
        if (pen instanceof PenStyleC) {
            final PenStyleC style = (PenStyleC) pen;
            return new StyledPen(style, opacity, 1);
        }
        throw new UnsupportedOperationException("Unsupported pen style");
    }

    @Override
    public final BitmapTarget createBitmapTarget(int width, int height) {
        return new BitmapBuffer(width, height);
    }

    @Override
    public final PaintProvider createBitmapPaint(Bitmap source, RectF region) {
        // The result is a cropped copy, with region given as fractions of the source size.
        return new BitmapBuffer(source, region);
    }
}
