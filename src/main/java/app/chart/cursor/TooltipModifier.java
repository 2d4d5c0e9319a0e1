/*
 * Shows a tooltip container that follows the touch point and lists a provider for each matching
 * series. attach creates a TooltipLayout on the modifier surface and inflates the container from
 * layoutId; refresh projects seriesCollection into providers. On each update, applyToSeries
 * hit-tests every included series with the action from showAt, attaches the providers that have
 * something to show and adds the container view. onUpdate then anchors the container at the touch
 * point through wrapParams. onEnd and stop clear every provider and remove the container.
 */
package app.chart.cursor;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;

import androidx.fragment.app.EnumInts;

import app.chart.hittest.HitTestInfo;
import app.display.ReadWriteLockable;
import app.util.DemoModeContent;
import app.util3.PairCallback;
import chart.render.ChartSeries;
import app.component.AnnotationSurface;
import app.services.ServiceContainer;
import observable.ProjectedReadOnlyList;
import tooltip.ChartSeriesProvider;
import component.ComponentHost;
import theme.Theme;
import ui.layout.GravityLayoutParams;

import java.util.HashMap;

public class TooltipModifier extends SeriesModifier {

    /**
     * Layout resource that attach inflates as the tooltip container.
     */
    public final int layoutId;
    /**
     * Shared params for the container. onUpdate rewrites their offsets and modes on every move.
     */
    public final GravityLayoutParams wrapParams;
    /**
     * Match-parent params for the TooltipLayout; wrapParams are wrap-content params for the
     * container inside it.
     */
    public final GravityLayoutParams matchParams;
    public final int placement;
    /**
     * A single hit test result, reused for every series in applyToSeries, so each callback must
     * overwrite it.
     */
    public final HitTestInfo hitInfo;
    /**
     * Providers projected through apply; refresh sets their source.
     */
    public final ProjectedReadOnlyList modifiers;

    public TooltipLayout tooltipLayout;
    /**
     * Both views are null before attach and after detach.
     */
    public TooltipContainer tooltipContainer;

    public TooltipModifier(Class seriesType, int layoutId) {
        super(seriesType);
        this.wrapParams = new GravityLayoutParams(-2, -2);
        this.matchParams = new GravityLayoutParams(-1, -1);
        this.modifiers = new ProjectedReadOnlyList(this);
        this.placement = 2;
        this.hitInfo = new HitTestInfo();
        this.layoutId = layoutId;
        this.modifiers.addObserver(new android.support.v4.media.session.MultiCallback(11, this));
    }

    @Override
    public final void attach(ComponentHost services) {
        super.attach(services);

        Context context = theme.getContext();
        AnnotationSurface surface = theme.getModifierSurface();
        TooltipContainer container;

        // createLayout can be overridden. The inflated view must implement TooltipContainer, and
        // it is registered in services under that type.
        this.tooltipLayout = createLayout(context);
        container = this.tooltipContainer = (TooltipContainer) DemoModeContent.castWithMessage(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null), TooltipContainer.class, "Expected instance of %s");
        ((ServiceContainer) services).register(TooltipContainer.class, container);

