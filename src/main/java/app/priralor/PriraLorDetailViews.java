package app.priralor;


import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

/**
 * View references for PriraLorDetailFragment. Fields stay null until onCreateView, and pager,
 * pageChangeListener and menuView are set back to null in onDestroyView.
 */
public final class PriraLorDetailViews {
    public CustPageIndicator pageIndicator;
    public ViewPager2 pager;
    public CustImageButton backButton;
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public TextView exchangeLabel2;
    public UCMenuView menuView;
    public ViewPager2.OnPageChangeCallback pageChangeListener;

    public PriraLorDetailViews() {}
}
