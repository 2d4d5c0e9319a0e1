/*
 * Measures and places labels side by side along x. measureLabels pools one PooledLabel per text
 * and sets the height to the padded font height. layoutLabels centres each label's padded width on
 * its tick pixel and can shift it inside width. It then writes a box from y 0 to rowHeight into
 * positions.
 */
package chart.axis;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import com.scichart.core.model.FloatValues;

import java.util.ArrayList;
import java.util.List;

public final class VerticalLabelLayout extends LabelSeriesBase {

    public VerticalLabelLayout() {
        super();
    }

    @Override
    public void measureLabels(List source, TextPaint paint, Paint.FontMetricsInt metrics, LabelPadding padding) {

        float textHeight = (metrics.bottom - metrics.top);

        final int count = source.size();

        ArrayList<PooledLabel> labels = this.labels;
        labels.ensureCapacity(count);

        for (int i = 0; i < count; i++) {

            CharSequence text = (CharSequence) source.get(i);

            float textWidth = Layout.getDesiredWidth(text, paint);

            PooledLabel pool = PooledLabel.obtain(text, textWidth, textHeight, padding);
            labels.add(pool);
        }

        this.width = 0;
        // Truncated to int and the width stays 0; e.g. a font height of 14.5 with no top or bottom
        // padding gives 14.
        this.height = (int) (padding.topPadding + textHeight + padding.bottomPadding);
    }

    /**
     * The first argument is the clip length and the second the box height, the reverse of
     * HorizontalLabelLayout's parameter order.
     */
    @Override
    public void layoutLabels(int width, int rowHeight, AxisContext axis) {

        float[] positions = axis.getValuesModifier().getHolder().yValues.getItemsArray();

        ArrayList<PooledLabel> labels = this.labels;

        final int count = labels.size();

        FloatValues boundsContainer = this.positions;
        boundsContainer.setSize(count * 4);

        float[] bounds = boundsContainer.getItemsArray();

        boolean clipped = axis.isClipped();
        float offset = axis.getOffset();

        int index = 0;

        for (int i = 0; i < count; i++) {

            // Truncated to whole pixels after the axis offset is subtracted.
            int position = (int) (positions[i] - offset);

            PooledLabel data = labels.get(i);

            LabelPadding padding = data.padding;
            // e.g. padding 5 on each side and text 30 wide give 40, so the box spans position - 20
            // to position + 20.
            float totalWidth = padding.leftPadding + data.width + padding.rightPadding;

            float leftEdge = position - (totalWidth / 2f);
            float rightEdge = position + (totalWidth / 2f);

            // e.g. with a 40-wide box and width 100, position 10 gives -10..30, which moves to
            // 0..40, and position 95 gives 75..115, which moves to 60..100.
            if (clipped) {

                if (leftEdge < 0) {

                    rightEdge -= leftEdge;
                    leftEdge = 0;
                }

                if (rightEdge > width) {

                    final float difference = rightEdge - width;

                    rightEdge -= difference;
                    leftEdge -= difference;
                }
            }

            // The box spans x from leftEdge to rightEdge and y from 0 to rowHeight.
            bounds[index++] = leftEdge;
            bounds[index++] = 0;
            bounds[index++] = rightEdge;
            bounds[index++] = rowHeight;
        }
    }
}
