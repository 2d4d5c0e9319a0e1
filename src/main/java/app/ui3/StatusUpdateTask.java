/*
 * Updates status or splash views from a single Runnable, with kind set by the constructor used.
 * target is typed as KeyEvent.Callback, which both View and Activity implement, so it can hold
 * either one. Kind 0 colors a status view's background and shows or hides its labels from two
 * flags. Kind 1 sets a splash label's color and text and a progress value.
 */
package app.ui3;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.splash.ViewHolder;
import app.portfolio2.PortfolioCellHolder;
import android.view.View;

public final class StatusUpdateTask implements Runnable {

    public final int kind;
    public final KeyEvent.Callback target;
    public final int value;
    public final Object first;
    public final Object second;

    public StatusUpdateTask(UCStatusView statusView, int color, Boolean flag, Boolean flag2) {
        this.kind = 0;
        this.target = statusView;
        this.value = color;
        this.first = flag;
        this.second = flag2;
    }

    /**
     * first must be a color string that Color.parseColor accepts, such as "#RRGGBB", or run throws
     * IllegalArgumentException. value is the progress.
     */
    public StatusUpdateTask(SplashBaseActivity target, String string, String string2, int val) {
        this.kind = 1;
        this.target = target;
        this.first = string;
        this.second = string2;
        this.value = val;
    }

    @Override
    public void run() {
        Boolean flag;
        switch (kind) {
            case 1:
                SplashBaseActivity activity = (SplashBaseActivity)target;
                String color = (String) first;
                String displayedMessage = (String) second;
                ViewHolder vh = activity.splashViews;
                TextView label = vh.label;
                if (label != null) {
                    label.setTextColor(Color.parseColor(color));
                    label.setText(displayedMessage);
                }
                // header must be a ProgressBar when present.
                ProgressBar header = (ProgressBar) vh.header;
                if (header != null) {
                    header.setProgress(value);
                    break;
                }
                break;
            case 0:
                UCStatusView statusView = (UCStatusView)target;
                Boolean flag2 = (Boolean)first;
                flag = (Boolean)second;

                PortfolioCellHolder holder = statusView.views;
                if (holder.background != null) {
                    holder.background.setBackgroundColor(value);
                    holder.background.setVisibility(flag2 && !flag ? View.INVISIBLE : View.VISIBLE);
                }
                if (holder.connectLabel != null) {
                    holder.connectLabel.setVisibility(flag2 ? View.INVISIBLE : View.VISIBLE);
                }
                if (holder.copyrightView != null) {
                    holder.copyrightView.setVisibility(flag2 ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }

    }
}
