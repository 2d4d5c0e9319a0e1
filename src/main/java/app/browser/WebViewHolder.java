/*
 * Holds references to the browser screen's views, all null until assigned. The web clients read
 * progressBar from here and check it for null first.
 */
package app.browser;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class WebViewHolder {
    public TextView title = null;
    public ImageView icon = null;
    public RelativeLayout container = null;
    public CustImageButton closeButton = null;
    public WebView webView = null;
    public ProgressBar progressBar = null;
    public TextView serviceLabel = null;
}
