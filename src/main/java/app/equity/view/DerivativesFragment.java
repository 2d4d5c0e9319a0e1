/*
 * Shows a futures-mode watchlist page and an HKEX futures page in one pager, and keeps the pager,
 * the title select view and the drawer select view on the same index. onCreateView binds the
 * views, onViewCreated wires the listeners, creates the child pages and attaches the adapter, and
 * onResume fills both select views and reapplies the drawer state. selectedIndex is the shared
 * state: swipes, select-view picks and onDataChanged write it, and the pager and select views are
 * set from it. onDestroyView detaches the listeners and the adapter before the base teardown.
 */
package app.equity.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.action.BaseRecord;
import app.base.ActionClickListener;
import app.base.FragmentListAdapter;
import app.cache.DeferredTask;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.table.BaseFragment;
import app.ui3.TextSelectListener;
import app.ui3.ViewClickDispatcher;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Derivatives info: the derivatives watchlist and the HKEX futures list in one pager, chosen from the title or the
 * drawer select view. The edit button switches the title between the closed and the open layout; with the drawer
 * open the watchlist is in edit mode (DeferredTask kind 9 applies the state).
 */
public class DerivativesFragment extends BaseFragment implements TextSelectListener, ScreenCallback {
    /**
     * The first tab holds the watchlist page, because it is added to the pending list first.
     */
    public static final int initialIndex = 0;

