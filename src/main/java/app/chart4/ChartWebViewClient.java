/*
 * WebViewClient for the chart WebView that never substitutes a response: both
 * shouldInterceptRequest overloads return null, so the WebView loads each resource itself.
 */
package app.chart4;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import app.base.ViewUpdateTask;
import app.util.AppHelper;

public final class ChartWebViewClient extends WebViewClient {

    public final ChartFragment panel;

    public ChartWebViewClient(ChartFragment panel) {
        super();
        this.panel = panel;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * On API 21 and later, every intercepted resource request builds a javascript:setChartURL call
     * carrying the connection model's info session id. The call is handed to ViewUpdateTask, which
     * runs it on the activity's UI thread.
     */
    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Locale locale = Locale.US;
        Object[] args = new Object[1];
        int defaultFlag = ChartFragment.defaultFlag;
        args[0] = panel.connectionModel.getInfoSessionId();
        // The format uses Locale.US, and %s inserts the session id's string form without quotes.
        String expr = String.format(locale, "javascript:setChartURL(%s)", args);
        AppHelper.runOnUiThread(new ViewUpdateTask(this, expr, 9), panel.activity);
        return null;
    }

}
