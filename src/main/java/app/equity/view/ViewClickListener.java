package app.equity.view;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import app.orderdetail.OrderDetailFragment;

/**
 * Click handler by kind. Kind 0: the EquityCompFragment menu button opens the root drawer with
 * the fragment's drawer layout (as DerivativesFragment2 closes it with setDrawerContent(null)).
 * Kind 4: the order detail page's executions tab.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                EquityCompFragment fragment = (EquityCompFragment) target;
                RootBaseActivity root = fragment.delegate.rootActivity;
                if (root != null) root.setDrawerContent(fragment.viewHolder.drawerLayout, true);
                break;
            }
            case 4: {
                // The order detail page's executions tab shows the pager's first page.
                ViewPager2 pager = ((OrderDetailFragment) target).views.pager;
                if (pager != null) pager.setCurrentItem(0);
                break;
            }
            default:
                throw new IllegalStateException("ViewClickListener kind " + kind + " is not written yet");
        }
    }
}
