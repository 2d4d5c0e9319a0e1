package app.chart.cursor;

import android.graphics.Canvas;
import android.graphics.PointF;

import component.ComponentHost;

public abstract class OverlayModifier extends BaseModifier {

    public ModifierOverlayView overlay;
    public boolean visible;

    public OverlayModifier(Class seriesType) {
        super(seriesType);
    }

    /**
     * The overlay view exists only after attach, so the gesture callbacks check isAttached
     * before invalidating it.
     */
    @Override
    public void attach(ComponentHost services) {
        super.attach(services);

        theme.getModifierSurface().addAnnotation(overlay = new ModifierOverlayView(this, theme.getContext()));
    }

    public abstract void drawOverlay(Canvas canvas);

    @Override
    public final void onUpdate(PointF pos, boolean leave) {
        position.set(pos);
        visible = true;
        if (isAttached()) {
            // postInvalidate can be called from a thread other than the UI thread.
            overlay.postInvalidate();
        }
    }

    @Override
    public final void onStart(PointF pos, boolean leave) {
        position.set(pos);
        visible = true;
        if (isAttached()) {
            overlay.postInvalidate();
        }
    }

    @Override
    public final void onEnd(PointF pos, boolean leave) {
        position.set(pos);
        visible = false;
        if (isAttached()) {
            overlay.postInvalidate();
        }
    }

    @Override
    public final void stop() {
        resetPosition();
        visible = false;
        if (isAttached()) {
            overlay.postInvalidate();
        }
    }

    /**
     * Detach first, because super.detach stops the modifier and then sets chart to null, and this
     * call needs chart.
     */
    @Override
    public final void detach() {

        chart.getModifierSurface().removeAnnotation(overlay);

        super.detach();
    }

}
