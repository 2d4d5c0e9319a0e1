/*
 * Hosts a tabbed equity screen: a pager of child workspace pages (watchlist, HK, US and AH equity
 * info, and a priraLor page) with a text selector and a drawer selector that mirror the current
 * tab. onCreateView binds views into viewHolder. onViewCreated creates any missing child pages
 * once, queues them through addPending and hands pendingFragments to the pager. onResume fills
 * both selectors with the pages' titles. selectedIndex is shared state: it picks the pager page,
 * the selector highlight and the page that gets resume, pause and layout calls, and its watchlist
 * value drives isShown through refreshVisibility.
 */
package app.equity.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.action.BaseRecord;
import app.base.FragmentListAdapter;
import app.base.SelectionCallback;
import app.base.UiActionTask;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ViewUpdateTask;
import app.table.BaseFragment;
import app.ui3.DispatchClickListener;
import app.ui3.TextSelectListener;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import java.util.ArrayList;
import java.util.Date;

public class EquityCompFragment extends BaseFragment implements ScreenCallback, TextSelectListener {
    public static final int DEFAULT_TAB = 0;
    /**
     * Index into pendingFragments. DEFAULT_TAB (0) is treated as the watchlist tab. The value must
     * not be null, because it is unboxed in onViewCreated and in refreshVisibility.
     */
    public Integer selectedIndex = DEFAULT_TAB;
    /**
     * Created once in onViewCreated and kept across view recreation; UiUpdateTask mode 0 casts it
     * to WatchlistFragment to switch edit mode.
     */
    public WorkspaceFragment watchlistFragment;

    public final EquityViews viewHolder = new EquityViews();
    public FragmentListAdapter pagerAdapter;

    public WorkspaceFragment priraLorFragment;

    /* EQUITY INFO */
    public WorkspaceFragment equityInfoHkFragment;
    public WorkspaceFragment equityInfoUsFragment;
    public WorkspaceFragment equityInfoAhFragment;

    /**
     * Last value computed by refreshVisibility: true only while the watchlist tab is selected and
     * the event asked for visibility. UiUpdateTask mode 0 reads it to swap the full and compact
     * title bars.
     */
    public boolean isShown = false;

    public EquityCompFragment() {
        super();
        pendingFlag = true;
    }

    @Override
    public void finalize()
            throws Throwable {
        super.finalize();

        flushPending();

        if (watchlistFragment != null) {
            watchlistFragment = null;
        }
        if (equityInfoHkFragment != null) {
            equityInfoHkFragment = null;
        }
        if (equityInfoUsFragment != null) {
            equityInfoUsFragment = null;
        }
        if (equityInfoAhFragment != null) {
            equityInfoAhFragment = null;
        }
        if (priraLorFragment != null) {
            priraLorFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View compView = inflater.inflate(
                LayoutRes.equity_comp_ctrl, container, false);
        // Later steps depend on this root: onViewCreated detaches the drawer from it and onResume
        // posts the title task on it.
        childHandler.container = (ViewGroup) compView;

        viewHolder.titleLayout = compView.findViewById(IdRes.viewTitle);
        viewHolder.compactTitleLayout = compView.findViewById(IdRes.viewTitleCompact);

        viewHolder.menuButton = (CustImageButton) compView.findViewById(IdRes.btn_Menu);
        viewHolder.searchButton = (CustImageButton) compView.findViewById(IdRes.btn_Search);
        viewHolder.backButton = (CustImageButton) compView.findViewById(IdRes.btn_Back);
        viewHolder.editButton = (CustImageButton) compView.findViewById(IdRes.btn_Edit);

        viewHolder.selectView = (UCTextSelectView) compView.findViewById(IdRes.view_select);

        viewHolder.contentPager = (FragmentViewPager) compView.findViewById(IdRes.view_CompContent);

        viewHolder.drawerLayout = (RelativeLayout) compView.findViewById(IdRes.viewDrawer);
        TextView drawerTitle = (TextView) compView.findViewById(IdRes.lbl_DrawerTitle);
        viewHolder.drawerSelectView = (UCTextSelectView) compView.findViewById(IdRes.viewDrawerSelect);

        return compView;
    }

    @Override
    public void onViewCreated(View compView, Bundle savedInstanceState) {
        super.onViewCreated(compView, savedInstanceState);

        View menuBtn = viewHolder.menuButton;
        if (menuBtn != null) {
            menuBtn.setOnClickListener(new ViewClickListener(0, this));
        }

        View searchBtn = viewHolder.searchButton;
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new DispatchClickListener(1, this));
        }

