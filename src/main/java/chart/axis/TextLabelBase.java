/*
 * Measures a label for drawing turned a quarter turn. It styles a shared TextPaint and stores the
 * font height as the width and the text's advance width as the height, the reverse of
 * HorizontalTextLabels.
 */
package chart.axis;

import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import app.render.TextStyle;

public abstract class TextLabelBase extends AxisLabelBase {

    public final TextPaint textPaint = new TextPaint();
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    @Override
    public void measureText(CharSequence text, TextStyle style) {

        TextPaint paint = textPaint;

        paint.setTypeface(style.typeface);
        paint.setColor(style.color);
        paint.setTextSize(style.textSize);

        Paint.FontMetricsInt metrics = fontMetrics;
        paint.getFontMetricsInt(metrics);

        // The axes are swapped because the rotated subclasses turn the text; e.g. text 40 wide in
        // a font 14 high measures 14 by 40.
        int measuredWidth = Math.round((metrics.bottom - metrics.top));
        int measuredHeight = Math.round(Layout.getDesiredWidth(text, paint));

        this.width = measuredWidth;
        this.height = measuredHeight;
    }
}
