/*
 * Measures and draws one unrotated label. measureText applies a TextStyle to a shared TextPaint
 * and stores the text's advance width and the font height. drawText puts the text into a reusable
 * builder that backs a DynamicLayout, draws it, then empties the builder. Because the layout uses
 * textPaint, drawText draws with the settings from the last measureText call.
 */
package chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import app.render.TextStyle;

public final class HorizontalTextLabels extends AxisLabelBase {

    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * A width of Integer.MAX_VALUE means text wraps only at explicit line breaks. The layout
     * follows edits to builder, so drawText only has to change the builder.
     */
    public final DynamicLayout layout = new DynamicLayout(builder, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

    @Override
    public void measureText(CharSequence text, TextStyle style) {

        TextPaint paint = textPaint;

        paint.setTypeface(style.typeface);
        paint.setColor(style.color);
        paint.setTextSize(style.textSize);

        Paint.FontMetricsInt metrics = fontMetrics;
        paint.getFontMetricsInt(metrics);

        // The height comes from the font metrics (bottom - top), so it is the same for any text in
        // this style.
        int measuredHeight = Math.round((metrics.bottom - metrics.top));
        int measuredWidth = Math.round(Layout.getDesiredWidth(text, paint));

        this.width = measuredWidth;
        this.height = measuredHeight;
    }

    @Override
    public void drawText(Canvas canvas, CharSequence text) {

        SpannableStringBuilder builder = this.builder;

        try {

            builder.append(text);

            DynamicLayout layout = this.layout;
            layout.draw(canvas);

        } finally {

            // Clearing in finally leaves the builder empty for the next call even if drawing
            // throws.
            builder.clear();
        }
    }
}
