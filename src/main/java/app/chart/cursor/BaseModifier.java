/*
 * Provides the shared lifecycle for chart modifiers. attach links the private ServiceContainer to
 * a host, looks up the AxisModifier (cast through castWithMessage with seriesType) and the
 * ChartSurface, and clears the position. detach stops the modifier before dropping those
 * references. Subclasses get gesture callbacks through onStart, onUpdate and onEnd, and must
 * implement stop. A position whose x or y is NaN means no point is set.
 */
package app.chart.cursor;

import android.graphics.PointF;

import app.chart.modifiers.AxisModifier;
import app.chart2.ChartSurface;
import app.util.DemoModeContent;
import component.AnimationTarget;
import component.ComponentHost;
import app.services.ServiceContainer;
import theme.Theme;
import theme.ThemeConsumer;
import theme.ThemeManager;

public abstract class BaseModifier implements AnimationTarget, ThemeConsumer {

    /**
     * Does nothing when axisModifier is not attached, so the child modifier only shares services
     * that already exist. The order matters: attach, then theme, then enable. TooltipModifier
     * forwards a theme only when attached, and a change of the enabled flag calls stop, which uses
     * fields set by attach.
     */
    public static void attachModifier(BaseModifier modifier, AxisModifier axisModifier, boolean enabled) {

        ComponentHost services;
        ChartSurface surface;

        if (!axisModifier.isAttached()) {
            return;
        }

        services = axisModifier.getServices();

        modifier.attach(services);

        surface = (ChartSurface) services.getService(ChartSurface.class);
        modifier.onThemeReady(ThemeManager.getCachedTheme(surface.getTheme()));
        modifier.setModifierEnabled(enabled);
    }

    public final ServiceContainer services = new ServiceContainer();
    public final Class seriesType;

    public AxisModifier chart;
    public ChartSurface theme;
    /**
     * NaN in either coordinate marks that no point is set; hasPosition and resetPosition rely on
     * this.
     */
    public PointF position = new PointF(Float.NaN, Float.NaN);
    public boolean enabled;

    public BaseModifier(Class seriesType) {
        this.seriesType = seriesType;
    }

    @Override
    public void attach(ComponentHost services) {
        this.services.attach(services);
        this.chart = (AxisModifier) DemoModeContent.castWithMessage(services.getService(AxisModifier.class), seriesType, "Expected instance of %s");
        this.theme = (ChartSurface) services.getService(ChartSurface.class);

        this.resetPosition();
    }

    @Override
    public void detach() {

        // stop runs before chart and theme are cleared, because subclass stop methods may still
        // use them.
        stop();

        this.chart = null;
        this.theme = null;

        this.services.detach();
    }

    @Override
    public void onThemeReady(Theme theme) {
    }

    public final void resetPosition() {
        position.set(Float.NaN, Float.NaN);
    }

    @Override
    public final boolean isAttached() {
        return services.attached;
    }

    public final boolean hasPosition() {
        // Either coordinate being NaN counts as no position, so (12, NaN) returns false.
        return !(Float.isNaN(position.x) || Float.isNaN(position.y));
    }

    public abstract void onUpdate(PointF pos, boolean leave);

    public abstract void onStart(PointF pos, boolean leave);

    public abstract void onEnd(PointF pos, boolean leave);

    public abstract void stop();

    public final void setModifierEnabled(boolean enabled) {

        // Setting the same value again does nothing, so repeated calls do not stop the modifier.
        if (this.enabled == enabled) {
            return;
        }

        this.enabled = enabled;
        position = new PointF(Float.NaN, Float.NaN);

        if (enabled && hasPosition()) {
            onStart(position, true);
        }
        else {
            stop();
        }
    }

}
