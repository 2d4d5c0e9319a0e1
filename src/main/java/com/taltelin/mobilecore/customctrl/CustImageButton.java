package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the custom controls; layouts and code name it where a plain ImageButton is meant.
 * Its art is a plain placeholder, so it draws its word (the layout's contentDescription) over it,
 * dark on a light ground and white on a dark or see-through one, with a halo of the other.
 */
public class CustImageButton extends ImageButton
{
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap groundPixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private final Canvas probe = new Canvas(groundPixel);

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
        // The ground: its background's colour at its centre (the framework's button is #D6D7D7 in the light themes, #5A595B in the dark)
        groundPixel.eraseColor(Color.TRANSPARENT);
        probe.save();
        probe.translate(-getWidth() / 2, -getHeight() / 2);
        if (getBackground() != null) getBackground().draw(probe);
        probe.restore();
        int ground = groundPixel.getPixel(0, 0);
        boolean light = Color.alpha(ground) >= 128 && Color.luminance(ground) > 0.2f;
        wordPaint.setColor(light ? 0xFF1E1E1E : Color.WHITE);
        wordPaint.setShadowLayer(3, 0, 0, light ? Color.WHITE : Color.BLACK);
        float y = getHeight() / 2f - (wordPaint.descent() + wordPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, wordPaint);
    }
}
