package app.login;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.settings.MarketState;

/**
 * The data-usage switch page: showDataUsage mirrors MarketState.showDataUsage (the saved user
 * preference); app.chart3.ClickDispatcher 10 flips it from toggleButton and ActionRunnable 20
 * redraws the switch. The agreement notice after a login (LoginDialog) is this page shown as a dialog.
 */
public class DataUsageFragment extends DialogFragment {
    public final MarketState marketState = MarketState.getInstance();
    public boolean showDataUsage = marketState.showDataUsage;
    public Activity activity = null;
    public View toggleButton = null;
}
