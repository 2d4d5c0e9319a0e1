/*
 * Shows an equity page of four balance boxes and six price boxes, each bound to a live quote from
 * quoteStore. onCreateView inflates the layout into the views holder, and onViewCreated moves the
 * four section containers out of the inflated root into the CompositeCtrl, which then hosts them
 * in a fixed order. onResumeUI binds every box to its quote, rebuilds quoteCodes with the ten
 * codes and sends one batch request through onAfterLayout; onPauseUI unbinds the boxes again.
 * quoteCodes is the state shared by resume, disconnect handling and onAfterLayout, and is locked
 * on itself each time it is read or written.
 */
package app.equity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.EnumInts;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.equity.view.UiUpdateTask;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.trade.FeatureConfig;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.widget.LoadStateListener;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import model.BaseRecord;

import java.util.ArrayList;

public class EquityAhFragment extends WorkspaceFragment implements LoadStateListener
{
    /**
     * Holder for the view references; they stay null until onCreateView fills them, which is why
     * several callbacks below null-check them before use.
     */
    public final EquityAhViews views = new EquityAhViews();
    /**
     * Codes sent in the batch quote request; a raw list shared by onResumeUI and onAfterLayout,
     * which both synchronize on the list itself, so any new access must take the same lock.
     */
    public final ArrayList quoteCodes = new ArrayList<>();

    /**
     * Sets the inherited page identity to PageId.EquityInfo with PageMode.AH.
     */
    public EquityAhFragment() {
        this.mainType = PageId.EquityInfo;
        this.subType = PageMode.AH;
    }

    @Override
    public final void onResumeUI() {
        // Posts a UiUpdateTask built from the current snap-pack flag to the UI thread;
        // onTradeDisconnected repeats exactly this step, then calls onAfterLayout.
        final boolean snapPackActive = FeatureConfig.isSnapPackActive();
        AppHelper.runOnUiThread(new UiUpdateTask(this, snapPackActive, 1));
        final Quote2 u = quoteStore.getQuote("NBDQBAL", true);
        final Quote2 u2 = quoteStore.getQuote(".SQUOTA.HS", true);
        final Quote2 u3 = quoteStore.getQuote("NBSZDQBAL", true);
        final Quote2 u4 = quoteStore.getQuote(".SQUOTA.HZ", true);
        // setDataContext connects each box to its quote; onPauseUI undoes every binding by passing
        // null, so any box bound here must also be cleared there.
        this.views.balanceBox1.setDataContext(u);
        this.views.balanceBox2.setDataContext(u2);
        this.views.balanceBox3.setDataContext(u3);
        this.views.balanceBox4.setDataContext(u4);
        // The six index codes are normalized with MarketCode.None, the first three with 3 and the
        // last three with 2; the normalized strings, not the literals, are used both for the quote
        // lookup and for the batch request, so the two always match.
        final MarketCode none = MarketCode.None;
        final String normalizeCode = AppHelper.normalizeCode(".SSEA", none, 3);
        final String normalizeCode2 = AppHelper.normalizeCode(".SSEC", none, 3);
        final String normalizeCode3 = AppHelper.normalizeCode("/.CSI300", none, 3);
        final String normalizeCode4 = AppHelper.normalizeCode(".SZSC1", none, 2);
        final String normalizeCode5 = AppHelper.normalizeCode(".SZS100", none, 2);
        final String normalizeCode6 = AppHelper.normalizeCode(".CHINEXTP", none, 2);
        final Quote2 u5 = quoteStore.getQuote(normalizeCode, true);
        final Quote2 u6 = quoteStore.getQuote(normalizeCode2, true);
        final Quote2 u7 = quoteStore.getQuote(normalizeCode3, true);
        final Quote2 u8 = quoteStore.getQuote(normalizeCode4, true);
        final Quote2 u9 = quoteStore.getQuote(normalizeCode5, true);
        final Quote2 u10 = quoteStore.getQuote(normalizeCode6, true);
        this.views.priceBox1.setDataContext(u5);
        this.views.priceBox2.setDataContext(u6);
        this.views.priceBox3.setDataContext(u7);
        this.views.priceBox4.setDataContext(u8);
        this.views.priceBox5.setDataContext(u9);
        this.views.priceBox6.setDataContext(u10);
        // The list is cleared before refilling, so repeated resumes leave exactly ten codes
        // instead of piling up duplicates; the order is the six normalized price codes, then the
        // four balance codes.
        synchronized (this.quoteCodes) {
            this.quoteCodes.clear();
            this.quoteCodes.add(normalizeCode);
            this.quoteCodes.add(normalizeCode2);
            this.quoteCodes.add(normalizeCode3);
            this.quoteCodes.add(normalizeCode4);
            this.quoteCodes.add(normalizeCode5);
            this.quoteCodes.add(normalizeCode6);
            this.quoteCodes.add("NBDQBAL");
            this.quoteCodes.add(".SQUOTA.HS");
            this.quoteCodes.add("NBSZDQBAL");
            this.quoteCodes.add(".SQUOTA.HZ");
        }
        // Runs after the list is filled, so the request built there sees the new codes.
        onAfterLayout();
    }

