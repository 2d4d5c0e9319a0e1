package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that paints its background and text in one colour pair per state: normal, pressed
 * (highlight) and disabled.
 */
public class CustButton extends Button
{
    /**
     * Sentinel for "not set": a state whose colour holds it keeps what the button shows.
     */
    private static final int DEFAULT_VALUE = Integer.MIN_VALUE;

    public int bgColor = DEFAULT_VALUE, fgColor = DEFAULT_VALUE;
    public int highlightBgColor = DEFAULT_VALUE, highlightFgColor = DEFAULT_VALUE;
    public int disabledBgColor = DEFAULT_VALUE, disabledFgColor = DEFAULT_VALUE;
    /**
     * False while the framework constructor runs drawableStateChanged, before the fields above hold
     * their sentinels.
     */
    private boolean ready;

    public CustButton(Context context)
    {
        super(context);
        ready = true;
    }

    public CustButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ready = true;
    }

    /**
     * @param color background when not pressed
     * @param highlightColor background while pressed
     */
    public void setBackgroundColors(int color, int highlightColor)
    {
        this.bgColor = color;
        this.highlightBgColor = highlightColor;
        drawableStateChanged();
    }

    /**
     * @param color text colour when not pressed
     * @param highlightColor text colour while pressed
     */
    public void setTextColors(int color, int highlightColor)
    {
        this.fgColor = color;
        this.highlightFgColor = highlightColor;
        drawableStateChanged();
    }

    public void setHighlightColors(int bg, int fg)
    {
        this.highlightBgColor = bg;
        this.highlightFgColor = fg;
        drawableStateChanged();
    }

    public void setDisabledColors(int bg, int fg)
    {
        this.disabledBgColor = bg;
        this.disabledFgColor = fg;
        drawableStateChanged();
    }

    /**
     * Applies the colour pair of the current state: disabled first, then pressed, else normal.
     */
    @Override
    public void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (!ready)
            return;
        int bg = bgColor, fg = fgColor;
        if (!isEnabled())
        {
            bg = disabledBgColor;
            fg = disabledFgColor;
        }
        else if (isPressed())
        {
            bg = highlightBgColor;
            fg = highlightFgColor;
        }
        if (bg != DEFAULT_VALUE)
            setBackgroundColor(bg);
        if (fg != DEFAULT_VALUE)
            setTextColor(fg);
    }
}
