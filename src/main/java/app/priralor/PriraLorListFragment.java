/*
 * Lists grey-market and upcoming IPO symbols in a table and opens a detail page for the tapped
 * row. While resumed, the fragment observes the GreyMarkets field of settingsModel. Each change,
 * and the resume itself, rebuilds ipoList in updateList and pushes it to the adapter created in
 * onViewCreated. Data requests go out through onAfterLayout on resume, on trade disconnect and on
 * pull-to-refresh, and onQuoteUpdated clears the loading state and records the refresh time.
 * onRowChanged maps a row index back into ipoList and dispatches its ticker to the PriraLorDetail
 * module.
 */
package app.priralor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.emoji2.text.OwnerActionTask;
import androidx.fragment.app.EnumInts;

import app.base.ObserverRegistry;
import app.base.ViewStateRunnable;
import app.lang.Language;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.quote3.Symbol;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketDataStore;
import app.table.TableListener;
import app.trade.FeatureConfig;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import model.BaseRecord;

public class PriraLorListFragment extends WorkspaceFragment
   implements TableListener {
   /**
    * Holds the table view found in onCreateView. Every later use null-checks it, and onDestroyView
    * detaches the listener and adapter from it.
    */
   public final androidx.biometric.HeldViewListener listViews;
   /**
    * Symbols backing the table rows, indexed by row position; updateList rebuilds it while holding
    * its lock.
    */
   public final ArrayList ipoList;
   /**
    * Null until onViewCreated finds the table, so updateList skips pushing rows before then.
    */
   public PriraLorListAdapter adapter;

   public PriraLorListFragment() {
      this.listViews = new androidx.biometric.HeldViewListener(0);
      this.ipoList = new ArrayList();
      this.adapter = null;
      this.mainType = PageId.PriraLor;
      this.subType = PageMode.None;
   }

   @Override
   public final void onRowChanged(final TCTableBaseView tcTableBaseView, final int n, final int n2) {
      Symbol symbol;
      // n2 is the row position, and a position past the end of ipoList yields no symbol. For
      // example, row 5 with three symbols dispatches nothing.
      if (n2 < this.ipoList.size()) {
         symbol = (Symbol)this.ipoList.get(n2);
      }
      else {
         symbol = null;
      }
      if (symbol != null && !TextUtils.isEmpty(symbol.ticker)) {
         final String s = symbol.ticker;
         if (!TextUtils.isEmpty(s)) {
            // The ticker travels to the detail module in the request's extra field.
            final app.action.BaseRecord request = new app.action.BaseRecord();
            request.extra = s;
            this.dispatchRequest(ModuleId.PriraLorDetail, request);
         }
      }
   }

   @Override
   public final void onLanguageChanged(final Language language) {
      this.updateTitle();
      if (this.listViews.view != null) {
         ((TCTableBaseView) this.listViews.view).applyQuote(language);
      }
   }

   @Override
   public final void onLayoutModeChanged(final ThemeColor theme) {
      // The base class does its own theme work before the table is restyled.
      super.onLayoutModeChanged(theme);
      if (this.listViews.view != null) {
         ((TCTableBaseView) this.listViews.view).applyUpdate(theme);
         ((TCTableBaseView) this.listViews.view).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
      }
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup group) {
      // Inflated without attaching to group because the returned view is attached by the fragment
      // framework. The table may be missing from the layout, hence the null checks elsewhere.
      final View inflate = inflater.inflate(LayoutRes.tc_priralor_root_view_ctrl, group, false);
      this.listViews.view = (TCTableBaseView)inflate.findViewById(IdRes.view_TableContent);
      return inflate;
   }

   @Override
   public final void onDestroyView() {
      // Listener and adapter are cleared before the base teardown, so the table keeps no reference
      // to this fragment or its adapter.
      if (this.listViews.view != null) {
         ((TCTableBaseView) this.listViews.view).refreshListener = null;
         ((TCTableBaseView) this.listViews.view).setAdapter(null);
      }
      super.onDestroyView();
   }

   @Override
   public final void onTradeConnected() {
   }

   @Override
   public final void onTradeDisconnected() {
      // getClass() on loginHelper throws NullPointerException when it is null, before any UI work
      // is posted. The posted ViewStateRunnable carries the current snap-pack flag and the
      // constant 4, and onAfterLayout then requests fresh data.
      this.appContext.loginHelper.getClass();
      AppHelper.runOnUiThread(new ViewStateRunnable(this, FeatureConfig.isSnapPackActive(), 4));
      this.onAfterLayout();
   }

   @Override
   public final void onResumeUI() {
      this.appContext.loginHelper.getClass();
      // Same sequence as onTradeDisconnected, so returning to the UI also refreshes the data.
      AppHelper.runOnUiThread(new ViewStateRunnable(this, FeatureConfig.isSnapPackActive(), 4));
      this.onAfterLayout();
   }

   @Override
   public final void onPauseUI() {
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onComplete() {
   }

   @Override
   public final void onFrameAttached(final FrameLayout frameLayout, final int n) {
   }

   @Override
   public final void onQuoteUpdated(final BaseRecord reply, final app.quote3.Quote2 quote) {
      // Only replies whose quantity maps to ordinal 1 end the loading state; any other reply is
      // ignored.
      if (EnumInts.ordinal(reply.quantity) == 1) {
         this.setLoading(false);
         final TCTableBaseView listViewContent = (TCTableBaseView) this.listViews.view;
         // getClass() fails with NullPointerException if the table view was never found, before
         // the task is posted.
         listViewContent.getClass();
         AppHelper.runOnUiThread(new OwnerActionTask(4, listViewContent));
         final Date timestamp = reply.time;
         if (timestamp != null) {
            this.setLastRefresh(timestamp);
         }
      }
   }

   @Override
   public final void onItemAction(final int n, final OrderField field) {
   }

   @Override
   public final void onAfterLayout() {
      // Without an info connection nothing is requested and the loading flag stays as it was.
      if (this.isInfoConnected()) {
         this.setLoading(true);
         // The item code and the type 2 are fixed values.
         this.requestItemWithType("888800.HK", 2);
      }
   }

   @Override
   public final void onAttach(final Context context) {
      super.onAttach(context);
   }

   @Override
   public final void onCreate(final Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public final void onDataChanged(final ObserverRegistry source, final OrderField field) {
      // The base class sees every change first; only MarketDataStore sources rebuild the list.
      super.onDataChanged(source, field);
      if (source instanceof MarketDataStore) {
         this.updateList(field, (MarketDataStore)source);
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
   }

   @Override
   public final void onResume() {
      super.onResume();
      final OrderField field = OrderField.GreyMarkets;
      final MarketDataStore settingsModel = this.settingsModel;
      // Registration is paired with the removal in onPause. updateList runs at once so the table
      // reflects data that existed before any change arrives.
      settingsModel.addObserver(this, field);
      this.updateList(field, settingsModel);
   }

   @Override
   public final void onPause() {
      // Removed before the base pause, so no notification reaches a paused fragment through this
      // registration.
      this.settingsModel.removeObserver(this, OrderField.GreyMarkets);
      super.onPause();
   }

   @Override
   public final void onStop() {
      super.onStop();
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
   public final void onViewCreated(final View view, final Bundle bundle) {
      super.onViewCreated(view, bundle);
      // The adapter wraps the table's inner list view, and the fragment becomes the table's
      // refresh listener, which onRefresh serves.
      if (this.listViews.view != null) {
         ((TCTableBaseView) this.listViews.view).refreshListener = this;
         this.adapter = new PriraLorListAdapter(this.activity, (TCCustListView) ((TCTableBaseView) this.listViews.view).viewHolder.listView, 0);
         ((TCTableBaseView) this.listViews.view).setAdapter(this.adapter);
      }
   }

   @Override
   public final void onRefresh() {
      this.onAfterLayout();
   }

   @Override
   public final void onPositionChanged(final int n, final int n2) {
   }

   /**
    * Rebuilds ipoList from scratch for a changed field. None returns at once, and only ordinal 868
    * does any work. Grey-market rows come first, in the key order of the store's greyMarkets map,
    * followed by one placeholder Symbol per IPO code.
    */
   public final void updateList(final OrderField field, final MarketDataStore marketDataStore) {
      if (field == OrderField.None) {
         return;
      }
      if (field.ordinal() == 868) {
         synchronized (this.ipoList) {
            if (this.ipoList.size() > 0) {
               this.ipoList.clear();
            }
            // Keys come from the marketDataStore argument, but each Symbol is read through
            // this.settingsModel. In onResume both are the same object.
            final Iterator iterator = ((AbstractMap) marketDataStore.greyMarkets).keySet().iterator();
            while (iterator.hasNext()) {
               this.ipoList.add(this.settingsModel.getGreyMarket((Integer) iterator.next()));
            }
            // IPO codes without market data get placeholder rows numbered from 101
            synchronized (this.settingsModel.ipoCodes) {
               if (this.settingsModel.ipoCodes.size() > 0) {
                  for (int i = 0; i < this.settingsModel.ipoCodes.size(); ++i) {
                     final String s = (String)this.settingsModel.ipoCodes.get(i);
                     // Example: ipoCodes holding X and Y gives placeholder ids 101 and 102.
                     final Symbol symbol = new Symbol(101 + i);
                     // Each assignment is followed by a change notification for the matching
                     // field: StockCode for the ticker and Symbol for the name.
                     if (symbol.ticker != s) {
                        symbol.ticker = s;
                        symbol.notifyChanged(OrderField.StockCode);
                     }
                     // The display name is the code normalized for MarketCode.PM with the argument
                     // 4.
                     final String normalizeCode = AppHelper.normalizeCode(s, MarketCode.PM, 4);
                     if (symbol.name != normalizeCode) {
                        symbol.name = normalizeCode;
                        symbol.notifyChanged(OrderField.Symbol);
                     }
                     // Long names in both languages read as the localized IPO label, a space and
                     // the code. Locale.US keeps the formatting independent of the device locale.
                     final String format = String.format(Locale.US, "%s %s", new Object[] { AppHelper.getStringRes(StringRes.LBL_IPO_EN), s });
                     symbol.setLongName(Language.English, format);
                     symbol.setLongName(Language.TraditionalChinese, String.format(Locale.US, "%s %s", new Object[] { AppHelper.getStringRes(StringRes.LBL_IPO_TC), s }));
                     // The first trade date comes from startOfDayMinusHours with 0.
                     symbol.setFirstTradeDate(android.support.v4.media.CompatUtils.startOfDayMinusHours(0));
                     this.ipoList.add(symbol);
                  }
               }
            }
         }
         // Rows are pushed after the lock on ipoList is released.
         if (this.adapter != null) {
            this.adapter.updateRows(this.ipoList);
         }
      }
   }
}