    public final DerivativesViews viewHolder = new DerivativesViews(0);
    /**
     * Kept in the fragment, not the view, so it outlives view recreation and is restored to the
     * pager and select views.
     */
    public int selectedIndex = initialIndex;
    public WorkspaceFragment watchlistFragment;
    public WorkspaceFragment futuresFragment;
    /**
     * Holds the last state passed to updateDrawerState and starts closed.
     */
    public boolean drawerOpen = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.derivatives_comp_ctrl, viewGroup, false);
        // The root is kept so that onViewCreated can detach the drawer layout from it.
        this.childHandler.container = (ViewGroup) view;
        viewHolder.menuButton = view.findViewById(IdRes.btn_Menu);
        viewHolder.searchButton = view.findViewById(IdRes.btn_Search);
        viewHolder.backButton = view.findViewById(IdRes.btn_Back);
        viewHolder.editButton = view.findViewById(IdRes.btn_Edit);
        // The full title is the closed layout, the compact one (edit mode) the open layout.
        viewHolder.closedLayout = view.findViewById(IdRes.viewTitle);
        viewHolder.openLayout = view.findViewById(IdRes.viewTitleCompact);
        viewHolder.selectView = view.findViewById(IdRes.view_select);
        viewHolder.contentPager = view.findViewById(IdRes.view_CompContent);
        viewHolder.drawerLayout = view.findViewById(IdRes.viewDrawer);
        viewHolder.drawerTitle = view.findViewById(IdRes.lbl_DrawerTitle);
        viewHolder.drawerSelectView = view.findViewById(IdRes.viewDrawerSelect);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewHolder.menuButton.setOnClickListener(new ActionClickListener(4, this));
        viewHolder.searchButton.setOnClickListener(new ClickDispatcher(3, this));
        viewHolder.editButton.setOnClickListener(new ViewClickDispatcher(2, this));
        viewHolder.backButton.setOnClickListener(new ClickDispatcher2(3, this));
        // The drawer layout leaves the page's view tree but stays referenced in viewHolder.
        childHandler.container.removeView(viewHolder.drawerLayout);
        ((UCTextSelectView) viewHolder.selectView).mode = 3;
        ((UCTextSelectView) viewHolder.selectView).listener = this;
        ((UCTextSelectView) viewHolder.drawerSelectView).dirty = true;
        ((UCTextSelectView) viewHolder.drawerSelectView).mode = 2;
        ((UCTextSelectView) viewHolder.drawerSelectView).listener = this;

        // The pages are created once and kept across view recreation; the order of addPending is the tab order.
        if (watchlistFragment == null) {
            watchlistFragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.Watchlist, PageMode.Futures, true);
            // Setting callback makes this fragment receive the child page's callbacks.
            watchlistFragment.callback = this;
            addPending(watchlistFragment, Boolean.FALSE);
        }
        if (futuresFragment == null) {
            futuresFragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.Futures, PageMode.HKEx, true);
            futuresFragment.callback = this;
            addPending(futuresFragment, Boolean.FALSE);
        }
        FragmentViewPager pager = (FragmentViewPager) viewHolder.contentPager;
        // With saving off, the pager restores no state of its own, and selectedIndex alone decides
        // the page.
        pager.setSaveEnabled(false);
        // A new adapter is built on each view creation and released again in onDestroyView.
        pager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pendingFragments));
        pager.setCurrentItem(selectedIndex);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe updates selectedIndex and both select views, so all three stay in step.
                selectedIndex = position;
                ((UCTextSelectView) viewHolder.selectView).setSelected(position);
                ((UCTextSelectView) viewHolder.drawerSelectView).setSelected(position);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        ArrayList<String> selections = new ArrayList<>();
        // The labels follow pager order: 0 is the watchlist and 1 is HKEX futures.
        selections.add(AppHelper.getStringRes(StringRes.TT_DERIVATIVES_WL));
        selections.add(AppHelper.getStringRes(StringRes.TT_DERIVATIVES_HKEX));
        ((UCTextSelectView) viewHolder.selectView).setSelections(selections);
        ((UCTextSelectView) viewHolder.selectView).setSelected(selectedIndex);
        ((UCTextSelectView) viewHolder.drawerSelectView).setSelections(selections);
        ((UCTextSelectView) viewHolder.drawerSelectView).setSelected(selectedIndex);
        // force makes each resume reapply the closed state, even when drawerOpen is already false.
        updateDrawerState(false, true);
    }

    @Override
    public final void onDestroyView() {
        ((UCTextSelectView) viewHolder.selectView).listener = null;
        ((UCTextSelectView) viewHolder.drawerSelectView).listener = null;
        ((FragmentViewPager) viewHolder.contentPager).setAdapter(null);
        // The listeners and adapter are cleared first so that the destroyed views stop calling
        // into this fragment.
        super.onDestroyView();
    }

    /** The watchlist module shows the first tab, the HKEX futures module the second; Derivatives Info keeps the last one. */
    @Override
    public final void onDataChanged(Object obj) {
        // Other ids leave the index unchanged. A new value takes effect when onViewCreated or
        // onResume next sets the pager or select views from it.
        if (obj == ModuleId.DerivativesWatchlist) this.selectedIndex = 0;
        if (obj == ModuleId.FuturesHKEX) this.selectedIndex = 1;
    }

    @Override
    public final void onSelectChanged(UCTextSelectView selectView, int index) {
        // An index past the last page skips the move, so with two pages index 2 does nothing, but
        // the drawer content is still cleared. A move fires the page listener, which stores the
        // index.
        if (index < this.pendingFragments.size()) ((FragmentViewPager) viewHolder.contentPager).setCurrentItem(index, true);
        if (delegate.rootActivity != null) delegate.rootActivity.setDrawerContent(null, false);
    }

    @Override
    public final void onModuleSelected(ModuleId id, BaseRecord item) {
        // Module picks are handed on to the activity unchanged.
        this.dispatchToActivity(id, item);
    }

    /**
     * These overrides do nothing in this fragment.
     */
    @Override public final void setBusy(boolean busy) {}
    @Override public final void onCancel() {}
    @Override public final void onDismiss() {}
    @Override public final void onRefresh() {}
    @Override public final void setWorkspace(WorkspaceFragment content) {}
    @Override public final void onPageOpened(PageId screen, PageMode mode, String title) {}
    @Override public final void onDateChanged(Date date, boolean committed) {}

    /**
     * A state equal to the current one is applied again only when force is set.
     */
    public final void updateDrawerState(boolean open, boolean force) {
        // Example: with drawerOpen false, updateDrawerState(false, false) returns at once, while
        // updateDrawerState(false, true) stores false and posts the task again.
        if (this.drawerOpen == open && !force) {
            return;
        }
        this.drawerOpen = open;
        // The state is stored before posting, so it is already in place when the task runs on the
        // UI thread.
        AppHelper.runOnUiThread(new DeferredTask(9, this));
    }
}
