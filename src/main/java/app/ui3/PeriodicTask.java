package app.ui3;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.TimerTask;

import app.base.DataObserver;
import app.profile.UserProfileFragment;
import app.quote4.QuotePageFragment;
import app.stocktable.AutoPortfolioView;
import app.table2.CellGrid;
import app.util.AppHelper;

/**
 * A TimerTask whose kind picks both the target type and the action. The task runs on the Timer's
 * thread; kind 2 posts its pager change to the UI thread. Any kind other than 0 to 3 treats the
 * target as an AutoPortfolioView.
 */
public final class PeriodicTask extends TimerTask
{

    public final int kind;
    public final DataObserver target;

    public PeriodicTask(DataObserver dataObserver, int val)
    {
        super();
        this.kind = val;
        this.target = dataObserver;
    }

    @Override
    public void run()
    {
        switch (kind) {
            default:
                CellGrid portfolioSpec = AutoPortfolioView.portfolioSpec;
                ((AutoPortfolioView)target).updateCountLabel();
                break;
            case 3:
                UserProfileFragment fragment = (UserProfileFragment)target;
                int i2 = UserProfileFragment.DEFAULT_ROW;
                fragment.updateVersionLabel();
                break;
            case 2:
                // Disable paging swipes while the mini chart is being touched.
                boolean flag = !UCChartMiniView.isTouching;
                QuotePageFragment quotePageFragment = (QuotePageFragment)target;
                // The pager is read and changed on the UI thread only, so this part is posted there.
                AppHelper.runOnUiThread(() -> {
                    ViewPager2 viewPager2 = (ViewPager2)quotePageFragment.viewHolder.pairHost;
                    // The pager is updated only when the value actually changes, which avoids
                    // redundant calls on every tick.
                    if (viewPager2 != null && flag != viewPager2.isUserInputEnabled()) {
                        viewPager2.setUserInputEnabled(flag);
                    }
                });
                break;
            case 1:
                // Kind 1 requires the target to be a UCChartMiniView.
                UCChartMiniView.loadTicks((UCChartMiniView)target);
                break;
            case 0:
                UCStatusView statusView = (UCStatusView)target;
                final int i1 = UCStatusView.DEFAULT_STATE;
                statusView.updateLimitLabel();
        }
    }
}
