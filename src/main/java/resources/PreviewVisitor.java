package resources;

import app.render.SolidFillStyle;
import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.render.StyleVisitor;
import graphics.canvas.ChartView;

/**
 * What a chart view draws in the layout editor (isInEditMode), where no chart runs: its area
 * filled light grey.
 */
public final class PreviewVisitor implements StyleVisitor {
    public final ChartView view;
    public final SolidFillStyle fill = new SolidFillStyle(0xFFE0E0E0);

    public PreviewVisitor(ChartView view) {
        this.view = view;
    }

    @Override
    public void render(StyleCanvas canvas, RenderStyleProvider provider) {
        canvas.fillRectangle(0, 0, canvas.getWidthValue(), canvas.getHeightValue(), provider.getFillPaint(fill));
    }
}
