package app.portfolio2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cache.ProxyTarget;
import app.cache.key.OptionalKey;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.StockPosition;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.table.TableListener;
import app.ui3.TextBindingLayout;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * This class is used for displaying {@link StockPosition} data. It
 * encapsulates a {@link TCTableBaseView}, handles data updates contained in a
 * {@link TradingDataCache} instance to make the data displayed on the table view
 * consistent. Additionally, it implements a {@link DataObserver} interface
 * to receive data update callbacks and a {@link TableListener} interface to
 * receive events from the table view.
 */
public final class PositionListView
extends TextBindingLayout
implements DataObserver, TableListener
{
   /**
    * The internal callback object to be notified when a data row on the table
    * view is selected.
    */
   public WorkspaceFragment listener = null;

   /**
    * Holds the table view.
    */
   public final ProxyTarget viewHolder;

   /**
    * The row adapter for group and row data.
    */
   public PositionAdapter adapter = null;

   /**
    * Handle to the stock position data structure.
    */
   public final MarketDataStore positionCache;

   /**
    * Handle to the model data structure.
    */
   public final TradingDataCache quoteManager;

   /**
    * Handle to application configuration information.
    */
   public final AppSettings appConfig2;

   /**
    * Handle to the data object.
    */
   public final MarketState dataStore;

   /**
    * holding per row
    */
   public final ArrayList positions;

   /**
    * This is the displayable subset of holding per row
    */
   public final ArrayList filteredPositions;

   /**
    * The field of the data object that will be used as sorting key.
    */
   public final OrderField sortField;

   /**
    * The order of sorting.
    */
   public final SortOrder sortOrder;

   /**
    * Shows positions that are not valid too and selects the position layout.
    */
   public boolean positionMode = false;

   /**
    * Shows positions that are not valid too and selects the derivatives layout.
    */
   public boolean derivativesMode = false;

   /**
    * The account id whose positions are displayed.
    */
   public String dataContext;

   /**
    * Both flags stay false, so only valid positions are shown, in the plain row layout.
    */
   public
   PositionListView(Activity context)
   {
      super(context);

      viewHolder         = new ProxyTarget(0);
      positionCache      = MarketDataStore.getInstance();
      quoteManager       = TradingDataCache.getInstance();
      appConfig2       = AppSettings.getInstance();
      dataStore          = MarketState.getInstance();
      positions          = new ArrayList();
      filteredPositions  = new ArrayList();
      sortField          = OrderField.StockCode;
      sortOrder          = SortOrder.Ascending;
      positionMode       = false;
      derivativesMode    = false;
      dataContext        = null;

      // normal return
      initView(context);
   }


   /**
    * Constructor, creates a table object for displaying stock positions.
    *
    * @param context The context this instance is working in.
    */
   public
   PositionListView(Activity context, boolean isMargin, boolean isFutures)
   {
      super(context);

      viewHolder         =  new ProxyTarget(0);
      positionCache      =  MarketDataStore.getInstance();
      quoteManager       =  TradingDataCache.getInstance();
      appConfig2      =  AppSettings.getInstance();
      dataStore          =  MarketState.getInstance();
      positions          =  new ArrayList();
      filteredPositions  =  new ArrayList();
      sortField          =  OrderField.StockCode;
      sortOrder          =  SortOrder.Ascending;
      positionMode       =  false;
      derivativesMode    =  false;
      dataContext        =  null;

      // These must be set before initView, because the adapter copies both flags only when it is
      // created.
      positionMode        = isMargin;
      derivativesMode     = isFutures;

      // normal return
      initView(context);
   }


   public final void
   initView(Context context)
   {
      // the table view that will be the content of main view
      final LayoutInflater _inflater  =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Attached to this view, so the content id is looked up inside this layout.
      final View         _mainView  =  _inflater.inflate(LayoutRes.position_view, this, true);


      viewHolder.target  =  (TCTableBaseView)(_mainView.findViewById(IdRes.view_TableContent));

      // The adapter is created once, and later changes to positionMode or derivativesMode are not
      // passed on to it.
      if (adapter == null)
      {
         adapter  =  new PositionAdapter( (Activity)(this.context),
                                             (TCCustListView)(((TCTableBaseView)(viewHolder.target)).viewHolder.listView));
         adapter.positionMode = positionMode;
         adapter.derivativesMode  = derivativesMode;
      }// end if

      if (((TCTableBaseView)(viewHolder.target)) != null)
      {
         ((TCTableBaseView)(viewHolder.target)).setAdapter(adapter);
         ((TCTableBaseView)(viewHolder.target)).refreshListener = this;
      }// end if


      // normal return
      return;
   }


   @Override
   public final void
   onFrameAttached(FrameLayout view, int mode)
   {
      // normal return
      return;
   }


   /**
    * Method defined by TableListener interface, implementation is empty.
    */
   @Override
   public final void
   onRefresh()
   {
      // normal return
      return;
   }


   /**
    * Synchronize current table view with changes in the customer object,
    * this will make order list consistent to the customer object data.
    *
    * @param fieldId The field id.
    * @param cache The customer object reference.
    */
   public final void
   syncPositions(OrderField fieldId, TradingDataCache cache)
   {
      // reject invalid input parameters
      if ((fieldId == OrderField.None) || (cache == null))
      {
         return;
      }

      // Only this field ordinal triggers a resync; every other field is ignored.
      if (fieldId.ordinal() == 157)
      {
         ArrayList newPositions = cache.getHoldingInfos(dataContext);
         ArrayList oldPositions = new ArrayList();
         ArrayList addedItems   = new ArrayList();

         // A null list counts as empty, so every current key is unregistered and the list ends up
         // empty.
         newPositions = (newPositions != null) ? newPositions
                                               : (new ArrayList());

         // when data was received on service
         synchronized (positions)
         {
            OptionalKey keyHolder_1 = null;
            ObserverRegistry positionHolder = null;

            for (ListIterator<OptionalKey>  i  = newPositions.listIterator();
                 i.hasNext(); )
            {
               keyHolder_1 = i.next();

               // indexOf relies on OptionalKey equality, and each lookup scans the whole list.
               if (positions.indexOf(keyHolder_1) == (-1))
               {
                  // select item to be added
                  addedItems.add(keyHolder_1);
               }// end if
            }// end for

            // check which items should be removed from the current list
            for (ListIterator<OptionalKey>  i  = positions.listIterator();
                 i.hasNext(); )
            {
               keyHolder_1 = i.next();

               if (newPositions.indexOf(keyHolder_1) == (-1))
               {
                  oldPositions.add(keyHolder_1);
               }// end if
            }// end for

            for (ListIterator<OptionalKey>  i  = oldPositions.listIterator();
                 i.hasNext(); )
            {
               // stop manage data for key object that will be removed from the
               // current order list
               keyHolder_1     =  i.next();
               // Removed keys stop being observed, so their IsValid changes no longer trigger
               // refreshContent.
               positionHolder  =  quoteManager.getStockHoldingFor(keyHolder_1, false);

               if (positionHolder != null)
               {
                  positionHolder.unregister(this);
               }// end if

               positions.remove(keyHolder_1);
            }// end for

            for (ListIterator<OptionalKey>  i  = addedItems.listIterator();
                 i.hasNext(); )
            {
               // add new item to current list of positions
               keyHolder_1  = i.next();
               positions.add(keyHolder_1);

               // begin manage data for a new key object
               positionHolder  =  quoteManager.getStockHoldingFor(keyHolder_1, false);

               if (positionHolder != null)
               {
                  // Only IsValid is observed, because validity is what decides whether a row is
                  // shown.
                  positionHolder.addObserver(this, OrderField.IsValid);
               }// end if
            }// end for

            // replace the list with the new one, keeping its order
            positions.clear();

            // The add and remove passes exist only to keep observer registration in step. The list
            // itself is replaced with newPositions, so its order is kept.
            if (newPositions.size() > 0)
            {
               positions.addAll(newPositions);
            }// end if
         }// end synchronized

         // refresh local table content using the new data
         refreshContent();
      }

      // normal return
      return;
   }


   /**
    * Refresh table content.
    */
   @Override
   public final void
   refreshContent()
   {
      //: collect the positions to display into a new local list
      final ArrayList displayed = new ArrayList();



      //: find positions that need to be displayed in the current table view
      // enter synchronized block on stock holding info data list
      synchronized (positions)
      {
         OptionalKey keyHolder = null;
         StockPosition stkPosition = null;

         // The displayed rows are collected into a local list and published to filteredPositions later.
         if (positions.size() > 0)
         {
            for (Iterator i = positions.iterator();
                 i.hasNext(); )
            {
               keyHolder   = (OptionalKey)(i.next());
               stkPosition = quoteManager.getStockHoldingFor(keyHolder, false);

               if (stkPosition != null)
               {
                  // A position is shown only if it is valid, or either mode is on, and its
                  // accountId passes the TextUtils.isEmpty check and equals dataContext. With dataContext
                  // null, equals is false and nothing is shown.
                  if ((positionMode) || (derivativesMode) ||
                      (stkPosition.isValid                    ))
                  {
                     if (!((TextUtils.isEmpty(stkPosition.accountId ))))
                     {
                        if ((stkPosition.accountId.equals(dataContext)))
                        {
                           // add the position key to the displayed list
                           displayed.add(keyHolder);
                        }// end if
                     }// end if
                  }// end if
               }// end if ( stkPosition != null )
            }// end for each position in the list
         }// end if
      }// end synchronized

      //: sort data created above
      OrderField sortId = sortField;

      // check there are enough data to perform sorting operation
      if (quoteManager != null)
      {
         // sortField is final and always StockCode, so in Hong Kong the sort key becomes
         // SymbolCode and elsewhere it stays StockCode.
         final boolean HongKong = (appConfig2.marketType  == CountryCode.HK);

         if (HongKong)
         {
            if ((sortField == OrderField.StockCode) || (sortField == OrderField.LongName))
            {
               sortId = OrderField.SymbolCode;
            }// end if
         }
         else
         {
            if (sortField == OrderField.LongName)
            {
               sortId = OrderField.Symbol;
            }// end if
         }// end if-else HongKong

         if (sortField != OrderField.None)
         {
            // Kind 0 is used because filteredPositions holds OptionalKey objects.
            Comparator comparator = new PositionComparator(this, sortId, sortOrder, 0);
            Collections.sort(displayed, comparator);
         }// end if
      }// end if

      synchronized (filteredPositions)
      {
         filteredPositions.clear();
         filteredPositions.addAll(displayed);
      }// end synchronized

      // refresh displayed content of current table view on the UI thread
      if (adapter != null)
      {
         // The table is updated through the adapter's activity UI thread, because refreshContent
         // can be reached from data callbacks.
         AppHelper.runOnUiThread(new androidx.biometric.BindingTask(adapter, displayed, 4), adapter.activity);
      }// end if

      // normal return
      return;
   }


   /**
    * Method defined by DataObserver interface, handles data update received
    * from an {@link ObserverRegistry} instance with the specified parameters.
    *
    * @param dataStore A {@link ObserverRegistry} instance that cause
    *            this callback to be issued.
    * @param fieldId A {@link OrderField} value identifies which
    *            data fields of the data object have been modified.
    */
   @Override
   public final void
   onDataChanged(ObserverRegistry dataStore, OrderField fieldId)
   {
     // Updates from the cache resync the key list, and IsValid changes on a single position
     // refilter it.
     if (dataStore instanceof TradingDataCache)
     {
        syncPositions(fieldId, (TradingDataCache)dataStore);
     }// end if
     else if (dataStore instanceof StockPosition)
     {
        switch (fieldId)
        {
        case IsValid:
           refreshContent();
           break;

        default:
           break;
        }// end switch
     }// end elseif ((dataStore instanceof StockPosition))

     // normal return
     return;
   }


   /**
    * Methods defined by TableListener interface, these methods will forward
    * events of table view to the listener.
    *
    * @param tableView The TCTableBaseView instance that produced the
    *            event.
    * @param groupPosition The group position that cause the event.
    * @param childPosition The position of the target row.
    */
   @Override
   public final void
   onRowChanged(TCTableBaseView tableView, int groupPosition,
            int childPosition)
   {
      StockPosition stockPosition = null;
      OptionalKey keyHolder_1 = null;

      // A row index past the end passes a null key to getStockHoldingFor.
      synchronized (filteredPositions)
      {
         if (childPosition < filteredPositions.size())
         {
            keyHolder_1 = (OptionalKey)filteredPositions.get(childPosition);
         }// end if
      }// end synchronized

      stockPosition = quoteManager.getStockHoldingFor(keyHolder_1, true);

      if (stockPosition != null)
      {
         OrderField fieldId = OrderField.None;

         // check to see if any listener is registered to receive event
         if (listener != null)
         {
            ((PositionSelectListener)(listener)).onPositionSelected(stockPosition);
         }// end if (listener != null)
      }// end if

      // normal return
      return;
   }


   //: method defined by TableListener interface, implementation is empty
   @Override
   public final void
   onComplete()
   {
      // normal return
      return;
   }



   /**
    * Scrolls the table view to its first position.
    *
    * @param scrollToView The flag passed on to the table view.
    */
   public final void
   setViewVisible(boolean scrollToView)
   {
      ((TCTableBaseView)(viewHolder.target)).scrollToPosition(0, scrollToView);

      // normal return
      return;
   }


   //: method defined by TableListener interface, implementation is empty
   @Override
   public final void
   onPositionChanged(int group, int item)
   {
      // normal return
      return;
   }


   @Override
   public final void
   onItemAction(int itemNo, OrderField quickBuySell)
   {

   }


   //: method defined by TableListener interface, implementation is empty
   @Override
   public final void
   onCancel()
   {
      // normal return
      return;
   }


   public void
   setDataContext(String newId)
   {
      // The cache observer is removed before switching accounts, so updates for the old account
      // stop.
      String dataId = dataContext;

      // check old account is still used as data source
      if (dataId != null)
      {
         // stop observing the data cache
         quoteManager.unregister(this);
         dataContext  =  null;
      }// end if

      // check the input parameter is ready to be used as account
      if (!((TextUtils.isEmpty(newId))))
      {
         // The cache is observed only while an id passes the TextUtils.isEmpty check.
         dataContext  =  newId;
         quoteManager.addObserver(this, OrderField.StockHoldings);
      }// end if not null

      // sync current list with the new account
      syncPositions(OrderField.StockHoldings, quoteManager);

      // normal return
      return;
   }

}// end class PositionListView
