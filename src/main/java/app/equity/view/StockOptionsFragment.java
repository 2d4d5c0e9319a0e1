/*
 * Stock options screen that shows one Watchlist page in stock-options mode inside a view pager,
 * with a tab selector and a drawer selector that both switch pages. onCreateView inflates the
 * layout and looks up the views. onViewCreated wires the buttons and selectors, creates the page
 * once and registers it with addPending, and sets an adapter over the pending pages on the pager
 * when there are any. onResume fills both selectors with a single label and selects the stored
 * index, and onPause sends the pause call to the page at that index. Choosing an entry posts a
 * PageSwitchTask to move the pager and calls setDrawerContent(null, false) on the root activity.
 */
package app.equity.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.action.BaseRecord;
import app.base.ActionClickListener;
import app.base.FragmentListAdapter;
import app.base.SelectionCallback;
import app.cache.ActionRunnable;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;
import app.res.ClickDispatcher;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.RefreshTask;
import app.resources.SettingsClickListener;
import app.resources.UiTaskRunner;
import app.table.BaseFragment;
import app.ui3.TextSelectListener;
import app.ui3.ViewClickDispatcher;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;

public class StockOptionsFragment extends BaseFragment implements TextSelectListener, ScreenCallback {
    /**
     * Views found in onCreateView. Any of them is null if the layout lacks its id.
     */
    public final DerivativesViews views = new DerivativesViews(0);

    /**
     * Current tab index. It picks the pager page, shows the edit button only at 0, names the page
     * paused in onPause, and is reset to 0 by onDataChanged. onResume reads -1 as 0.
     */
    public Integer selectedIndex = 0;
    /**
     * Built in onViewCreated over pendingFragments, and dropped in onDestroyView along with the
     * pager's adapter.
     */
    public FragmentListAdapter pagerAdapter;
    /**
     * Stock-options watchlist page. It is created once, so later views reuse it, and it goes
     * through addPending only that first time.
     */
    public WorkspaceFragment stockOptsFragment = null;
    /**
     * Last result of setContentVisible, kept so that repeated calls with the same outcome can
     * return early.
     */
    public boolean contentVisible;

    public StockOptionsFragment() {
        new ArrayList<>();
        this.contentVisible = false;
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutRes.derivatives_comp_ctrl, viewGroup, false);
        this.childHandler.container = (ViewGroup) view;

        views.menuButton = (CustImageButton) view.findViewById(IdRes.btn_Menu);
        views.searchButton = (CustImageButton) view.findViewById(IdRes.btn_Search);
        views.backButton = (CustImageButton) view.findViewById(IdRes.btn_Back);
        views.editButton = (CustImageButton) view.findViewById(IdRes.btn_Edit);
        views.titleLayout = (RelativeLayout) view.findViewById(IdRes.viewTitle);
        views.compactTitleLayout = (RelativeLayout) view.findViewById(IdRes.viewTitleCompact);

        views.selectView = (UCTextSelectView) view.findViewById(IdRes.view_select);

        views.contentPager = (FragmentViewPager) view.findViewById(IdRes.view_CompContent);

        views.drawerLayout = (RelativeLayout) view.findViewById(IdRes.viewDrawer);
        views.drawerTitle = (TextView) view.findViewById(IdRes.lbl_DrawerTitle);
        views.drawerSelectView = (UCTextSelectView) view.findViewById(IdRes.viewDrawerSelect);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Each selector loses its listener and selections and has its selection set to
        // Integer.MAX_VALUE. The pager then loses its adapter, and all of this happens before the
        // base class tears the view down.
        if (views.selectView != null) {
            ((UCTextSelectView) views.selectView).listener = null;
            ((UCTextSelectView) views.selectView).setSelections(null);
            ((UCTextSelectView) views.selectView).setSelected(Integer.MAX_VALUE);
        }
        if (views.drawerSelectView != null) {
            ((UCTextSelectView) views.drawerSelectView).listener = null;
            ((UCTextSelectView) views.drawerSelectView).setSelections(null);
            ((UCTextSelectView) views.drawerSelectView).setSelected(Integer.MAX_VALUE);
        }
        if (pagerAdapter != null) pagerAdapter = null;
        if (views.contentPager != null) {
            ((FragmentViewPager) views.contentPager).setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        // Pauses the page at the current index and resumes none (-1), before the base class
        // pauses.
        this.setActiveTab(this.selectedIndex, -1);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Both selectors get the same one-label list.
        ArrayList selections = new ArrayList();
        selections.add(AppHelper.getStringRes(StringRes.TT_STOCKOPTS_WL));
        // -1 falls back to 0. Any other value is used as it is.
        int sel = (selectedIndex != -1)? selectedIndex : 0;
        if (views.selectView != null) {
            ((UCTextSelectView) views.selectView).setSelections(selections);
            ((UCTextSelectView) views.selectView).setSelected(sel);
        }

        if (views.drawerSelectView != null) {
            ((UCTextSelectView) views.drawerSelectView).setSelections(selections);
            ((UCTextSelectView) views.drawerSelectView).setSelected(sel);
        }

        // Posted on the root view, so the task runs on the UI thread after onResume returns.
        childHandler.container.post(new UiTaskRunner(8, this));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        if (views.menuButton != null)
            views.menuButton.setOnClickListener(new SettingsClickListener(2, this));

        if (views.searchButton != null)
            views.searchButton.setOnClickListener(new ActionClickListener(6, this));

        if (views.editButton != null)
            ((CustImageButton) views.editButton).setOnClickListener(new ClickDispatcher(5, this));

        if (views.backButton != null)
            ((CustImageButton) views.backButton).setOnClickListener(new ViewClickDispatcher(3, this));

        // The drawer layout is taken out of the inflated tree but stays referenced in views. Its
        // selector is still wired below.
        if (views.drawerLayout != null) childHandler.container.removeView((RelativeLayout) views.drawerLayout);

        // The tab selector uses mode 3, and the drawer selector uses mode 2 and is marked dirty.
        // Both report choices to onSelectChanged.
        if (views.selectView != null) {
            ((UCTextSelectView) views.selectView).mode = 3;
            ((UCTextSelectView) views.selectView).listener = this;
        }

        if (views.drawerSelectView != null) {
            ((UCTextSelectView) views.drawerSelectView).dirty = true;
            ((UCTextSelectView) views.drawerSelectView).mode = 2;
            ((UCTextSelectView) views.drawerSelectView).listener = this;
        }

        if (this.stockOptsFragment == null) {
            // Passed as createPage's third argument, as MainFragment also passes true for its
            // pages.
            boolean preloaded = true;
            this.stockOptsFragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.Watchlist, PageMode.StockOpts, preloaded);
            this.stockOptsFragment.callback = this;
            // The pager adapter below is built only when pendingFragments is non-empty, so this
            // registration is what lets the pager get one.
            addPending(this.stockOptsFragment, Boolean.FALSE);
        }

