/*
 * Plain holder for the browser screen's views: filled by BrowserFragment.onCreateView, read by its
 * web clients, with every field starting null.
 */
package app.table;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class BrowserViews {
    public View backButton;
    public TextView titleText;
    public View progressBar;
    public View titleImage;
    public RelativeLayout titleBar;
    public View webView;
	
	public BrowserViews(int flag) {
		switch (flag) {
		default:
			titleText = null;
			titleImage = null;
			titleBar = null;
			backButton = null;
			webView = null;
			progressBar = null;
			break;
		}
	}
}
