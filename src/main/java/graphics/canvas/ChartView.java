/*
 * An Android View that hosts a chart renderer and draws through CanvasRenderContext. onDraw lends
 * the system canvas to the context, runs the style engine with the factory, and resets the context
 * even on failure. setRenderer and onSizeChanged cast the renderer to ChartRenderer, so only that
 * type may be set. Software layering is enabled when the view is constructed.
 */
package graphics.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import app.cache.MultiListener;

import app.render.RenderSurfaceHost;
import app.render.StyleVisitor;
import app.render.SurfaceRenderer;

import app.debug.ChartRenderer;

import resources.PreviewVisitor;

import util.Counter;

public final class ChartView extends View implements RenderSurfaceHost {
    public final CanvasRenderContext renderContext = new CanvasRenderContext();
    public final CanvasRenderFactory factory = new CanvasRenderFactory();
    /**
     * Chosen once, at construction. PreviewVisitor is used in the layout editor, and MultiListener
     * is used at runtime.
     */
    public final StyleVisitor engine = isInEditMode() ?
            new PreviewVisitor(this) :
            new MultiListener(16, this);
    public SurfaceRenderer renderer;

    public ChartView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        CanvasRenderContext context = renderContext;

        // Without a renderer, nothing is drawn and the context is left untouched.
        if (renderer != null) {
            try {
                context.canvas = canvas;
                context.clipWidth = canvas.getWidth();
                context.clipHeight = canvas.getHeight();
                engine.render(context, factory);
            } catch (Exception exception) {
                // Render failures are logged rather than thrown, so one bad frame does not crash
                // the view.
                Log.e("Exception", null, exception);
            } finally {
                context.reset();
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        SurfaceRenderer renderer = this.renderer;
        if (renderer != null) {
            ((ChartRenderer) renderer).surface.refresh();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        renderContext.dispose();
        factory.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    public void setRenderer(SurfaceRenderer renderer) {
        // Setting the same renderer again is a no-op and keeps its backgroundCache.
        if (this.renderer == renderer) {
            return;
        }

        if (this.renderer != null) {
            final ChartRenderer chartRenderer = ((ChartRenderer) this.renderer);
            if (chartRenderer.backgroundCache != null) {
                chartRenderer.backgroundCache = null;
            }
        }

        this.renderer = renderer;

        if (renderer != null) {
            final ChartRenderer chartRenderer = ((ChartRenderer) this.renderer);
            chartRenderer.backgroundCache = null;
        }
    }

    @Override
    public final void refresh() {
        // postInvalidate allows refresh to be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean hitTest(float x, float y) {
        return Counter.hitTest(this, x, y);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void setBackgroundBitmap(final Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // View.draw runs onDraw into the bitmap's canvas. Canvas(Bitmap) requires a mutable
        // bitmap.
        draw(canvas);
    }
}
