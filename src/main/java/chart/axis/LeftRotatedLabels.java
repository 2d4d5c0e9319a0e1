/*
 * Draws one label turned a quarter turn counter-clockwise so it reads bottom to top. It uses the
 * paint and swapped measurements from TextLabelBase.
 */
package chart.axis;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class LeftRotatedLabels extends TextLabelBase {

    public final SpannableStringBuilder builder = new SpannableStringBuilder();
    public final DynamicLayout layout = new DynamicLayout(builder, textPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

    @Override
    public void drawText(Canvas canvas, CharSequence text) {

        SpannableStringBuilder builder = this.builder;

        try {

            canvas.save();

            // Moves the origin to the bottom-left corner and rotates by -90 degrees, so the text
            // runs up from there; e.g. on a 20 by 100 canvas the text starts at (0,100).
            canvas.translate(0, canvas.getHeight());
            canvas.rotate(-90.0f);

            builder.append(text);

            DynamicLayout layout = this.layout;
            layout.draw(canvas);

        } finally {

            // Clearing and restoring in finally leave the builder empty and the canvas matrix as
            // it was, even if drawing throws.
            builder.clear();

            canvas.restore();
        }
    }
}
