package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;
import app.res.ColorRes2;
import app.util.AppHelper;

/**
 * Image button of the custom controls; layouts and code name it where a plain ImageButton is meant.
 * Its art is a plain placeholder, so it draws its word (the layout's contentDescription) over it,
 * on a band of its ground's colour (the picture under the word would give it a second ground),
 * dark on a light ground and white on a dark one, with a halo of the other.
 */
public class CustImageButton extends ImageButton
{
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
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
        // over the theme's page colour, which a see-through background shows
        groundPixel.eraseColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        probe.save();
        probe.translate(-getWidth() / 2, -getHeight() / 2);
        if (getBackground() != null) getBackground().draw(probe);
        probe.restore();
        int ground = groundPixel.getPixel(0, 0);
        boolean light = Color.luminance(ground) > 0.2f;
        wordPaint.setColor(light ? 0xFF1E1E1E : Color.WHITE);
        wordPaint.setShadowLayer(3, 0, 0, light ? Color.WHITE : Color.BLACK);
        float y = getHeight() / 2f - (wordPaint.descent() + wordPaint.ascent()) / 2f;
        float half = wordPaint.measureText(text) / 2f + 2;
        bandPaint.setColor(ground);
        canvas.drawRect(getWidth() / 2f - half, y + wordPaint.ascent(), getWidth() / 2f + half, y + wordPaint.descent(), bandPaint);
        canvas.drawText(text, getWidth() / 2f, y, wordPaint);
    }
}
