/*
 * Sets a status view's mode label text, background and text color in one step, and does nothing
 * when the label is absent.
 */
package app.ui3;

import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.util.AppHelper;

public final class StatusTextUpdateTask implements Runnable {

    public final UCStatusView statusView;
    public final String text;
    public final int backgroundRes;
    public final int textColor;

    public StatusTextUpdateTask(UCStatusView statusView, String string, int backgroundRes, int textColor) {
        this.statusView = statusView;
        this.text = string;
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
    }

    @Override
    public void run() {
        TextView statusTextView = statusView.views.modeLabel;
        if (statusTextView != null) {
            statusView.setTextOrHide(statusTextView, text);
            // backgroundRes goes through AppHelper.getThemeResource before use. textColor is a
            // color value, not a resource id.
            statusTextView.setBackgroundResource(AppHelper.getThemeResource(backgroundRes));
            statusTextView.setTextColor(textColor);
        }
    }
}
