package app.equity.view;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Filled by EquityCompFragment.onCreateView. A field is null when the layout lacks its id, since
 * findViewById returns null then.
 */
public final class EquityViews {
    public RelativeLayout titleLayout;

    public RelativeLayout compactTitleLayout;

    /* DRAWER */

    public RelativeLayout drawerLayout;
    public UCTextSelectView drawerSelectView;


    public CustImageButton menuButton;

    public CustImageButton searchButton;

    public CustImageButton backButton;

    public CustImageButton editButton;

    public UCTextSelectView selectView;

    public FragmentViewPager contentPager;

    public EquityViews() {
    }
}
