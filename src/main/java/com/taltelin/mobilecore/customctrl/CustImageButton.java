package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button of the custom controls; layouts and code name it where a plain ImageButton is meant.
 */
public class CustImageButton extends ImageButton
{
    public CustImageButton(Context context)
    {
        super(context);
    }

    public CustImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
