package app.callback;

import android.graphics.Canvas;

import chart.axis.AxisLabelBase;
import chart.axis.LabelSeriesBase;
import chart.axis.PooledLabel;

/**
 * Draws onto a canvas for a chart part, by kind: 1 the kept labels (indices) of a label row or column, each at
 * the left/top of its four-float box inside its padding; 2 an axis label's text.
 */
public final class RenderCallback {
    public final int kind;
    public final Object target;

    public RenderCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void draw(Canvas canvas) {
        if (kind == 2) {
            AxisLabelBase label = (AxisLabelBase) target;
            label.drawText(canvas, label.text);
            return;
        }
        LabelSeriesBase series = (LabelSeriesBase) target;
        float[] boxes = series.positions.getItemsArray();
        for (int k = 0; k < series.indices.size(); k++) {
            int i = series.indices.get(k);
            PooledLabel label = series.labels.get(i);
            series.labelText.clear();
            series.labelText.append(label.text);
            canvas.save();
            canvas.translate(boxes[i * 4] + label.padding.leftPadding, boxes[i * 4 + 1] + label.padding.topPadding);
            series.labelLayout.draw(canvas);
            canvas.restore();
        }
    }
}
