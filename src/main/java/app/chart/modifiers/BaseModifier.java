/*
 * Shared base for chart modifiers. Each instance owns a ServiceContainer, registers itself in it
 * as the AxisModifier service, and takes the ChartSurface from the host it is attached to. While
 * the container reports attached, the modifier surface, context and X axes are read through the
 * cached surface field. While detached, these accessors return null or an empty list. The surface,
 * collection, touch-move and theme callbacks are empty hooks for subclasses.
 */
package app.chart.modifiers;

import ui.layout.SelectableLayout;

import android.content.Context;
import android.graphics.PointF;

import app.chart2.ChartSurface;
import app.chart2.ModifierSurface;
import app.debug.RenderHolder;
import app.display.ValueViewModel;
import component.ComponentHost;
import app.services.ServiceContainer;
import app.touch.modifier.AbstractNamedTouchModifier;
import app.touch.modifier.TouchState;
import chart.core.HitTarget;
import chart.axis.AxisContext;
import observable.CollectionChangedEventArgs;
import theme.Theme;
import theme.ThemeManager;

import java.util.Collections;
import java.util.List;

public abstract class BaseModifier extends AbstractNamedTouchModifier implements AxisModifier {
    public final ServiceContainer services;
    public final String modifierId;
    public boolean enabled = true;
    /**
     * Read only by isAlwaysReceive, and separate from services.attached, which isAttached and the
     * accessors below consult.
     */
    public boolean attached;

    public ChartSurface surface;

    /**
     * The id is taken from the inherited name once, at construction, and is kept in a final field.
     */
    public BaseModifier() {
        this.services = new ServiceContainer();
        this.modifierId = this.name;
        this.services.register(AxisModifier.class, this);
    }

    @Override
    public final boolean isAttached() {
        return this.services.attached;
    }

    /**
     * The host must supply a ChartSurface service, because the surface's theme key is read right
     * after the container attaches.
     */
    @Override
    public void attach(ComponentHost host) {
        services.attach(host);
        surface = (ChartSurface) host.getService(ChartSurface.class);
        int themeKey = surface.getTheme();
        // onThemeReady runs here only when ThemeManager already has a cached theme for the
        // surface's key; otherwise attach delivers no theme.
        Theme theme = ThemeManager.getCachedTheme(themeKey);
        if (theme != null) {
            onThemeReady(theme);
        }
    }

    @Override
    public void onSurfaceAttached(ChartSurface surface) {
    }

    @Override
    public void onSurfaceReset(ChartSurface surface) {
    }

    @Override
    public void onSurfaceChanged(ChartSurface surface) {
    }

    @Override
    public void onSurfaceDetached(ChartSurface surface) {
    }

    @Override
    public void onValueChanged(ValueViewModel changedViewModel) {
    }

    /**
     * Hook called by setEnabled only on a change from disabled to enabled; there is no matching
     * hook for disabling.
     */
    public void onEnable() {
    }

    @Override
    public void onCollectionChanged(CollectionChangedEventArgs args) {
    }

    @Override
    public void onItemAdded(CollectionChangedEventArgs args) {
    }

    @Override
    public void onItemRemoved(CollectionChangedEventArgs args) {
    }

    @Override
    public void onItemReplaced(CollectionChangedEventArgs args) {
    }

    @Override
    public void onItemMoved(CollectionChangedEventArgs args) {
    }

    @Override
    public void onTouchMove(TouchState touchState) {
    }

    @Override
    public void onRenderHolder(RenderHolder holder) {
    }

    @Override
    public void onThemeReady(Theme theme) {
    }

    @Override
    public final String getModifierId() {
        return modifierId;
    }

    /**
     * Reports the public attached field, not the container state; ModifierGroup uses it to pass
     * touches to this modifier even after an earlier modifier has handled them.
     */
    @Override
    public final boolean isAlwaysReceive() {
        return attached;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    // switches the modifier on or off; a modifier already in the requested state is left as it is
    @Override
    public final void setEnabled(boolean value) {
        if (enabled == value) {
            return;
        }
        this.enabled = value;
        if (value) {
            onEnable();
        }
    }

    /**
     * Null while the container is detached, so callers such as TouchModifierBase.dispatchTouch
     * check the result.
     */
    @Override
    public final ModifierSurface getModifierSurface() {
        return services.attached ? surface.getModifierSurface() : null;
    }

    @Override
    public final ComponentHost getServices() {
        return services;
    }

    /**
     * Places the point on the modifier surface, which must be a SelectableLayout, and reports a
     * hit in every case; it needs a non-null surface.
     */
    public final boolean hitTest(PointF pt, HitTarget hitTarget) {
        ((SelectableLayout) surface.getModifierSurface()).placeAt(pt, hitTarget);
        return true;
    }

    @Override
    public final AxisContext getXAxis() {
        if (!services.attached) {
            return null;
        }
        // Returns null while detached, or when xAxes does not pass the ValueUtils.isNullOrEmpty check.
        AxisContext xAxis = null;
        List xAxes = surface.getXAxes();
        if (!android.support.v4.media.ValueUtils.isNullOrEmpty(xAxes)) {
            // exactly one axis has to match
            Object match = null;
            int size = xAxes.size();
            // For axes A (not primary), B (primary) and C (not primary), the result is B; a second
            // primary axis throws as soon as the loop reaches it.
            for (int i = 0; i < size; i++) {
                Object candidate = xAxes.get(i);
                // The match is an axis reporting isPrimaryAxis. Zero or several such axes throw.
                if (((AxisContext) candidate).isPrimaryAxis()) {
                    if (match != null) {
                        throw new UnsupportedOperationException("There is more than on element");
                    }
                    match = candidate;
                }
            }
            if (match == null) {
                throw new UnsupportedOperationException("There is no match");
            }
            xAxis = (AxisContext) match;
        }
        return xAxis;
    }

    /**
     * Unlike getXAxis, a detached modifier gets an empty list here rather than null.
     */
    public final List getXAxes() {
        return services.attached ? surface.getXAxes() : Collections.emptyList();
    }

    @Override
    public final Context getContext() {
        return services.attached ? surface.getContext() : null;
    }

}
