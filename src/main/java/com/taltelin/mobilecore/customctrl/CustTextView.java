package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the custom controls, used for table cells and labels.
 */
public class CustTextView extends TextView
{
    public CustTextView(Context context)
    {
        super(context);
    }

    public CustTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