        if (this.views.searchButton != null)
            this.views.searchButton.setVisibility(View.INVISIBLE);

        // The edit button shows only on tab 0 and is GONE, taking no space, on the others. The
        // search button above stays INVISIBLE and keeps its space.
        if (this.views.editButton != null)
            ((CustImageButton) views.editButton).setVisibility(selectedIndex != 0? View.GONE : View.VISIBLE);

        if (this.views.contentPager != null && this.pendingFragments.size() > 0) {
            // setSaveEnabled(false) stops the pager from saving its own state, so a recreated
            // pager opens at selectedIndex. Page changes come back through a SelectionCallback.
            this.pagerAdapter = new FragmentListAdapter(this.getChildFragmentManager(), this.pendingFragments);
            ((FragmentViewPager) this.views.contentPager).setSaveEnabled(false);
            ((FragmentViewPager) this.views.contentPager).setAdapter(this.pagerAdapter);
            ((FragmentViewPager) this.views.contentPager).setCurrentItem(selectedIndex);
            ((FragmentViewPager) this.views.contentPager).addOnPageChangeListener(new SelectionCallback(2, this));
        }
    }


    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        this.flushPending();
        if (this.stockOptsFragment != null) this.stockOptsFragment = null;
    }

    @Override
    public final void onDataChanged(Object obj) {
        // Only a ModuleId whose ordinal is 9 resets the selection to the first tab. Other values
        // and non-ModuleId objects change nothing.
        if (obj instanceof ModuleId) {
            if (((ModuleId) obj).ordinal() == 9)
                this.selectedIndex = 0;
        }
    }

    @Override
    public final void onSelectChanged(UCTextSelectView selectView, int index) {
        // The index is checked against pendingFragments now, and again by PageSwitchTask when it
        // runs, since the list can change in between. The drawer content is reset whether or not
        // the page changes.
        if (index < this.pendingFragments.size())
            AppHelper.runOnUiThread(new PageSwitchTask(this, index));
        if (delegate.rootActivity != null)
            delegate.rootActivity.setDrawerContent(null, false);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void setBusy(boolean flag) {
    }

    @Override
    public final void setWorkspace(WorkspaceFragment fragment) {
    }

    @Override
    public final void onModuleSelected(ModuleId id, BaseRecord item) {
        this.dispatchToActivity(id, item);
    }


    @Override
    public final void onDismiss() {

    }


    @Override
    public final void onDateChanged(Date date, boolean flag) {
    }

    @Override
    public final void onPageOpened(PageId pageId, PageMode pageMode, String str) {
    }


    public static final int defaultSelection = 0;

    /**
     * Go through the tabs and trigger resume or pause on the tab fragments.
     * A tab index of -1 skips that step.
     */
    public final void setActiveTab(int pauseTab, int resumeTab) {
        // Resume runs before pause, and an index with no pending fragment (getPendingFragment
        // returns null) is skipped. For example, onPause passes (selectedIndex, -1), so only the
        // current page is paused.
        if (resumeTab > -1) {
            WorkspaceFragment fragmentToResume = this.getPendingFragment(resumeTab);
            if (fragmentToResume != null)
                fragmentToResume.onResumeUI();
        }

        if (pauseTab > -1) {
            WorkspaceFragment fragmentToPause = this.getPendingFragment(pauseTab);
            if (fragmentToPause != null)
                fragmentToPause.onPauseUI();
        }
    }

    public final void setContentVisible(boolean showContent, boolean force) {
        // Content is visible only on tab 0 and only when showContent is true. For example,
        // selectedIndex 1 with showContent true gives false. Unless force is set, an unchanged
        // result returns early. Otherwise the new state is stored and two UI tasks with code 10
        // are queued in order.
        boolean isVisible = this.selectedIndex == 0
                && showContent;
        if (!force && isVisible == this.contentVisible)
            return; // no change

        this.contentVisible = isVisible;

        AppHelper.runOnUiThread(new RefreshTask(10, this));
        AppHelper.runOnUiThread(new ActionRunnable(10, this));
    }
}
