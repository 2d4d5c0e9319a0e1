/*
 * Reacts to ViewPager page changes for one of three owners chosen by kind. For a FragmentViewPager
 * it records the selected position, and it records the scrolled position whenever a page sits
 * exactly in place. For the two equity fragments it switches the active tab from the old
 * selectedIndex to the new page, stores the new index, refreshes visibility and keeps both select
 * views and the edit button in step. Scroll state changes are ignored.
 */
package app.base;

import android.view.View;

import app.equity.view.StockOptionsFragment;
import app.equity.view.DerivativesViews;
import app.equity.view.EquityCompFragment;
import app.equity.view.EquityViews;
import androidx.viewpager.widget.ViewPager;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * kind picks the target type: 0 is FragmentViewPager, 1 is EquityCompFragment, and any other value
 * is StockOptionsFragment. A mismatched target throws ClassCastException on the first event.
 */
public final class SelectionCallback implements ViewPager.OnPageChangeListener {

    public final int kind;

    public final Object target;

    public SelectionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // no-op
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0: {
                ((FragmentViewPager) this.target).currPosition = position;
                break;
            }
            case 1: {
                EquityCompFragment fragment = (EquityCompFragment) this.target;
                // The old index is passed before selectedIndex is overwritten, so
                // updateSelectedFragments sees both pages.
                fragment.updateSelectedFragments(fragment.selectedIndex, position);
                fragment.selectedIndex = position;
                fragment.refreshVisibility(false, true);
                // Clears the search context on every page change before reloading through
                // onDataReady.
                fragment.appState.setSearchContext(null);
                fragment.onDataReady();

                EquityViews views = fragment.viewHolder;
                UCTextSelectView select = views.selectView;
                // Either selector may be absent; whichever exists is moved to the new page so it
                // stays in step with the pager.
                if (select != null) {
                    select.setSelected(position);
                }
                select = views.drawerSelectView;
                if (select != null) {
                    select.setSelected(position);
                }
                View editBtn = views.editButton;
                if (editBtn != null) {
                    // The edit button is visible only on the first page.
                    editBtn.setVisibility(fragment.selectedIndex == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            }
            default: {
                StockOptionsFragment fragment = (StockOptionsFragment) this.target;
                // Follows the same order as the kind 1 branch, with the tab switch getting the old
                // index before it is replaced, but no search reset or data reload happens.
                fragment.setActiveTab(fragment.selectedIndex, position);
                fragment.selectedIndex = position;
                fragment.setContentVisible(false, true);

                DerivativesViews views = fragment.views;
                UCTextSelectView select = (UCTextSelectView) views.selectView;
                if (select != null) {
                    select.setSelected(position);
                }
                select = (UCTextSelectView) views.drawerSelectView;
                if (select != null) {
                    select.setSelected(position);
                }
                CustImageButton imgBtn = (CustImageButton) views.editButton;
                if (imgBtn != null) {
                    imgBtn.setVisibility(fragment.selectedIndex == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int option) {
        switch (this.kind) {
            case 0: {
                // The third argument is the pixel offset, so lastPosition is updated only when the
                // page sits exactly in place (0), and positions passed mid-drag are skipped.
                if ((option == 0) && (position != ((FragmentViewPager) this.target).lastPosition)) {
                    ((FragmentViewPager) this.target).lastPosition = position;
                }
                break;
            }
            default: {
                // no-op
            }
        }
    }
}