        // The layout fills the surface while the container wraps its content, so the offsets set
        // in onUpdate position the container inside the layout.
        this.tooltipLayout.setLayoutParams(matchParams);
        surface.addAnnotation(this.tooltipLayout);
        this.tooltipContainer.getView().setLayoutParams(wrapParams);
    }


    public TooltipLayout createLayout(Context context) {
        return new TooltipLayout(context);
    }

    @Override
    public final void refresh() {
        // Pointing modifiers at the series collection makes each series appear, through apply, as
        // a provider.
        modifiers.setSource(seriesCollection);
    }

    /**
     * Order matters. The container is detached and unregistered while the fields are still set,
     * and the layout is detached while chart is still set. super.detach then runs stop, which
     * still needs tooltipLayout, before the fields are cleared.
     */
    @Override
    public final void detach() {

        updateTooltip();

        services.unregister(TooltipContainer.class);

        chart.getModifierSurface().removeAnnotation(this.tooltipLayout);

        super.detach();

        this.tooltipContainer = null;
        this.tooltipLayout = null;
    }

    public final void clearSeries() {
        for (ChartSeriesProvider impl : (Iterable<ChartSeriesProvider>) modifiers) {
            // Every provider is cleared, then the container is taken off the layout.
            impl.clear();
        }
        updateTooltip();
    }

    public final void updateTooltip() {
        // Removes the container view from the layout; postInvalidate schedules the redraw and may
        // be called off the UI thread.
        tooltipLayout.removeAnnotation(tooltipContainer.getView());
        tooltipLayout.postInvalidate();
    }

    public void showAt(float x, float y) {
        // The default action calls hitTestNearby at the touch point; subclasses can override this
        // to use another hit test.
        applyToSeries(new TooltipOffsetAction(x, y));
    }

    @Override
    public void onUpdate(PointF pos, boolean leave) {

        GravityLayoutParams params;

        position.set(pos);
        // The position is stored even when detached or disabled, but nothing is shown then.
        if (services.attached && enabled) {
            showAt(pos.x, pos.y);
            int modeX, modeY;

            // Anchor modes of the tooltip relative to the touch point for the placement
            switch (EnumInts.ordinal(placement)) {
                case 1:
                    modeX = 0;
                    modeY = 8;
                    break;
                case 2:
                    modeX = 2;
                    modeY = 0;
                    break;
                case 3:
                    modeX = 0;
                    modeY = 0;
                    break;
                default:
                    modeX = 2;
                    modeY = 8;
                    break;
            }

            // The container's offsets are the touch point truncated to int, so (120.7, 45.2) gives
            // 120 and 45, paired with the anchor modes chosen above.
            params = wrapParams;
            params.setOffsetXAndMode((int) pos.x, modeX);
            params.setOffsetYAndMode((int) pos.y, modeY);

            // Both calls are needed, because changing the params fields alone does not trigger a
            // new layout or redraw.
            tooltipContainer.getView().requestLayout();
            tooltipContainer.getView().invalidate();
        }
    }

    /**
     * A start is handled exactly like a move.
     */
    @Override
    public void onStart(PointF pos, boolean leave) {
        position.set(pos);
        onUpdate(pos, leave);
    }

    @Override
    public void onEnd(PointF pos, boolean leave) {
        position.set(pos);
        // Ending a gesture keeps the position but empties all providers and hides the container.
        clearSeries();
    }

    @Override
    public final void stop() {
        // Unlike onEnd, stop also clears the position.
        resetPosition();
        clearSeries();
    }

    @Override
    public final void onThemeReady(Theme theme) {
        // tooltipContainer is set only in attach, so a theme that arrives while detached is
        // dropped.
        if (services.attached) {
            this.tooltipContainer.onThemeReady(theme);
        }
    }

    /**
     * Runs the callback on each included series and shows the container only if at least one hit
     * is to be rendered. An empty provider list, or no rendered hit, removes the container view
     * instead.
     */
    public final void applyToSeries(PairCallback callback) {

        boolean update = false;
        HitTestInfo info = this.hitInfo;
        ProjectedReadOnlyList seriesList = this.modifiers;

        if (!seriesList.isEmpty()) {

            TooltipContainer container = tooltipContainer;

            // The container is cleared before any provider is attached in this pass.
            container.clear();

            int count = seriesList.size();

            for (int i = 0; i < count; i++) {

                ChartSeriesProvider seriesImpl = (ChartSeriesProvider) seriesList.get(i);
                ChartSeries series = seriesImpl.getRenderableSeries();

                if (isSeriesIncluded(series)) {

                    ReadWriteLockable
                            seriesRead = series.getRenderContext(),
                            seriesWrite = series.getRenderSurfaceContext();
                    boolean rendered;

                    // Both read locks are held while the hit test and the overlay update run. The
                    // finally block releases them in reverse order, even if either step throws.
                    seriesRead.readLock();
                    seriesWrite.readLock();
                    try {
                        callback.onPair(series, info);
                        rendered = shouldRender(info);
                        if (rendered) {
                            seriesImpl.updateOverlay(info, seriesFlag);
                            seriesImpl.attachTo(container);
                            seriesImpl.requestLayout();
                            seriesImpl.invalidate();
                        }
                    }
                    finally {
                        seriesWrite.unlockRead();
                        seriesRead.unlockRead();
                    }

                    if (rendered) {
                        update = true;
                        continue;
                    }
                }

                // Series that are excluded, or that have no hit to render, are detached and
                // cleared, so values from an earlier pass are not shown.
                seriesImpl.detachFrom(container);
                seriesImpl.clear();
            }

            if (update) {
                // At least one provider was rendered, so the container view is added to the layout
                // and the removal below is skipped.
                tooltipLayout.addAnnotation(tooltipContainer.getView());
                return;
            }
        }
        updateTooltip();
    }

}
