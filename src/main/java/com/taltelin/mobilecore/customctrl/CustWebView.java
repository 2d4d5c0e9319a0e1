package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of the custom controls (the chart page).
 */
public class CustWebView extends WebView
{
    public CustWebView(Context context)
    {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
