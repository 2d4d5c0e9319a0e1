package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's page view pager: the base of CustViewPager and FragmentViewPager and the pager of the
 * paged screens.
 */
public class PageViewPager extends ViewPager {
    public PageViewPager(Context context) {
        super(context);
    }

    public PageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
