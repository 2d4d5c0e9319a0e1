/*
 * Base for layouts that measure and place a list of axis labels. Subclasses fill labels with
 * pooled entries and positions with one four-float box per label. keepFitting then picks the
 * indices of labels to draw, and render draws through a bitmap target cached in the style provider
 * under this layout's counter. dispose returns the labels to PooledLabel's pool and frees the
 * buffers.
 */
package chart.axis;

import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;

import app.render.BitmapTarget;
import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.callback.RenderCallback;
import util.Counter;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelSeriesBase extends RenderableBase {

    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Key under which render caches and looks up its bitmap target in the style provider.
     */
    public final Counter pool = new Counter(0);

    /**
     * measureLabels only appends here, so dispose must empty the list before labels are measured
     * again.
     */
    public final ArrayList<PooledLabel> labels = new ArrayList<>();
    /**
     * Label indices chosen by keepFitting; render draws nothing while this is empty.
     */
    public final IntegerValues indices = new IntegerValues();
    /**
     * Boxes written by layoutLabels, four floats per label in label order.
     */
    public final FloatValues positions = new FloatValues();

    public final SpannableStringBuilder labelText = new SpannableStringBuilder();
    public final DynamicLayout labelLayout = new DynamicLayout(labelText, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

    @Override
    public void dispose() {

        PooledLabel.recycleAll(labels);

        indices.disposeItems();
        positions.disposeItems();
    }

    /** The labels to draw (indices): each whose box does not overlap the last one kept, along the axis. */
    public final void keepFitting(boolean horizontal) {
        indices.clear();
        float[] b = positions.getItemsArray();
        float lastStart = 0, lastEnd = 0;
        // a picks the x (0) or y (1) coordinates of each box as the direction along the axis.
        for (int i = 0, a = horizontal ? 0 : 1; i < labels.size(); i++) {
            float start = b[i * 4 + a], end = b[i * 4 + a + 2];
            // Each box is compared only with the last kept one; e.g. horizontal boxes 0..30,
            // 20..50 and 40..70 keep labels 0 and 2.
            if (indices.size() == 0 || start >= lastEnd || end <= lastStart) {
                indices.add(i);
                lastStart = start;
                lastEnd = end;
            }
        }
    }

    public abstract void measureLabels(List source, TextPaint paint, Paint.FontMetricsInt metrics, LabelPadding padding);

    public abstract void layoutLabels(int height, int width, AxisContext axis);

    @Override
    public void render(StyleCanvas canvas, RenderStyleProvider style) {

        if (indices.size() > 0) {

            int width = canvas.getWidthValue();
            int height = canvas.getHeightValue();

            Counter pool = this.pool;

            // Uses the bitmap cached under this layout's counter, or else creates one at the
            // canvas size and caches it under that counter.
            BitmapTarget bitmap = (BitmapTarget) app.render.StyleCache.getCachedPaint(style, pool, width, height, BitmapTarget.class);

            if (bitmap == null) {

                bitmap = style.createBitmapTarget(width, height);

                style.putSeriesPaint(pool, bitmap);
            }

            // The bitmap goes to clipTo together with labelCallback, and is then drawn over the
            // full canvas size.
            canvas.clipTo(bitmap, labelCallback);
            canvas.drawRoundRect(bitmap, 0.0f, 0.0f, width, height);
        }
    }

    /**
     * Callback handed to clipTo in render, created with this layout as its argument.
     */
    public final RenderCallback labelCallback = new RenderCallback(1, this);
}
