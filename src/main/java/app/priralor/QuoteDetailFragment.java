/*
 * Shows one quote in detail inside a CompositeCtrl with swipe-to-refresh: price and change labels,
 * an order queue, two pair panels, a broker queue and a trade log. The quote is chosen by code
 * through onDataLoaded or onPopoverData, kept in pendingCode and bound in setQuote. setQuote
 * registers this fragment for the fields in columns and hands the quote to each child view. Field
 * changes come back through onDataChanged into updateField, which posts formatted values to the
 * labels, and refreshAll replays every column to redraw. onPauseUI unbinds the quote and onResume
 * binds pendingCode again, while choosing a queue entry opens an equity ticket.
 */
package app.priralor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.OwnerActionTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.action.OrderDetail;
import app.base.ObserverRegistry;
import app.base.ViewStateRunnable;
import app.chart3.IdDisplayMode;
import app.gateway.UiTask;
import app.lang.Language;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote4.ItemCallback;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ViewUpdateTask;
import app.trade.FeatureConfig;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.widget.LoadStateListener;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import java.util.ArrayList;
import java.util.Iterator;

import model.BaseRecord;

public class QuoteDetailFragment extends WorkspaceFragment
   implements LoadStateListener, ItemCallback {
   /**
    * Currently bound quote, null when nothing is bound; only setQuote replaces it.
    */
   public Quote2 quote;
   /**
    * Last code received, kept across pauses so onResume can bind it again.
    */
   public String pendingCode;
   /**
    * Depth passed to the order queue; updateField switches it between 5 and 10.
    */
   public int maxRows = 5;
   public boolean brokerQueueCompact = true;
   /**
    * Starts true so the first setQuote call always runs, even setQuote(null) with no quote bound.
    * After that, setQuote runs only when the quote actually changes.
    */
   public boolean quoteLoaded = true;
   public static final int DEFAULT_FLAGS = 0;
   public final DetailViews views;
   /**
    * Fields observed on the bound quote and replayed by refreshAll; resetColumns fills it.
    */
   public final ArrayList columns;
   public IdDisplayMode idType;

   public QuoteDetailFragment() {
      this.views = new DetailViews(0);
      this.columns = new ArrayList();
      this.idType = IdDisplayMode.IDOnly;
      this.quote = null;
      this.pendingCode = null;
      // Columns are filled before any setQuote or refreshAll can read them.
      this.resetColumns();
   }

   @Override
   public final void onItemSelected(final Quote selected) {
      if (selected != null) {
         // Needs a bound quote with a ric. The ticket uses that ric together with the selected
         // entry's price, so picking an entry at 12.5 opens a ticket for the bound ric priced
         // 12.5.
         if (this.quote != null && !TextUtils.isEmpty(this.quote.ric)) {
            final String ric = this.quote.ric;
            final String ticker = ric;
            final double price = selected.price;
            if (!TextUtils.isEmpty(ticker)) {
               final OrderDetail orderDetail = new OrderDetail();
               orderDetail.setSingleItem(ticker);
               orderDetail.price = price;
               this.dispatchRequest(ModuleId.EquityTicket, orderDetail);
            }
         }
      }
   }

   @Override
   public final void onLanguageChanged(final Language language) {
      this.updateTitle();
      // Only the order queue is relabelled; the broker queue and log view get nothing beyond their
      // null checks.
      if (this.views.orderQueueView != null) {
         this.views.orderQueueView.applyLabels(language);
      }

      if (this.views.brokerQueueView != null) {
         this.views.brokerQueueView.getClass();
      }

      if (this.views.logMiniView != null) {
         this.views.logMiniView.getClass();
      }
   }

   @Override
   public final void onLayoutModeChanged(final ThemeColor theme) {
      // Base theme work runs first, then each child view present restyles itself.
      super.onLayoutModeChanged(theme);
      if (this.views.orderQueueView != null) {
         this.views.orderQueueView.applyTheme(theme);
      }

      if (this.views.brokerQueueView != null) {
         this.views.brokerQueueView.getClass();
      }

      if (this.views.logMiniView != null) {
         this.views.logMiniView.refreshRows();
      }

      if (this.views.compositeCtrl != null) {
         this.views.compositeCtrl.updateBackground();
      }
   }

   @Override
   public final View onCreateView(final LayoutInflater inflater, final ViewGroup group) {
      final View inflate = inflater.inflate(LayoutRes.tc_priralor_detail_view_ctrl, group, false);
      // The root view is kept in toolbarViews.leftButton, and onViewCreated detaches the panels
      // from it through that reference.
      this.toolbarViews.leftButton = (ViewGroup)inflate;
      // Panel references are captured here so onViewCreated can move them into the composite
      // control.
      this.views.compositeCtrl = (CompositeCtrl)inflate.findViewById(IdRes.compCtrl);
      this.views.refreshLayout = (SwipeRefreshLayout)inflate.findViewById(IdRes.dragToRefresh);
      this.views.topPanel = (RelativeLayout)inflate.findViewById(IdRes.viewTop);
      this.views.orderPanel = (RelativeLayout)inflate.findViewById(IdRes.viewOrder);
      this.views.pairPanel = (RelativeLayout)inflate.findViewById(IdRes.viewPair);
      this.views.brokerPanel = (RelativeLayout)inflate.findViewById(IdRes.viewBroker);
      this.views.netChangeLabel = (TextView)inflate.findViewById(IdRes.lblVal_NChg);
      this.views.pctChangeLabel = (TextView)inflate.findViewById(IdRes.lblVal_PChg);
      this.views.priceLabel = (TextView)inflate.findViewById(IdRes.lblVal_Price);
      this.views.expandBrokerButton = (CustImageButton)inflate.findViewById(IdRes.btn_ExpandBroker);
      this.views.logMiniView = (UCTLogMiniView)inflate.findViewById(IdRes.tlogMiniView);
      this.views.orderQueueView = (OrderQueueView)inflate.findViewById(IdRes.orderQueueView);
      this.views.brokerQueueView = (BrokerQueueView)inflate.findViewById(IdRes.brokerQueueView);
      this.views.leftPairView = (QuoteTCPairView)inflate.findViewById(IdRes.quotePairViewL);
      this.views.rightPairView = (QuoteTCPairView)inflate.findViewById(IdRes.quotePairViewR);
      return inflate;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Dropping the listener and the reference lets later null checks skip the destroyed control.
      if (this.views.compositeCtrl != null) {
         this.views.compositeCtrl.scrollEndListener = null;
         this.views.compositeCtrl = null;
      }
   }

   public final void setQuote(Quote2 newQuote) {
      // Example: with quoteLoaded false and quote already X, setQuote(X) returns at once, while
      // setQuote(Y) unbinds X and binds Y.
      if (this.quoteLoaded || quote != newQuote) {
         this.quoteLoaded = false;
         // The old quote is unregistered first so it stops calling onDataChanged for this
         // fragment.
         if (quote != null) {
            quote.unregister(this);
            quote = null;
         }

         if (newQuote != null) {
            quote = newQuote;
            // Columns are reset before registering, so the quote is observed for exactly the four
            // standard fields.
            this.resetColumns();
            quote.addObservers(this, this.columns);
         }

         // Child views receive the same value as quote, including null when unbinding, so they
         // follow the same quote as the labels.
         if (this.views.logMiniView != null) {
            this.views.logMiniView.setDataContext(quote);
         }

         if (this.views.orderQueueView != null) {
            this.views.orderQueueView.setDataContext(quote);
         }

         if (this.views.brokerQueueView != null) {
            this.views.brokerQueueView.setDataContext(quote);
         }

         if (this.views.leftPairView != null) {
            this.views.leftPairView.applyDataContext(quote, 7);
         }

         if (this.views.rightPairView != null) {
            this.views.rightPairView.applyDataContext(quote, 8);
         }

         // The redraw runs whether a quote was bound or cleared.
         this.refreshAll();
      }

   }

   @Override
   public final void setLoading(final Boolean loading) {
      // Only a true value acts, by calling setRefreshing(false); false does nothing here.
      if (loading) {
         this.setRefreshing(false);
      }
   }

   @Override
   public final void setRefreshing(final Boolean refreshing) {
   }

   /**
    * Applies one changed field to the labels by posting updates to the views rather than setting
    * them directly. None or a null quote is ignored, and ordinals without a case change nothing.
    */
   public final void updateField(final OrderField field, final Quote2 data) {
      if (field != OrderField.None && data != null) {
         switch (field.ordinal()) {
            case 181:
               // futures show a deeper order queue
               boolean maxRows;
               // Example: a ric whose market is FUTU gives maxRows 10 and a non-compact broker
               // queue; any other market gives 5 and compact.
               if (AppHelper.getMarket(data.ric) == MarketCode.FUTU) {
                  maxRows = true;
               }
               else {
                  maxRows = false;
               }
               this.maxRows = (maxRows ? 10 : 5);
               this.brokerQueueCompact = !maxRows;
               // Both tasks are posted to the UI thread only after maxRows and brokerQueueCompact
               // have been updated.
               AppHelper.runOnUiThread(new ViewUpdateTask(5, this));
               AppHelper.runOnUiThread(new OwnerActionTask(5, this));
               break;
            case 220:
               this.postTextLater(this.views.priceLabel, ValueFormatter.format(QuoteField.Nominal, data.nominal));
               break;
            case 223:
               // The net change value also drives the styling of the percent and price labels, so
               // all three are styled from one number.
               this.postTextWithFormat(this.views.netChangeLabel, ValueFormatter.format(QuoteField.NetChg, data.netChg), CellStyle.UpDownVal, data.netChg);
               this.showViewWithFormat(this.views.pctChangeLabel, CellStyle.PctChg, data.netChg, false);
               this.showViewWithFormat(this.views.priceLabel, CellStyle.UpDownVal, data.netChg, true);
               break;
            case 224:
               this.postTextLater(this.views.pctChangeLabel, ValueFormatter.format(QuoteField.PctChg, data.pctChg));
               break;
         }
      }
   }

   public final void refreshAll() {
      // Animations are switched off before the bulk redraw.
      this.animationsEnabled = false;
      if (this.views.orderQueueView != null) {
         this.views.orderQueueView.refreshContent();
      }

      if (this.views.leftPairView != null) {
         this.views.leftPairView.onRefresh();
      }

      if (this.views.rightPairView != null) {
         this.views.rightPairView.onRefresh();
      }

      // With no bound quote, an empty Quote2 is used instead, so every column is still replayed
      // and the labels are reset.
      Object o = this.quote;
      if (o == null) {
         o = new Quote2(null);
      }

      // Columns are replayed in list order: Symbol, Nominal, PctChg, NetChg.
      final Iterator<Object> iterator = this.columns.iterator();
      while (iterator.hasNext()) {
         this.updateField((OrderField)iterator.next(), (Quote2)o);
      }

      AppHelper.runOnUiThread(new UiTask(4, this));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // A code stored while paused or deferred is bound here. getQuote is called with false,
      // unlike the immediate path in onDataLoaded.
      if (!TextUtils.isEmpty(this.pendingCode)) {
         this.setQuote(this.settingsModel.getQuote(this.pendingCode, false));
      }

      this.refreshAll();
      this.appContext.loginHelper.getClass();
      // getClass() on loginHelper throws NullPointerException if it is null. Otherwise a
      // ViewStateRunnable with the snap-pack flag and the constant 3 is posted.
      AppHelper.runOnUiThread(new ViewStateRunnable(this, FeatureConfig.isSnapPackActive(), 3));
   }

   @Override
   public final void onViewCreated(final View view, final Bundle bundle) {
      super.onViewCreated(view, bundle);
      if (this.views.expandBrokerButton != null) {
         this.views.expandBrokerButton.setOnClickListener(new ViewClickDispatcher(5, this));
      }

      // Android refuses to add a view that already has a parent, so each panel is removed from the
      // root before being appended to the composite control.
      if (this.views.topPanel != null) {
         ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.topPanel);
      }

      if (this.views.orderPanel != null) {
         ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.orderPanel);
      }

      if (this.views.pairPanel != null) {
         ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.pairPanel);
      }

      if (this.views.brokerPanel != null) {
         ((ViewGroup)this.toolbarViews.leftButton).removeView(this.views.brokerPanel);
      }

      // The composite control is given the child fragment manager and the swipe-refresh layout,
      // and it reports scroll end back to this fragment.
      if (this.views.compositeCtrl != null) {
         this.views.compositeCtrl.setFragmentManager(this.getChildFragmentManager());
         this.views.compositeCtrl.fillLast = false;
         this.views.compositeCtrl.bindSwipeRefresh(this.views.refreshLayout, true);
         this.views.compositeCtrl.scrollEndListener = this;
      }

      // Panels are appended in order: top, order, pair, broker.
      if (this.views.topPanel != null) {
         this.views.compositeCtrl.appendChild(this.views.topPanel);
      }

      if (this.views.orderPanel != null) {
         this.views.compositeCtrl.appendChild(this.views.orderPanel);
      }

      if (this.views.pairPanel != null) {
         this.views.compositeCtrl.appendChild(this.views.pairPanel);
      }

      if (this.views.brokerPanel != null) {
         this.views.compositeCtrl.appendChild(this.views.brokerPanel);
      }

      // The queue depth read here is maxRows at this moment, 5 unless updateField has already
      // switched it. The queue's visibility follows isStandardTrade.
      if (this.views.orderQueueView != null) {
         this.views.orderQueueView.showOrderQueue = true;
         this.appContext.loginHelper.getClass();
         this.views.orderQueueView.setQueueVisible(FeatureConfig.isStandardTrade());
         this.views.orderQueueView.setLevelData(this.maxRows, true, false);
         this.views.orderQueueView.presenter = this;
      }

      // Because quoteLoaded starts true, this first call runs and clears every child view and
      // label.
      this.setQuote(null);
   }

   @Override
   public final void onTradeDisconnected() {
      this.appContext.loginHelper.getClass();
      // Same posted runnable as in onResume, with the constant 3.
      AppHelper.runOnUiThread(new ViewStateRunnable(this, FeatureConfig.isSnapPackActive(), 3));
   }

   @Override
   public final void onAttach(final Context context) {
      super.onAttach(context);
      // Keeps the attaching Activity; any other context type leaves activity as it was.
      if (context instanceof Activity) {
         this.activity = (Activity)context;
      }
   }

   @Override
   public final void onCreate(final Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public final void onDataLoaded(final Object o, final boolean b) {
      // Only String payloads are handled. With b true, the code is bound now through
      // getQuote(code, true) and redrawn; otherwise it is only stored for onResume.
      if (o != null) {
         if (o instanceof String) {
            if (b) {
               this.pendingCode = (String)o;
               this.setQuote(this.settingsModel.getQuote((String)o, true));
               this.refreshAll();
            }
            else {
               this.pendingCode = (String)o;
            }
         }
      }
   }

   @Override
   public final void onQuoteUpdated(final BaseRecord reply, final app.quote3.Quote2 quote) {
      this.setLoading(false);
   }

   @Override
   public final void onPopoverData(final Object o) {
      // Popover data is always deferred until the next onResume.
      this.onDataLoaded(o, false);
   }

   @Override
   public final void onResumeUI() {
   }

   @Override
   public final void onPauseUI() {
      // Unbinding stops quote notifications while paused. pendingCode is kept, so onResume binds
      // it again.
      this.setQuote(null);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   public final void resetColumns() {
      // The lock on columns guards the rebuild, and the list always ends with these four fields.
      synchronized (this.columns) {
         this.columns.clear();
         this.columns.add(OrderField.Symbol);
         this.columns.add(OrderField.Nominal);
         this.columns.add(OrderField.PctChg);
         this.columns.add(OrderField.NetChg);
      }
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onDataChanged(final ObserverRegistry source, final OrderField field) {
      // Only notifications from a Quote2 reach updateField.
      if (source instanceof Quote2) {
         this.updateField(field, (Quote2)source);
      }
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