        View editBtn = viewHolder.editButton;
        if (editBtn != null) {
            editBtn.setOnClickListener(new ToggleClickListener(0, this));
        }

        View backBtn = viewHolder.backButton;
        if (backBtn != null) {
            backBtn.setOnClickListener(new ActionClickListener(0, this));
        }

        RelativeLayout drawerView = viewHolder.drawerLayout;
        if (drawerView != null) {
            // Takes the drawer panel out of this fragment's own layout; its views stay referenced
            // through viewHolder.
            childHandler.container.removeView(drawerView);
        }

        UCTextSelectView selectView = viewHolder.selectView;
        if (selectView != null) {
            selectView.listener = this;
            selectView.mode = 3;
        }

        UCTextSelectView drawerSelectView = viewHolder.drawerSelectView;
        if (drawerSelectView != null) {
            drawerSelectView.dirty = true;
            drawerSelectView.mode = 2;
            drawerSelectView.listener = this;
        }

        // Each page is created only when its field is null. The fields are not cleared in
        // onDestroyView, so when the view is rebuilt the existing pages are reused and not queued
        // a second time. The watchlist is queued first, matching DEFAULT_TAB as the watchlist tab.
        if (watchlistFragment == null) {
            WorkspaceFragment fragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.Watchlist, PageMode.None, true);
            watchlistFragment = fragment;
            fragment.skipRegistration = true;
            fragment.callback = this;
            addPending(fragment, false);
        }

        if (equityInfoHkFragment == null) {
            WorkspaceFragment fragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.EquityInfo, PageMode.HK, true);
            equityInfoHkFragment = fragment;
            fragment.skipRegistration = true;
            fragment.callback = this;
            addPending(fragment, false);
        }

        if (equityInfoUsFragment == null) {
            WorkspaceFragment fragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.EquityInfo, PageMode.US, true);
            equityInfoUsFragment = fragment;
            fragment.skipRegistration = true;
            fragment.callback = this;
            addPending(fragment, false);
        }

        if (equityInfoAhFragment == null) {
            WorkspaceFragment fragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.EquityInfo, PageMode.AH, true);
            equityInfoAhFragment = fragment;
            fragment.skipRegistration = true;
            fragment.callback = this;
            addPending(fragment, false);
        }

        if (priraLorFragment == null) {
            WorkspaceFragment fragment = (WorkspaceFragment) delegate.displayHelper.createPage(PageId.PriraLor, PageMode.None, true);
            priraLorFragment = fragment;
            fragment.callback = this;
            addPending(fragment, false);
        }

        // The edit button only belongs to the watchlist tab; e.g. selectedIndex 0 shows it, 2
        // hides it with GONE so it takes no space.
        if (editBtn != null) {
            boolean isWatchListTab = (selectedIndex == DEFAULT_TAB);
            editBtn.setVisibility(isWatchListTab ? View.VISIBLE : View.GONE);
        }

        FragmentViewPager pager = viewHolder.contentPager;
        if (pager != null) {
            ArrayList<Fragment> list = pendingFragments;
            // With no pending pages no adapter is built, the page-change listener is not attached
            // and pagerAdapter stays null.
            if (list.size() > 0) {
                pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), list);

                // The pager does not save or restore its own state; the page shown after
                // recreation comes from selectedIndex on the next lines.
                pager.setSaveEnabled(false);
                pager.setAdapter(pagerAdapter);

                pager.setCurrentItem(selectedIndex);
                pager.addOnPageChangeListener(new SelectionCallback(1, this));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors onResume: the selectors drop their listener and titles, and
        // Integer.MAX_VALUE is passed as a selection past any tab index. onResume refills them.
        if (viewHolder.selectView != null) {
            viewHolder.selectView.listener = null;
            viewHolder.selectView.setSelections(null);
            viewHolder.selectView.setSelected(Integer.MAX_VALUE);
        }

        if (viewHolder.drawerSelectView != null) {
            viewHolder.drawerSelectView.listener = null;
            viewHolder.drawerSelectView.setSelections(null);
            viewHolder.drawerSelectView.setSelected(Integer.MAX_VALUE);
        }

        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }

        // Detaches the adapter before super.onDestroyView so the pager no longer holds the child
        // pages once the view is gone.
        if (viewHolder.contentPager != null) {
            viewHolder.contentPager.setAdapter(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onModuleSelected(ModuleId reqCode, BaseRecord record) {
        dispatchToActivity(reqCode, record);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<Fragment> list = pendingFragments;
        ArrayList<String> names = new ArrayList<>();

        // Titles are collected only from WorkspaceFragment entries, in list order, so selector
        // position N names pager page N as long as every pending page is a WorkspaceFragment.
        for (Fragment fragment : list) {
            if (fragment instanceof WorkspaceFragment) {
                WorkspaceFragment frag = (WorkspaceFragment) fragment;
                String name = ValueFormatter.getScreenTitle(frag.mainType, frag.subType);
                names.add(name);
            }
        }

        // A selectedIndex of -1 falls back to the first tab; any other value is used as is.
        int selection = (selectedIndex != -1) ? selectedIndex : 0;
        if (viewHolder.selectView != null) {
            viewHolder.selectView.setSelections(names);
            viewHolder.selectView.setSelected(selection);
        }

        if (viewHolder.drawerSelectView != null) {
            viewHolder.drawerSelectView.setSelections(names);
            viewHolder.drawerSelectView.setSelected(selection);
        }

        Runnable titleTask = new ViewUpdateTask(4, this);
        // Posting on the root view defers the title update until the current message on the UI
        // thread has finished, after the selectors have been filled.
        childHandler.container.post(titleTask);

        // Forced refresh: with eventVisibility false and flag true, isShown becomes false and the
        // UI tasks always run, so the full title shows, the pager is enabled and watchlist edit
        // mode is off.
        refreshVisibility(false, true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Passing -1 as the current item pauses only the selected page's UI; e.g. selectedIndex 1
        // calls onPauseUI on page 1 and resumes nothing.
        updateSelectedFragments(selectedIndex, -1);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Recomputes isShown and pushes it to the UI. The flag argument forces the update even when
     * the value is unchanged; otherwise nothing runs when isShown already matches. E.g. on tab 0
     * with eventVisibility true, val is true, and a repeated call with flag false returns early.
     */
    public void refreshVisibility(boolean eventVisibility, boolean flag) {
        boolean val = (selectedIndex == DEFAULT_TAB) && eventVisibility;
        if (!flag && val == isShown) {
            return;
        }
        isShown = val;

        // UiUpdateTask mode 0 receives val as its flag, so the pager is disabled while isShown is
        // true.
        Runnable uiTask = new UiUpdateTask(this, val, 0);
        AppHelper.runOnUiThread(uiTask);

        uiTask = new UiActionTask(2, this);
        AppHelper.runOnUiThread(uiTask);
    }

    public void updateSelectedFragments(int previousItem, int currentItem) {
        // The current page is resumed before the previous one is paused; -1 on either side skips
        // that side, and indexes with no page are ignored.
        if (currentItem > -1) {
            WorkspaceFragment frag = getPendingFragment(currentItem);
            if (frag != null) {
                frag.onResumeUI();
            }
        }

        if (previousItem > -1) {
            WorkspaceFragment frag = getPendingFragment(previousItem);
            if (frag != null) {
                frag.onPauseUI();
            }
        }
    }

    @Override
    public void onSelectChanged(UCTextSelectView view, int selectedIndex) {
        // The parameter shadows the selectedIndex field. Only the upper bound is checked: an index
        // at or past the page count posts no tab switch, while the drawer content is still cleared
        // below.
        if (selectedIndex < pendingFragments.size()) {
            AppHelper.runOnUiThread(new TabSelectTask(this, selectedIndex));
        }

        RootBaseActivity act = delegate.rootActivity;
        if (act != null) {
            act.setDrawerContent(null, false);
        }
    }

    @Override
    public void onDataReady() {
        final WorkspaceFragment fragment = getPendingFragment(selectedIndex);
        if (fragment != null) {
            fragment.onAfterLayout();
        }
    }

    @Override
    public void setWorkspace(app.ui5.WorkspaceFragment frag) {
    }

    @Override
    public void onPageOpened(PageId pageId, PageMode mode, String name) {

    }

    @Override
    public void onDateChanged(Date date, boolean isManual) {
    }

    @Override
    public void onDataChanged(Object data) {
        if (data instanceof ModuleId) {
            ModuleId module = (ModuleId) data;
            // Compares by ordinal, so the result depends on the declaration order of ModuleId's
            // constants. Only selectedIndex changes; the pager and selectors pick it up on the
            // next onViewCreated or onResume.
            if (module.ordinal() == 17) {
                this.selectedIndex = 0;
            }
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void setBusy(boolean visible) {
    }
}
