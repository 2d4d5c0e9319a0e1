package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the custom controls; layouts and code name it where a plain ImageButton is meant.
 * Its art is a plain placeholder, so it draws its word (the layout's contentDescription) over it.
 */
public class CustImageButton extends ImageButton
{
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustImageButton(Context context)
    {
        super(context);
    }

    public CustImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null || word.length() == 0) return;
        String text = word.toString();
        float density = getResources().getDisplayMetrics().scaledDensity;
        wordPaint.setTextSize(13 * density);
        wordPaint.setFakeBoldText(true);
        float fit = (getWidth() - 4) / wordPaint.measureText(text);
        if (fit < 1) wordPaint.setTextSize(wordPaint.getTextSize() * fit);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setShadowLayer(3, 0, 0, Color.BLACK);
        float y = getHeight() / 2f - (wordPaint.descent() + wordPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, wordPaint);
    }
}
