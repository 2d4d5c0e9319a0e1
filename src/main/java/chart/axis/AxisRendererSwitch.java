/*
 * Picks a label layout for an axis from the axis' label orientation, then forwards rendering,
 * invalidation and release to that layout.
 */
package chart.axis;

import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.render.StyleVisitor;
import core.Component;

public final class AxisRendererSwitch extends AxisRendererBase implements StyleVisitor {

    /**
     * Null until attachAxis runs and again after releaseResources, so render and invalidate need a
     * prior attachAxis.
     */
    public AxisLayoutBase delegate;

    public int leftOffset;
    public int topOffset;

    @Override
    public void invalidate() {

        // Disposes the layout's buffers but keeps the reference, so the same layout can be
        // rendered again later.
        delegate.dispose();
    }

    @Override
    public void attachAxis(AxisContext axis) {
        switch (axis.getOrientation()) {

            case Horizontal: {

                delegate = new HorizontalTextLabels();
                break;
            }

            case Vertical: {

                delegate = new RightRotatedLabels();
                break;
            }

            case VerticalFlipped: {

                delegate = new LeftRotatedLabels();
                break;
            }

            case Auto: {

                // With Auto, a visible tick gives horizontal labels and a hidden tick gives
                // right-rotated labels.
                delegate = axis.isTickVisible() ? new HorizontalTextLabels() : new RightRotatedLabels();
                break;
            }
        }

        // Saved before the axis layout passes and put back after them, so delegate still holds the
        // chosen layout afterwards.
        AxisLayoutBase hostLayout = delegate;

        axis.prepareLayout();
        axis.updateLayout();
        axis.applyLayout();
        axis.invalidateLayout();

        delegate = hostLayout;
    }

    @Override
    public void releaseResources() {

        Component.releaseResource(delegate);
        delegate = null;
    }

    @Override
    public void render(StyleCanvas canvas, RenderStyleProvider style) {

        delegate.render(canvas, style);
    }
}