    /**
     * Unbinds all ten boxes from their quotes. quoteCodes is left untouched, so a later
     * onAfterLayout still requests the codes from the last resume.
     */
    @Override
    public final void onPauseUI() {
        this.views.balanceBox1.setDataContext(null);
        this.views.balanceBox2.setDataContext(null);
        this.views.balanceBox3.setDataContext(null);
        this.views.balanceBox4.setDataContext(null);
        this.views.priceBox1.setDataContext(null);
        this.views.priceBox2.setDataContext(null);
        this.views.priceBox3.setDataContext(null);
        this.views.priceBox4.setDataContext(null);
        this.views.priceBox5.setDataContext(null);
        this.views.priceBox6.setDataContext(null);
    }

    /**
     * Re-posts the UI update task and re-sends the batch request, without rebinding the boxes to
     * quotes.
     */
    @Override
    public final void onTradeDisconnected() {
        final boolean snapPackActive = FeatureConfig.isSnapPackActive();
        AppHelper.runOnUiThread(new UiUpdateTask(this, snapPackActive, 1));
        this.onAfterLayout();
    }

    @Override
    public final void onAfterLayout() {
        // Nothing is sent until the app reports ready, and nothing while quoteCodes is empty, as
        // it is before the first onResumeUI. The request kind passed is 7, and the whole list goes
        // out in one call while the lock is held.
        if (this.isAppReady()) {
            synchronized (this.quoteCodes) {
                if (this.quoteCodes.size() > 0) {
                    this.setLoading(true);
                    this.sendBatchRequest(this.quoteCodes, 7);
                }
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(LayoutRes.equity_ah_view_ctrl, viewGroup, false);
        // The inflated root is stored as toolbarViews.leftButton; onViewCreated and onResume cast
        // it back to ViewGroup, so the layout root must be a ViewGroup.
        this.toolbarViews.leftButton = (ViewGroup)inflate;
        this.views.compositeCtrl = (CompositeCtrl)inflate.findViewById(IdRes.compCtrl);
        this.views.refreshLayout = (SwipeRefreshLayout)inflate.findViewById(IdRes.dragToRefresh);
        // Section containers are captured alongside the boxes; onViewCreated later moves the
        // containers into the CompositeCtrl.
        this.views.firstBalanceContainer = (RelativeLayout)inflate.findViewById(IdRes.view_firstBalance);
        this.views.balanceBox1 = (UCBalanceBoxView)inflate.findViewById(IdRes.viewBalanceBox1);
        this.views.balanceBox2 = (UCBalanceBoxView)inflate.findViewById(IdRes.viewBalanceBox2);
        inflate.findViewById(IdRes.view_Container_sep1);
        inflate.findViewById(IdRes.view_Container_sep2);
        this.views.priceContainer = (RelativeLayout)inflate.findViewById(IdRes.view_Price);
        this.views.priceBox1 = (UCPriceBoxView)inflate.findViewById(IdRes.viewPriceBox1);
        this.views.priceBox2 = (UCPriceBoxView)inflate.findViewById(IdRes.viewPriceBox2);
        this.views.priceBox3 = (UCPriceBoxView)inflate.findViewById(IdRes.viewPriceBox3);
        this.views.secondBalanceContainer = (RelativeLayout)inflate.findViewById(IdRes.view_SecondBalance);
        this.views.balanceBox3 = (UCBalanceBoxView)inflate.findViewById(IdRes.viewBalanceBox3);
        this.views.balanceBox4 = (UCBalanceBoxView)inflate.findViewById(IdRes.viewBalanceBox4);
        inflate.findViewById(IdRes.view_Container_sep3);
        inflate.findViewById(IdRes.view_Container_sep4);
        this.views.priceContainer2 = (RelativeLayout)inflate.findViewById(IdRes.view_Price2);
        this.views.priceBox4 = (UCPriceBoxView)inflate.findViewById(IdRes.viewPriceBox4);
        this.views.priceBox5 = (UCPriceBoxView)inflate.findViewById(IdRes.viewPriceBox5);
        this.views.priceBox6 = (UCPriceBoxView)inflate.findViewById(IdRes.viewPriceBox6);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        // The scroll listener is cleared and the control emptied before super.onDestroyView, so
        // the CompositeCtrl no longer points back at this fragment once its view is gone.
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.scrollEndListener = null;
            this.views.compositeCtrl.clearAll();
        }
        super.onDestroyView();
    }

    @Override
    public final void onLayoutModeChanged(final ThemeColor themeColor) {
        super.onLayoutModeChanged(themeColor);
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.updateBackground();
        }
        // Each box is null-checked, so a theme change that arrives before onCreateView has filled
        // the holder reaches only the superclass and skips the views.
        if (this.views.priceBox1 != null) {
            this.views.priceBox1.updateColors(themeColor);
        }
        if (this.views.priceBox2 != null) {
            this.views.priceBox2.updateColors(themeColor);
        }
        if (this.views.priceBox3 != null) {
            this.views.priceBox3.updateColors(themeColor);
        }
        if (this.views.priceBox4 != null) {
            this.views.priceBox4.updateColors(themeColor);
        }
        if (this.views.priceBox5 != null) {
            this.views.priceBox5.updateColors(themeColor);
        }
        if (this.views.priceBox6 != null) {
            this.views.priceBox6.updateColors(themeColor);
        }
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.updateBackground();
        }
    }

    @Override
    public final void onSettingsChanged() {
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.applyHeights();
        }
        // The split needs firstBalanceContainer to be measured already: before measurement
        // getMeasuredWidth returns 0 and n goes negative. Integer division truncates; for example,
        // a measured width of 1080 and a resource value of 60 give (1080 - 60) / 3 = 340. Only
        // priceBox2 and priceBox5 get this width.
        final int n = (this.views.firstBalanceContainer.getMeasuredWidth() - AppHelper.getResourceValue(46)) / 3;
        final RelativeLayout.LayoutParams viewParams2 = (RelativeLayout.LayoutParams)this.views.priceBox2.getLayoutParams();
        viewParams2.width = n;
        this.views.priceBox2.setLayoutParams(viewParams2);
        final RelativeLayout.LayoutParams viewParams3 = (RelativeLayout.LayoutParams)this.views.priceBox5.getLayoutParams();
        viewParams3.width = n;
        this.views.priceBox5.setLayoutParams(viewParams3);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each container is removed from the inflated root first, because Android refuses to add a
        // view that still has a parent; only then can the CompositeCtrl take it.
        if (this.views.firstBalanceContainer != null) {
            ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.firstBalanceContainer);
        }
        if (this.views.secondBalanceContainer != null) {
            ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.secondBalanceContainer);
        }
        if (this.views.priceContainer != null) {
            ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.priceContainer);
        }
        if (this.views.priceContainer2 != null) {
            ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.priceContainer2);
        }
        // The control is wired to the child fragment manager and the swipe-refresh layout, and
        // gets this fragment as its scroll-end listener, which onDestroyView clears.
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.setFragmentManager(this.getChildFragmentManager());
            this.views.compositeCtrl.fillLast = false;
            this.views.compositeCtrl.bindSwipeRefresh(this.views.refreshLayout, true);
            this.views.compositeCtrl.scrollEndListener = this;
        }
        // Append order sets display order: first balance, first price row, second balance, second
        // price row.
        if (this.views.firstBalanceContainer != null) {
            this.views.compositeCtrl.appendChild(this.views.firstBalanceContainer);
        }
        if (this.views.priceContainer != null) {
            this.views.compositeCtrl.appendChild(this.views.priceContainer);
        }
        if (this.views.secondBalanceContainer != null) {
            this.views.compositeCtrl.appendChild(this.views.secondBalanceContainer);
        }
        if (this.views.priceContainer2 != null) {
            this.views.compositeCtrl.appendChild(this.views.priceContainer2);
        }
        // commitFragments runs last, after every container has been appended.
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.commitFragments();
        }
    }

    /**
     * Loading is cleared only for a completed record whose EnumInts.ordinal(quantity) (request kind) equals 6; the update
     * time is shown only when the record carries one.
     */
    @Override
    public final void onQuoteUpdated(final BaseRecord record, final Quote2 quote) {
        if (EnumInts.ordinal(record.quantity) == 6 && record.success) {
            this.setLoading(false);
            if (record.time != null) {
                this.setLastRefresh(record.time);
            }
        }
    }

    @Override
    public final void setLoading(final Boolean b) {
        if (b) {
            this.onAfterLayout();
        }
    }

    @Override
    public final void setRefreshing(Boolean b) {}

    /**
     * Only the title is refreshed on a language change.
     */
    @Override
    public final void onLanguageChanged(final Language language) {
        this.updateTitle();
    }

    /**
     * The activity field is set only when the context is an Activity; otherwise it keeps its
     * previous value.
     */
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * After the normal resume, a task is posted to the root view so postScroll(true) runs on a
     * later UI-thread pass; compositeCtrl is checked inside the task because it is read only when
     * the task runs.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((ViewGroup)this.toolbarViews.leftButton).post(() -> { if (views.compositeCtrl != null) views.compositeCtrl.postScroll(true); });
    }

    @Override
    public final void onDataChanged(final ObserverRegistry header, final OrderField field) {
        super.onDataChanged(header, field);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
