/*
 * Measures and places labels stacked along y. measureLabels pools one PooledLabel per source text
 * and sets the width to the widest padded label. layoutLabels centres each label's padded height
 * on its tick pixel and can shift it inside the given width. It then writes one box per label into
 * positions, which keepFitting and render use.
 */
package chart.axis;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.scichart.core.model.FloatValues;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalLabelLayout extends LabelSeriesBase {

    public HorizontalLabelLayout() {
        super();
    }

    @Override
    public void measureLabels(List source, TextPaint paint, Paint.FontMetricsInt metrics, LabelPadding padding) {

        // One font height from the shared metrics, the same for every label.
        float textHeight = (metrics.bottom - metrics.top);

        float rowWidth = 0;

        final int count = source.size();

        ArrayList<PooledLabel> labels = this.labels;
        labels.ensureCapacity(count);

        for (int i = 0; i < count; i++) {

            CharSequence text = (CharSequence) source.get(i);

            float textWidth = Layout.getDesiredWidth(text, paint);

            PooledLabel pool = PooledLabel.obtain(text, textWidth, textHeight, padding);
            // Keeps the largest leftPadding + text width + rightPadding; e.g. with padding 5 on
            // each side and texts 20 and 32 wide, width becomes 42.
            rowWidth = Math.max(pool.padding.leftPadding + pool.width + pool.padding.rightPadding, rowWidth);

            labels.add(pool);
        }

        this.width = (int) rowWidth;
        this.height = 0;
    }

    @Override
    public void layoutLabels(int rowHeight, int width, AxisContext axis) {

        // Read by label index, so the holder needs at least as many yValues as there are labels.
        float[] positions = axis.getValuesModifier().getHolder().yValues.getItemsArray();

        ArrayList<PooledLabel> labels = this.labels;

        final int count = labels.size();

        FloatValues boundsContainer = this.positions;
        // Four floats per label, read by keepFitting as x0, y0, x1, y1.
        boundsContainer.setSize(count * 4);

        float[] bounds = boundsContainer.getItemsArray();

        boolean clipped = axis.isClipped();
        float offset = axis.getOffset();

        int index = 0;

        for (int i = 0; i < count; i++) {

            // Truncated to whole pixels after the axis offset is subtracted.
            float position = (int) (positions[i] - offset);

            PooledLabel data = labels.get(i);

            // Calculate the vertical bounds of the label text
            float textHeight = data.height;
            // Half of topPadding + height + bottomPadding; e.g. height 14 with no padding gives 7,
            // so the box spans position - 7 to position + 7.
            float leftMargin = (data.padding.topPadding + textHeight + data.padding.bottomPadding) / 2;

            float leftEdge = position - leftMargin;
            float rightEdge = position + leftMargin;

            // With clipping, a box that starts below 0 is moved to start at 0, and one that ends
            // past width is moved back to end at width; e.g. position 3 with half 7 gives -4..10,
            // which becomes 0..14. A box longer than width ends up moved by the second step.
            if (clipped) {

                if (leftEdge < 0) {

                    rightEdge -= leftEdge;
                    leftEdge = 0;
                }

                if (rightEdge > width) {

                    float difference = (rightEdge - width);

                    leftEdge -= difference;
                    rightEdge -= difference;
                }
            }

            // The box spans x from 0 to rowHeight and y from leftEdge to rightEdge.
            bounds[index++] = 0;
            bounds[index++] = leftEdge;
            bounds[index++] = rowHeight;
            bounds[index++] = rightEdge;
        }
    }
}
