/*
 * Shows one underlying code on a workspace screen. The code is resolved to a product pair, its
 * context quote and a detail quote are loaded, and the quotes of the codes in the context's list
 * go into a sortable table with up, down and unchanged counts. loadCode and onQuoteUpdated form a
 * two-step lookup: a category-1 reply that matches searchText installs the context through
 * setRicData(quote, false) and requests subtitle again, and a category-5 reply that matches
 * subtitle installs the detail quote through setRicData(quote, true). Observer callbacks reach
 * onDataChanged, which repaints labels through updateField or recounts through updateCounts. Every
 * access to quoteCache here holds the lock on quoteCache itself.
 */
package app.velnotor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.BaseRecord;
import app.action.TimedRecord;
import app.base.AnchoredDialog;
import app.base.ObserverRegistry;
import app.cache.ActionRunnable;
import app.chart3.IndexPriceUpdate;
import app.chart3.LayoutHeightUpdate;
import app.chart3.TextListener;
import app.lang.Language;
import app.model.Schedule;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.widget.PageViewPager;
import app.portfolio2.PositionComparator;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewStateTask;
import app.resources.ClickDispatcher;
import app.resources.ListUpdateTask;
import app.resources.RefreshTask;
import app.resources.SettingsClickListener;
import app.settings.MarketState;
import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;
import app.table2.DispatchTouchListener;
import app.table2.TableEventListener;
import app.ui2.UiUpdateTask;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import android.view.Gravity;
import android.util.TypedValue;

public class VelnoTorFragment extends WorkspaceFragment implements TextListener, TableEventListener {
   /**
    * Column layout for the table, chosen in onCreateView by presentation. The field is static, so
    * all instances share one grid, and every constructor call resets and refills it.
    */
   public static final CellGrid SNAPSHOT_COLUMNS;
   /**
    * Matches SNAPSHOT_COLUMNS except that columnCount is 5 instead of 8 and the Last span is 4
    * instead of 3 when deviceType is not 3.
    */
   public static final CellGrid PAIRS_COLUMNS;
   /**
    * Seven-cell layout with no leading blank column. It is used only for one presentation ordinal
    * in onCreateView.
    */
   public static final CellGrid COMPACT_COLUMNS;
   /**
    * Caption labels that onLayoutModeChanged recolors with the caption color. onCreateView also
    * puts the three date value labels here, so those dates use the caption color rather than the
    * value color.
    */
   public final ArrayList captionViews;
   /**
    * Quotes for the listed codes, keyed by the code string that addToWatchList received. Lookups
    * mostly scan the values with isSameSymbol rather than using the key.
    */
   public final HashMap quoteCache;
   public final VelnoTorViews views;
   /**
    * Value labels, including the three count labels, that onLayoutModeChanged recolors with the
    * value color.
    */
   public final ArrayList valueViews;
   /**
    * Separator views that onLayoutModeChanged repaints with the separator color.
    */
   public final ArrayList separatorViews;
   /**
    * Codes in the order refreshList last produced after sorting. The table adapter is fed from
    * this list.
    */
   public final ArrayList sortedCodes;
   /**
    * Fields that the detail quote is observed for. setRicData also repaints each of them, in this
    * order, whenever the detail quote changes.
    */
   public final ArrayList requiredFields;
   /**
    * Quote whose code list fills the table. It is set and cleared only by setRicData(quote, false)
    * and is observed for RicList only.
    */
   public Quote2 ricContext;
   /**
    * Detail quote whose fields fill the open, high, low and other labels. It is observed for every
    * entry in requiredFields.
    */
   public Quote2 ricQuote;
   /**
    * Pair resolved from the current code by findPair. It selects the product list for the selector
    * and the category shown in the header.
    */
   public Schedule currentPair;
   public TableBaseView tableView;
   public QuoteListAdapter tableAdapter;
   /**
    * Last published counts. updateCounts compares new totals with these so that it repaints only
    * the labels whose number changed.
    */
   public int upCount;
   public int downCount;
   public int noChangeCount;

   /**
    * Builds the observed field list and reconfigures the three static grids. this.appModel is read
    * here, so the superclass must have set it before this body runs.
    */
   public VelnoTorFragment() {
      this.views = new VelnoTorViews();
      this.requiredFields = new ArrayList();
      this.captionViews = new ArrayList();
      this.valueViews = new ArrayList();
      this.separatorViews = new ArrayList();
      this.sortedCodes = new ArrayList();
      this.quoteCache = new HashMap();
      this.ricContext = null;
      this.ricQuote = null;
      this.currentPair = null;
      this.upCount = 0;
      this.downCount = 0;
      this.noChangeCount = 0;
      this.mainType = PageId.VelnoTor;
      // The list is new at this point, so this clear does nothing; the seventeen adds that follow
      // fix the order that setRicData repaints in.
      this.requiredFields.clear();
      this.requiredFields.add(OrderField.Open);
      this.requiredFields.add(OrderField.High);
      this.requiredFields.add(OrderField.Low);
      this.requiredFields.add(OrderField.PrevClose);
      this.requiredFields.add(OrderField.PrevCloseDate);
      this.requiredFields.add(OrderField.YearHigh);
      this.requiredFields.add(OrderField.YearLow);
      this.requiredFields.add(OrderField.LifeHigh);
      this.requiredFields.add(OrderField.LifeHighDate);
      this.requiredFields.add(OrderField.LifeLow);
      this.requiredFields.add(OrderField.LifeLowDate);
      this.requiredFields.add(OrderField.IndexNumUp);
      this.requiredFields.add(OrderField.IndexNumDn);
      this.requiredFields.add(OrderField.IndexNumNC);
      this.requiredFields.add(OrderField.Nominal);
      this.requiredFields.add(OrderField.NetChg);
      this.requiredFields.add(OrderField.PctChg);
      // Each grid is reset before it is set up, so repeated construction does not pile settings on
      // top of an earlier fragment's.
      SNAPSHOT_COLUMNS.reset();
      SNAPSHOT_COLUMNS.cellCount = 8;
      SNAPSHOT_COLUMNS.rowCount = 2;
      SNAPSHOT_COLUMNS.columnCount = 8;
      SNAPSHOT_COLUMNS.setWeights(60, 150, 120, 100, 100, 100, 100, 100);
      SNAPSHOT_COLUMNS.setVisibles(false, true, false, false, false, false, false, false);
      SNAPSHOT_COLUMNS.setAlignments(OrderField.Symbol, OrderField.LongName, OrderField.AFEFundFlow, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value);
      // The fourth span, for the Last column, depends on deviceType: 7 when it is 3, otherwise 3
      // here and 4 in the other two grids.
      SNAPSHOT_COLUMNS.setSpans(2, 3, 4, (this.appModel.deviceType == 3) ? 7 : 3, 4, 4, 4, 4);
      SNAPSHOT_COLUMNS.setValues("", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
      SNAPSHOT_COLUMNS.setGravities(3, 3, 5, 5, 5, 5, 5, 5);
      PAIRS_COLUMNS.reset();
      PAIRS_COLUMNS.cellCount = 8;
      PAIRS_COLUMNS.rowCount = 2;
      PAIRS_COLUMNS.columnCount = 5;
      PAIRS_COLUMNS.setWeights(60, 150, 120, 100, 100, 100, 100, 100);
      PAIRS_COLUMNS.setVisibles(false, true, false, false, false, false, false, false);
      PAIRS_COLUMNS.setAlignments(OrderField.Symbol, OrderField.LongName, OrderField.AFEFundFlow, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value);
      PAIRS_COLUMNS.setSpans(2, 3, 4, (this.appModel.deviceType == 3) ? 7 : 4, 4, 4, 4, 4);
      PAIRS_COLUMNS.setValues("", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
      PAIRS_COLUMNS.setGravities(3, 3, 5, 5, 5, 5, 5, 5);
      // The compact grid has seven cells, so every setter call below passes seven values instead
      // of eight.
      COMPACT_COLUMNS.reset();
      COMPACT_COLUMNS.cellCount = 7;
      COMPACT_COLUMNS.rowCount = 2;
      COMPACT_COLUMNS.columnCount = 4;
      COMPACT_COLUMNS.setWeights(145, 80, 80, 80, 85, 80, 80);
      COMPACT_COLUMNS.setVisibles(true, false, false, false, false, false, false);
      COMPACT_COLUMNS.setAlignments(OrderField.Symbol, OrderField.AFEFundFlow, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value);
      COMPACT_COLUMNS.setSpans(8, 4, (this.appModel.deviceType == 3) ? 7 : 4, 4, 4, 4, 4);
      COMPACT_COLUMNS.setGravities(3, 5, 5, 5, 5, 5, 5);
      COMPACT_COLUMNS.setValues(StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
   }

   /**
    * Expands or collapses the bottom panel when the app is in layout mode 3 or half presentation;
    * otherwise nothing happens. Example: both tags start as TRUE from onCreateView, so the first
    * call computes expanded = false and shrinks the height from 235 to 60 units while moving the
    * panel and button down by 175 units (235 − 60). The next call grows the height from 60 back to
    * 235 and moves them back to an offset of 0.
    */
   public static void toggleDrawer(VelnoTorFragment fragment, View view) {
      if (fragment.appModel.layoutMode == 3 || fragment.presentation == DisplayMode.Half) {
         // The tag must be a Boolean. Unboxing a null tag throws a NullPointerException.
         boolean expanded = !(Boolean)view.getTag();
         int offset = AppHelper.getResourceValue(175);
         int fromHeight;
         int toHeight;
         int drawable;
         if (expanded) {
            drawable = ColorRes2.DRAW_BTN_EXPAND_DOWN;
            fromHeight = AppHelper.getResourceValue(60);
            toHeight = AppHelper.getResourceValue(235);
            offset = 0;
         } else {
            drawable = ColorRes2.DRAW_BTN_EXPAND_UP;
            fromHeight = AppHelper.getResourceValue(235);
            toHeight = AppHelper.getResourceValue(60);
         }

         // The panel and the drawer button slide by the same amount over the same 100 ms as the
         // height animation, so they move together.
         VelnoTorViews views = fragment.views;
         float translation = (float)offset;
         views.panelView.animate().setDuration(100L).translationY(translation);
         views.drawerButton.animate().setDuration(100L).translationY(translation);
         // HeightAnimListener gets each interpolated height, and DrawerAnimatorListener gets the
         // icon to show once the animation finishes.
         ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
         animator.addUpdateListener(new HeightAnimListener(fragment));
         animator.addListener(new DrawerAnimatorListener(fragment, drawable));
         animator.setDuration(100L);
         animator.start();
         // Both views receive the new state so that the next toggle, and onLayoutModeChanged's
         // icon choice, read the same value whichever view was clicked.
         views.priceChgContainer.setTag(Boolean.valueOf(expanded));
         views.drawerButton.setTag(Boolean.valueOf(expanded));
      }
   }

   /**
    * Starts loading the current code. It flags syncing, shows the table's loading state, picks the
    * code (searchText if non-empty, else subtitle), resolves the pair, refreshes the selector and
    * header, and finally loads the pair's name.
    */
   @Override
   public final void markBusy() {
      this.isSyncing = true;
      if (this.activity != null) {
         this.activity.runOnUiThread(new ActionRunnable(18, this));
      }

      if (this.tableView != null) {
         this.tableView.setLoading(true);
      }

      // If subtitle is empty it takes searchText, and if searchText is empty the code falls back
      // to subtitle. When both are set, searchText wins.
      String code = this.searchText;
      if (TextUtils.isEmpty(this.subtitle)) {
         this.subtitle = code;
      } else if (TextUtils.isEmpty(code)) {
         code = this.subtitle;
      }

      // With no code at all (no default underlying is configured), fallbackToFirst picks the
      // first product of type 1, as when nothing matches.
      this.currentPair = this.findPair(code, true);
      // currentPair has to be set first, because refreshPairList and refreshHeader both read it.
      this.refreshPairList();
      this.refreshHeader();
      String pairName = this.currentPair != null ? this.currentPair.name : "";
      // The listener is disabled only when the app is ready; onRefresh enables it again.
      if (this.isAppReady()) {
         this.setListenerEnabled(false);
      }
      // The pair's name is loaded, not the raw code. With no pair the name is "" and loadCode
      // returns at once.
      this.loadCode(pairName);
   }

   /**
    * Opens an order ticket for the tapped row. Only the field with ordinal 220 is handled. A row
    * outside the item range gives a null code, which the tradable check is expected to reject.
    */
   @Override
   public final void onCellAction(View view, int row, OrderField field) {
      if (field.ordinal() == 220) {
         ArrayList items = this.getItems();
         Quote2 cached = null;
         String code;
         if (row > -1 && row < items.size()) {
            code = (String)items.get(row);
         } else {
            code = null;
         }

         // The ticket carries the current client id, the code formatted with mode 2, and the
         // market route taken from the code.
         if (AppHelper.isTradableCode(code)) {
            TimedRecord record = new TimedRecord(this.connectionModel.currClientID);
            record.code = AppHelper.formatCode(code, 2);
            record.route = AppHelper.getMarket(code);
            record.isValid = true;
            // The matching cached quote is found by comparing symbols, not by a map lookup. Its
            // last price becomes the ticket's amount; if none matches, amount is left unset.
            if (!TextUtils.isEmpty(code)) {
               synchronized (this.quoteCache) {
                  for (Quote2 quote : (Collection<Quote2>)this.quoteCache.values()) {
                     if (AppHelper.isSameSymbol(code, quote.ric)) {
                        cached = quote;
                        break;
                     }
                  }
               }
            }

            if (cached != null) {
               record.amount = cached.nominal;
            }
            this.showPopoverFor(view, PageId.Ticket, code, record);
         }
      }
   }

   /**
    * Re-applies localized captions, rebuilds the selector's rows, hands the language to the table,
    * and refreshes the header, whose texts depend on the language.
    */
   @Override
   public final void onLanguageChanged(Language language) {
      this.updateTitle();
      this.setTextResource(this.views.wntTitle, StringRes.LBL_TITLE_WNTLINK);
      this.setTextResource(this.views.openCap, StringRes.LBL_OPEN);
      this.setTextResource(this.views.highCap, StringRes.LBL_HIGH);
      this.setTextResource(this.views.lowCap, StringRes.LBL_LOW);
      this.setTextResource(this.views.prevCloseCap, StringRes.LBL_PREV_CLOSE);
      this.setTextResource(this.views.yearHighCap, StringRes.LBL_YEAR_HIGH);
      this.setTextResource(this.views.yearLowCap, StringRes.LBL_YEAR_LOW);
      this.setTextResource(this.views.lifeHighCap, StringRes.LBL_LIFE_HIGH);
      this.setTextResource(this.views.lifeLowCap, StringRes.LBL_LIFE_LOW);
      if (this.views.selector != null) {
         this.views.selector.refresh();
      }

      if (this.tableView != null) {
         this.tableView.applyLanguage(language);
      }

      this.refreshHeader();
   }

   /**
    * Repaints every themed view after a theme change. Views that may be missing from the inflated
    * layout are null-checked.
    */
   @Override
   public final void onLayoutModeChanged(ThemeColor theme) {
      super.onLayoutModeChanged(theme);
      this.setViewBackgroundRes(this.views.categoryContainer, ColorRes2.DRAW_BTN_DEFAULT_BG);
      this.setTextColorKey(this.views.rankCatView, ColorRes2.FGCOLOR_TEXT_WS_TITLE);
      this.setTextColorKey(this.views.rankTypeView, ColorRes2.FGCOLOR_TEXT_WS_TITLE);
      this.setViewBackgroundColorKey(this.views.priceChgContainer, ColorRes2.BGCOLOR_VIEW_WS_SOLID);
      this.setViewBackgroundColorKey(this.views.floatContainer, ColorRes2.BGCOLOR_PANEL_SOLID);
      this.setViewBackgroundColorKey(this.views.wntTitle, ColorRes2.BGCOLOR_QUOTE_STATUS);
      // The drawer button's tag must still hold the Boolean that onCreateView or toggleDrawer
      // stored there.
      if (this.views.drawerButton != null) {
         boolean expanded = (Boolean)this.views.drawerButton.getTag();
         this.setViewBackgroundRes(this.views.drawerButton, expanded ? ColorRes2.DRAW_BTN_EXPAND_DOWN : ColorRes2.DRAW_BTN_EXPAND_UP);
      }

      // The theme color is looked up once per group and then applied to every view in the matching
      // list that onCreateView filled.
      int color = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
      View separator;
      Iterator iterator = this.separatorViews.iterator();

      while(iterator.hasNext()) {
         separator = (View)iterator.next();
         this.setViewBackgroundColor(separator, color);
      }

      color = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
      TextView label;
      iterator = this.captionViews.iterator();

      while(iterator.hasNext()) {
         label = (TextView)iterator.next();
         this.setTextColorKey(label, color);
      }

      color = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
      iterator = this.valueViews.iterator();

      while(iterator.hasNext()) {
         label = (TextView)iterator.next();
         this.setTextColorKey(label, color);
      }

      if (this.views.notationUp != null) {
         this.views.notationUp.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_TRIANGLE_UP));
      }

      if (this.views.notationDown != null) {
         this.views.notationDown.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_TRIANGLE_DOWN));
      }

      if (this.views.notationLeft != null) {
         this.views.notationLeft.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_TRIANGLE_LEFT_RIGHT));
      }

      if (this.views.notationRight != null) {
         this.views.notationRight.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_TRIANGLE_LEFT_RIGHT));
      }

      if (this.views.pairsBg != null) {
         this.views.pairsBg.refreshRowColors();
      }

      if (this.views.selector != null) {
         this.views.selector.applyPanelStyle(theme);
      }

      if (this.tableView != null) {
         this.tableView.applyTheme(theme);
      }

      // Without a detail quote, a blank Quote2 is passed so that updatePriceChange still has a
      // non-null quote to read.
      this.updatePriceChange(this.ricQuote != null ? this.ricQuote : new Quote2((String)null));
      this.updateLinks();
   }

   /**
    * Inflates the compact or full layout, wires the category selector, the table, the pairs and
    * link pages, the pager and the drawer, and then fills the theme lists. The condition
    * "layoutMode is 3 or presentation is Half" is tested several times and chooses the compact
    * variant each time.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
      int layoutId = this.appModel.layoutMode == 3 || this.presentation == DisplayMode.Half ? LayoutRes.index_constituent_compact_view_ctrl : LayoutRes.index_constituent_view_ctrl;
      View root = inflater.inflate(layoutId, container, false);
      this.views.categoryContainer = (RelativeLayout)root.findViewById(IdRes.comboBox_CatTypeBoxContainer);
      this.views.rankCatView = (TextView)root.findViewById(IdRes.textView_RankCat);
      this.views.rankTypeView = (TextView)root.findViewById(IdRes.textView_RankType);
      this.views.containerSep = root.findViewById(IdRes.view_Container_sep);
      boolean compact = this.appModel.layoutMode == 3 || this.presentation == DisplayMode.Half;
      // Panel size passed to both the selector and the dialog: 500 by 300 when compact, else 545
      // by 300.
      int panelWidth = compact ? 500 : 545;
      int panelHeight = 300;
      this.views.selector = new DualListView(this.activity);
      this.views.selector.setPanelSizes(panelWidth, panelHeight);
      this.views.selector.owner = this;
      // The dialog is created once and reused when the view is rebuilt. Its anchor and content are
      // set again each time, because the container and the selector are new.
      if (this.views.anchoredDialog == null) {
         this.views.anchoredDialog = new AnchoredDialog(this.activity);
         this.views.anchoredDialog.setSize(panelWidth, panelHeight);
      }

      this.views.anchoredDialog.anchorView = this.views.categoryContainer;
      this.views.anchoredDialog.gravity = 2;
      this.views.anchoredDialog.setContentView(this.views.selector);
      ClickDispatcher categoryClick = new ClickDispatcher(25, this);
      this.views.categoryContainer.setOnClickListener(categoryClick);
      this.tableView = (TableBaseView)root.findViewById(IdRes.view_TableContent);
      if (this.tableView != null) {
         this.tableView.listener = this;
         this.tableAdapter = new QuoteListAdapter(this.activity, (CustListView)this.tableView.views.a);
         CellGrid grid;
         // The grid is chosen by the presentation's ordinal: five ordinals get SNAPSHOT_COLUMNS,
         // one gets COMPACT_COLUMNS, and all others get PAIRS_COLUMNS.
         switch(this.presentation.ordinal()) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 7:
            grid = SNAPSHOT_COLUMNS;
            break;
         case 8:
            grid = COMPACT_COLUMNS;
            break;
         default:
            grid = PAIRS_COLUMNS;
         }

         this.tableAdapter.setTableData(grid);
         this.tableView.setAdapter(this.tableAdapter);
         // The table is compact when either the layout mode or the device type is 3.
         this.tableView.setCompactMode(this.appModel.layoutMode == 3 || this.appModel.deviceType == 3);
         this.views.snapFooter = inflater.inflate(LayoutRes.ws_snap_footer, (CustListView)this.tableView.views.a, false);
         // The footer is added only when the list has none yet, so a rebuilt view does not get a
         // second footer.
         if (this.views.snapFooter != null && ((CustListView)this.tableView.views.a).getFooterViewsCount() == 0) {
            this.tableView.addFooter(this.views.snapFooter);
         }

         // In compact mode an extra footer as tall as the expanded drawer (235 units, the height
         // toggleDrawer animates to) is added below the last row.
         if (this.appModel.layoutMode == 3 || this.presentation == DisplayMode.Half) {
            this.views.spacerLayout = new RelativeLayout(this.activity);
            AbsListView.LayoutParams spacerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(235));
            this.views.spacerLayout.setLayoutParams(spacerParams);
            this.tableView.addFooter(this.views.spacerLayout);
         }
      }

      this.views.panelView = root.findViewById(IdRes.view_Panel);
      this.views.panelSep = root.findViewById(IdRes.view_Panel_sep);
      RelativeLayout pairsLayout;
      // In full mode the pairs page already sits inside the inflated layout. In compact mode it is
      // inflated separately and later becomes a pager page.
      if (this.appModel.layoutMode != 3 && this.presentation != DisplayMode.Half) {
         pairsLayout = (RelativeLayout)root.findViewById(IdRes.view_PairsContainer);
      } else {
         pairsLayout = (RelativeLayout)this.activity.getLayoutInflater().inflate(LayoutRes.index_constituent_pairs_view, this.views.pager, false);
      }

      this.views.pairsLayout = pairsLayout;
      this.views.pairsBg = (UCBGColorAlter)this.views.pairsLayout.findViewById(IdRes.view_Pairs_bg);
      this.views.pairsSep = this.views.pairsLayout.findViewById(IdRes.view_sep);
      this.views.openCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_Open);
      this.views.openVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_Open);
      this.views.highCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_High);
      this.views.highVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_High);
      this.views.lowCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_Low);
      this.views.lowVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_Low);
      this.views.prevCloseCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_PrvClose);
      this.views.prevCloseVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_PrvClose);
      this.views.prevCloseDateVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_PrvCloseDate);
      this.views.yearHighCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_52High);
      this.views.yearHighVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_52High);
      this.views.yearLowCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_52Low);
      this.views.yearLowVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_52Low);
      this.views.lifeHighCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_LifeHigh);
      this.views.lifeHighVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_LifeHigh);
      this.views.lifeHighDateVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_LifeHighDate);
      this.views.lifeLowCap = (TextView)this.views.pairsLayout.findViewById(IdRes.lblCap_LifeLow);
      this.views.lifeLowVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_LifeLow);
      this.views.lifeLowDateVal = (TextView)this.views.pairsLayout.findViewById(IdRes.lblVal_LifeLowDate);
      this.views.priceChgContainer = (RelativeLayout)root.findViewById(IdRes.view_UCPriceChgContainer);
      // The container starts with the TRUE tag, matching the drawer button, and toggleDrawer flips
      // both tags together.
      this.views.priceChgContainer.setOnClickListener(new SettingsClickListener(24, this));
      this.views.priceChgContainer.setTag(Boolean.TRUE);
      this.views.priceChgView = (UCIndexPriceChgView)root.findViewById(IdRes.view_UCPriceChg);
      this.views.priceChgSep = root.findViewById(IdRes.view_UCPriceChg_sep);
      this.views.loadingView = root.findViewById(IdRes.viewLoading);
      RelativeLayout countContainer = (RelativeLayout)root.findViewById(IdRes.view_CountContainer);
      this.views.countSep = root.findViewById(IdRes.view_Count_sep);
      this.views.notationUp = (NotationView)root.findViewById(IdRes.notation_Up);
      this.views.notationDown = (NotationView)root.findViewById(IdRes.notation_Down);
      this.views.notationLeft = (NotationView)root.findViewById(IdRes.notation_Left);
      this.views.notationRight = (NotationView)root.findViewById(IdRes.notation_Right);
      this.views.upVal = (TextView)root.findViewById(IdRes.lblVal_Up);
      this.views.downVal = (TextView)root.findViewById(IdRes.lblVal_Down);
      this.views.noChgVal = (TextView)root.findViewById(IdRes.lblVal_NoChg);
      // The link title is built in code: 30 units tall with 16 dip text when compact, else 38
      // units with 17 dip.
      int titleHeight = (this.appModel.layoutMode == 3 || this.presentation == DisplayMode.Half) ? 30 : 38;
      float titleTextSize = (this.appModel.layoutMode == 3 || this.presentation == DisplayMode.Half) ? 16.0F : 17.0F;
      TextView titleView = new TextView(this.activity);
      titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(titleHeight)));
      titleView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));
      titleView.setGravity(Gravity.CENTER);
      titleView.setText(StringRes.LBL_TITLE_WNTLINK);
      titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE));
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
      this.views.wntTitle = titleView;
      View titleSeparator = new View(this.activity);
      titleSeparator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(1)));
      titleSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
      this.views.wntSep = titleSeparator;
      int columnCount;
      int rowCount;
      // The link grid swaps orientation: 5 columns by 4 rows when compact, else 4 by 5.
      if (this.appModel.layoutMode == 3 || this.presentation == DisplayMode.Half) {
         columnCount = 5;
         rowCount = 4;
      } else {
         columnCount = 4;
         rowCount = 5;
      }

      UCWntLinkView linkView = new UCWntLinkView(this.activity);
      linkView.adapter = this;
      // Changing enabled refreshes the buttons only, while a changed row or column count rebuilds
      // them first. Both steps run only when the value actually differs from the view's current
      // one.
      boolean compactLinks = this.appModel.layoutMode == 3;
      if (compactLinks != linkView.enabled) {
         linkView.enabled = compactLinks;
         linkView.refreshButtons();
      }

      boolean gridChanged = false;
      if (rowCount != linkView.rowCount) {
         linkView.rowCount = rowCount;
         gridChanged = true;
      }

      if (columnCount != linkView.columnCount) {
         linkView.columnCount = columnCount;
         gridChanged = true;
      }

      if (gridChanged) {
         linkView.buildButtons();
         linkView.refreshButtons();
      }

      linkView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.views.wntLinkView = linkView;
      LinearLayout wntLayout = new LinearLayout(this.activity);
      wntLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      wntLayout.setOrientation(LinearLayout.VERTICAL);
      wntLayout.addView(this.views.wntTitle);
      wntLayout.addView(this.views.wntSep);
      wntLayout.addView(this.views.wntLinkView);
      this.views.wntLayout = wntLayout;
      this.views.floatContainer = (RelativeLayout)root.findViewById(IdRes.view_Float);
      this.views.floatSep = root.findViewById(IdRes.view_Float_sep);
      QuotePagerAdapter pagerAdapter = new QuotePagerAdapter(this);
      View pairsPage = this.views.pairsLayout;
      ViewParent pairsParent = pairsPage.getParent();
      ArrayList pages = pagerAdapter.pages;
      // Only parentless views can become pages. In full mode the pairs layout is already attached
      // to the root, so only the link page is added. In compact mode both pages are added.
      if (pairsParent == null) {
         pages.add(pairsPage);
      }

      View wntPage = this.views.wntLayout;
      if (wntPage.getParent() == null) {
         pages.add(wntPage);
      }

      this.views.pager = (PageViewPager)root.findViewById(IdRes.pager);
      if (this.views.pager != null) {
         this.views.pager.setAdapter(pagerAdapter);
         // The offscreen limit is the page count minus one, so every page stays alive. With two
         // pages the limit is 1.
         this.views.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
         this.views.pager.addOnPageChangeListener(new ItemSelectionListener(this));
         this.views.pager.setOnTouchListener(new DispatchTouchListener(1, this));
      }

      this.views.pageIndicator = (CustPageIndicator)root.findViewById(IdRes.indicator_floatPage);
      if (this.views.pageIndicator != null) {
         this.views.pageIndicator.setItemCount(pagerAdapter.getCount());
         this.views.pageIndicator.setAnimated(false);
         this.views.pageIndicator.setItemDrawable(AppHelper.getThemeResource(ColorRes2.DRAW_INDICATOR_LAYOUT_OVERLAY));
      }

      this.views.drawerButton = (CustImageButton)root.findViewById(IdRes.btn_IC_Drawer);
      if (this.views.drawerButton != null) {
         this.views.drawerButton.setOnClickListener(new app.chart3.ClickDispatcher(5, this));
         // The button's Boolean tag has to be in place before onLayoutModeChanged or toggleDrawer
         // reads it.
         this.views.drawerButton.setTag(Boolean.TRUE);
      }

      // The lists are cleared before being filled so that a rebuilt view replaces the old
      // references instead of adding to them.
      this.captionViews.clear();
      this.valueViews.clear();
      this.separatorViews.clear();
      this.captionViews.add(this.views.openCap);
      this.captionViews.add(this.views.highCap);
      this.captionViews.add(this.views.lowCap);
      this.captionViews.add(this.views.prevCloseCap);
      this.captionViews.add(this.views.yearHighCap);
      this.captionViews.add(this.views.yearLowCap);
      this.captionViews.add(this.views.lifeHighCap);
      this.captionViews.add(this.views.lifeLowCap);
      // The three date labels are put in the caption list, so they take the caption color.
      this.captionViews.add(this.views.prevCloseDateVal);
      this.captionViews.add(this.views.lifeHighDateVal);
      this.captionViews.add(this.views.lifeLowDateVal);
      this.valueViews.add(this.views.openVal);
      this.valueViews.add(this.views.highVal);
      this.valueViews.add(this.views.lowVal);
      this.valueViews.add(this.views.prevCloseVal);
      this.valueViews.add(this.views.yearHighVal);
      this.valueViews.add(this.views.yearLowVal);
      this.valueViews.add(this.views.lifeHighVal);
      this.valueViews.add(this.views.lifeLowVal);
      // The count labels are put in the value list and are recolored with the other values.
      this.valueViews.add(this.views.upVal);
      this.valueViews.add(this.views.downVal);
      this.valueViews.add(this.views.noChgVal);
      this.separatorViews.add(this.views.containerSep);
      this.separatorViews.add(this.views.priceChgSep);
      this.separatorViews.add(this.views.floatSep);
      this.separatorViews.add(this.views.panelSep);
      this.separatorViews.add(this.views.countSep);
      this.separatorViews.add(this.views.pairsSep);
      return root;
   }

   /**
    * Detaches the table's adapter and marks the fragment finished before the superclass tears the
    * view down.
    */
   @Override
   public final void onDestroyView() {
      if (this.tableView != null) {
         this.tableView.setAdapter(null);
      }
      this.isFinished = true;
      super.onDestroyView();
   }

   /**
    * Closes the category selector dialog if it is showing. onHide calls this.
    */
   public final void dismissDrawer() {
      if (this.views.anchoredDialog != null && this.views.anchoredDialog.isShowing()) {
         this.views.anchoredDialog.dismiss();
      }
   }

   /**
    * Refills the selector lists on start and posts the same UI action that markBusy posts.
    */
   @Override
   public final void onStart() {
      super.onStart();
      this.refreshPairList();
      if (this.activity != null) {
         this.activity.runOnUiThread(new ActionRunnable(18, this));
      }
   }

   /**
    * Routes observer callbacks. Changes on the context quote update the matching label or the
    * list, with subscribe set so that server requests follow list changes. A change on any listed
    * code's quote only triggers a recount.
    */
   @Override
   public final void onDataChanged(ObserverRegistry source, OrderField field) {
      super.onDataChanged(source, field);
      if (source instanceof Quote2) {
         Quote2 quote = (Quote2)source;
         if (quote.equals(this.ricContext)) {
            this.updateField(field, quote, true);
         } else if (this.getItems().contains(quote.ric)) {
            this.updateCounts();
         }
      }
   }

   /**
    * Resolves a code to a Schedule. It scans every product list under the map lock and then that
    * list's own lock, and stops at the first list that contains the normalized code. When no code
    * matches, or the code normalizes to empty, and fallbackToFirst is true, the first entry of
    * product type 1 is returned. Otherwise the result is null.
    */
   public final Schedule findPair(String code, boolean fallbackToFirst) {
      String normalized = AppHelper.normalizeCode(code, MarketCode.None, 2);
      MarketState marketState = this.connectionModel;
      boolean empty = TextUtils.isEmpty(normalized);
      Schedule found = null;
      if (!empty) {
         Schedule key = new Schedule(normalized);
         synchronized (marketState.productsByType) {
            for (ArrayList list : marketState.productsByType.values()) {
               synchronized (list) {
                  int index = list.indexOf(key);
                  // A miss moves on to the next list. Only a hit reaches the break below, which
                  // ends the outer scan.
                  if (index <= -1 || index >= list.size()) {
                     continue;
                  }
                  found = (Schedule)list.get(index);
               }
               break;
            }
         }
      }

      // fall back to the first entry of product type 1
      Short firstType = (short)1;
      // The fallback list is read under the same two locks as the main scan, and an empty list
      // leaves the result null.
      if (found == null && fallbackToFirst) {
         synchronized (marketState.productsByType) {
            if (marketState.productsByType.containsKey(firstType)) {
               ArrayList list = marketState.productsByType.get(firstType);
               synchronized (list) {
                  if (list.size() > 0) {
                     found = (Schedule)list.get(0);
                  }
               }
            }
         }
      }
      return found;
   }

   /**
    * Applies one changed field of a quote to the view. Nothing happens when the quote is null or
    * the field is None. The ordinal-119 branch syncs the watch list with quote.ricList. Each other
    * recognized ordinal formats one quote value or count into one label, three ordinals go to
    * updatePriceChange instead, and any other ordinal returns without touching a view.
    */
   public final void updateField(OrderField field, Quote2 quote, boolean subscribe) {
      if (this.views != null && quote != null && field != OrderField.None) {
         int ordinal = field.ordinal();
         // The list is copied first, so the two exclude calls work on a snapshot and not on the
         // quote's live list.
         if (ordinal == 119) {
            ArrayList codes = new ArrayList(quote.ricList);
            ArrayList added = this.excludeExisting(codes);
            ArrayList removed = this.excludeMatches(codes);
            // Each removed code is matched against the cache by symbol. Its NetChg observer is
            // dropped before the entry is removed, so later changes on that quote no longer reach
            // updateCounts.
            if (removed.size() != 0) {
               this.removeItems(removed);
               synchronized (this.quoteCache) {
                  for (String code : (ArrayList<String>)removed) {
                     Quote2 cached = null;
                     for (Quote2 candidate : (Collection<Quote2>)this.quoteCache.values()) {
                        if (AppHelper.isSameSymbol(candidate.ric, code)) {
                           cached = candidate;
                           break;
                        }
                     }

                     if (cached != null) {
                        cached.removeObserver(this, OrderField.NetChg);
                        this.quoteCache.remove(cached.ric);
                     }
                  }
               }
            }

            this.addToWatchList(added);
            // Server requests are sent only when subscribe is true, as from onDataChanged.
            // setRicData passes false so that a local repaint does not resend them.
            if (subscribe) {
               this.sendBatch(removed, 5);
               this.sendBatchRequest(added, 5);
            }

            // After the list changes, the table is re-sorted and rebuilt, and the counts are
            // recomputed.
            this.refreshList();
            this.updateCounts();
            return;
         }

         TextView target;
         String text;
         switch(ordinal) {
         case 196:
            target = this.views.prevCloseDateVal;
            text = ValueFormatter.formatDate(QuoteField.IndexPrvCloseDate, quote.prevCloseDate);
            break;
         case 197:
            target = this.views.lifeHighDateVal;
            text = ValueFormatter.formatDate(QuoteField.IndexLifeHighDate, quote.lifeHighDate);
            break;
         case 198:
            target = this.views.lifeLowDateVal;
            text = ValueFormatter.formatDate(QuoteField.IndexLifeLowDate, quote.lifeLowDate);
            break;
         case 220:
         case 223:
         case 224:
            this.updatePriceChange(quote);
            return;
         case 221:
            target = this.views.prevCloseVal;
            text = ValueFormatter.format(QuoteField.FormatIndexPrvClose, quote.prevClose);
            break;
         case 233:
            target = this.views.openVal;
            text = ValueFormatter.format(QuoteField.FormatIndexOpen, quote.open);
            break;
         case 234:
            target = this.views.highVal;
            text = ValueFormatter.format(QuoteField.FormatIndexHigh, quote.high);
            break;
         case 238:
            target = this.views.lowVal;
            text = ValueFormatter.format(QuoteField.FormatIndexLow, quote.low);
            break;
         case 286:
            target = this.views.yearHighVal;
            text = ValueFormatter.format(QuoteField.FormatIndexYearHigh, quote.yearHigh);
            break;
         case 287:
            target = this.views.yearLowVal;
            text = ValueFormatter.format(QuoteField.FormatIndexYearLow, quote.yearLow);
            break;
         case 288:
            target = this.views.lifeHighVal;
            text = ValueFormatter.format(QuoteField.FormatIndexLifeHigh, quote.lifeHigh);
            break;
         case 289:
            target = this.views.lifeLowVal;
            text = ValueFormatter.format(QuoteField.FormatIndexLifeLow, quote.lifeLow);
            break;
         // The three count ordinals format the totals stored by updateCounts, not values taken
         // from the quote.
         case 363:
            target = this.views.upVal;
            text = ValueFormatter.format(QuoteField.NumUp, this.upCount);
            break;
         case 364:
            target = this.views.downVal;
            text = ValueFormatter.format(QuoteField.NumDown, this.downCount);
            break;
         case 365:
            target = this.views.noChgVal;
            text = ValueFormatter.format(QuoteField.NumNoChg, this.noChangeCount);
            break;
         default:
            return;
         }

         this.showText(target, text);
      }
   }

   /**
    * Refills the selector's left list with the category configs and its right list with the
    * products for the current pair's offset, or offset 1 when there is no pair. A null source list
    * becomes an empty one, so the selector is always left with valid lists.
    */
   public final void refreshPairList() {
      VelnoTorViews views = this.views;
      if (views != null) {
         DualListView selector = views.selector;
         if (selector != null) {
            MarketState marketState = this.connectionModel;
            if (marketState != null) {
               ArrayList categories = marketState.stockOptsCfgs;
               Schedule pair = this.currentPair;
               ArrayList products = marketState.getStockProductList(pair != null ? pair.offset : (short)1);
               ArrayList categoryItems = selector.leftItems;
               categoryItems.clear();
               ArrayList productItems = selector.rightItems;
               productItems.clear();
               ArrayList categoryList = categories == null ? new ArrayList() : categories;
               ArrayList productList = products == null ? new ArrayList() : products;
               categoryItems.addAll(categoryList);
               productItems.addAll(productList);
               selector.refresh();
            }
         }
      }
   }

   /**
    * With detail true, it swaps the observed detail quote and repaints every required field. With
    * detail false, it swaps the context quote. The old context's list subscription and its own
    * request are released, the items and cache are cleared, the detail quote is dropped through
    * the detail=true path, and the list is repainted. When isAppReady is true the new quote is
    * cloned first, so observers attach to the clone.
    */
   public final void setRicData(Quote2 quote, boolean detail) {
      if (detail) {
         // The old detail quote stops being observed and a type-6 message is sent for its code
         // before it is dropped.
         if (this.ricQuote != null) {
            this.ricQuote.removeObservers(this, this.requiredFields);
            this.sendSingle(this.ricQuote.ric, 6);
            this.ricQuote = null;
         }

         if (quote != null) {
            if (this.isAppReady()) {
               quote = (Quote2)quote.clone();
            }

            this.ricQuote = quote;
            quote.addObservers(this, this.requiredFields);
         }

         // With no detail quote, a blank Quote2("") is passed so that each label is still
         // rewritten.
         Quote2 current = this.ricQuote != null ? this.ricQuote : new Quote2("");
         Iterator iterator = this.requiredFields.iterator();

         while(iterator.hasNext()) {
            OrderField field = (OrderField)iterator.next();
            this.updateField(field, current, false);
         }

         this.updateLinks();
      } else {
         // Teardown order: the observer is removed before the batch and single messages are sent,
         // and the cache is cleared only after the items are cleared.
         if (this.ricContext != null) {
            this.ricContext.removeObserver(this, OrderField.RicList);
            this.sendBatch(this.getItems(), 5);
            this.sendSingle(this.ricContext.ric, 2);
            this.ricContext = null;
            this.clearItemsIfAny();
            synchronized (this.quoteCache) {
               this.quoteCache.clear();
            }
         }

         // Replacing the context always drops the detail quote, even when the new context is null.
         this.setRicData((Quote2)null, true);
         if (quote != null) {
            if (this.isAppReady()) {
               quote = (Quote2)quote.clone();
            }

            this.ricContext = quote;
            quote.addObserver(this, OrderField.RicList);
         }

         // subscribe is false here, so rebuilding the list from the new context sends no batch
         // requests of its own.
         Quote2 current = this.ricContext != null ? this.ricContext : new Quote2("");
         this.updateField(OrderField.RicList, current, false);
      }
   }

   /**
    * Shows the category text and the pair description. The category is the first stockOptsCfgs
    * entry whose offset equals the pair's offset, and a missing category shows "". Nothing changes
    * when there is no current pair.
    */
   public final void refreshHeader() {
      if (this.views != null) {
         Schedule pair = this.currentPair;
         if (pair != null) {
            MarketState marketState = this.connectionModel;
            short offset = pair.offset;
            Schedule category;
            synchronized (marketState.stockOptsCfgs) {
               Iterator iterator = marketState.stockOptsCfgs.iterator();
               do {
                  if (!iterator.hasNext()) {
                     category = null;
                     break;
                  }
                  category = (Schedule)iterator.next();
               } while (category.offset != offset);
            }

            this.showText(this.views.rankCatView, category != null ? category.extras.getText(this.appModel.language) : "");
            this.showText(this.views.rankTypeView, pair.describe(this.appModel.language, this.isAppReady()));
         }
      }
   }

   /**
    * Re-sorts the listed quotes by the table's sort field and order, records the resulting codes
    * in sortedCodes, and posts the reordered quote list to the adapter on the UI thread. When the
    * order is None the list keeps item order.
    */
   public final void refreshList() {
      TableBaseView table = this.tableView;
      OrderField sortField;
      if (table != null) {
         sortField = table.sortField;
      } else {
         sortField = OrderField.None;
      }

      SortOrder sortOrder;
      if (table != null) {
         sortOrder = table.sortOrder;
      } else {
         sortOrder = SortOrder.None;
      }

      // The quotes are copied into a new list, so sorting does not touch the list that
      // buildQuoteList returned.
      ArrayList quotes = new ArrayList(this.buildQuoteList(this.getItems()));
      if (sortOrder != SortOrder.None) {
         Collections.sort(quotes, new PositionComparator(this, sortField, sortOrder, 1));
      }

      this.sortedCodes.clear();
      Iterator iterator = quotes.iterator();

      while(iterator.hasNext()) {
         Quote2 quote = (Quote2)iterator.next();
         this.sortedCodes.add(quote.ric);
      }

      AbstractTableAdapter adapter = this.tableAdapter;
      if (adapter != null) {
         adapter.sortOrder = sortOrder;
         adapter.sortKey = sortField;
         // The adapter gets a list rebuilt from sortedCodes, so its rows follow the sorted order.
         ArrayList sortedQuotes = this.buildQuoteList(this.sortedCodes);
         AppHelper.runOnUiThread(new ListUpdateTask(adapter, sortedQuotes, 13), adapter.activity);
      }
   }

   /**
    * Updates the big price and change display from the given quote's last price, net change,
    * percent change and nominalPrevChg. The strings are formatted on the calling thread and
    * applied on the price view's UI thread. Without a context quote only the UI task with code 25
    * is posted.
    */
   public final void updatePriceChange(Quote2 quote) {
      if (this.views != null && this.views.priceChgView != null) {
         if (this.ricContext != null) {
            this.activity.runOnUiThread(new RefreshTask(25, this));
            UCIndexPriceChgView priceView = this.views.priceChgView;
            double lastPrice = quote.nominal;
            double netChange = quote.netChg;
            double pctChange = quote.pctChg;
            double changeRate = quote.nominalPrevChg;
            boolean animate = this.animationsEnabled;
            String lastText = ValueFormatter.format(QuoteField.FormatIndexNominal, lastPrice);
            String netText = ValueFormatter.format(QuoteField.FormatIndexNChg, netChange);
            String pctText = ValueFormatter.format(QuoteField.PctChg, pctChange);
            priceView.runOnUiThread(new IndexPriceUpdate(priceView, lastText, netText, pctText, netChange, changeRate, animate));
         } else {
            this.activity.runOnUiThread(new UiUpdateTask(25, this));
         }
      }
   }

   /**
    * Gives the link view the detail quote only when the pair for subtitle exists and is enabled,
    * else null, and posts a layout height update with mode 2 or 1 to match. No fallback pair is
    * used here, so an unknown subtitle counts as disabled.
    */
   public final void updateLinks() {
      Schedule pair = this.findPair(this.subtitle, false);
      Quote2 linkQuote = pair != null && pair.enabled ? this.ricQuote : null;
      UCWntLinkView linkView = this.views.wntLinkView;
      if (linkView != null) {
         linkView.setDataContext(linkQuote);
      }

      int mode = pair != null && pair.enabled ? 2 : 1;
      AppHelper.runOnUiThread(new LayoutHeightUpdate(this, mode, 1), this.activity);
   }

   public final void onIdle() {
   }

   /**
    * Reloads whatever code is held in subtitle. loadCode ignores an empty one.
    */
   @Override
   public final void reload() {
      this.loadCode(this.subtitle);
   }

   /**
    * Handles the two lookup replies. A category-1 reply counts only when its symbol matches
    * searchText. It installs the context (skipped when subtitle already equals searchText and the
    * reply is not dirty), copies the context's code into subtitle, requests that code with type 6,
    * and clears searchText. A category-5 reply counts only when its symbol matches subtitle and
    * installs the detail quote.
    */
   @Override
   public final void onQuoteUpdated(model.BaseRecord reply, Quote2 quote) {
      int category = EnumInts.ordinal(reply.quantity);
      if (category != 1) {
         if (category == 5 && AppHelper.isSameSymbol(this.subtitle, reply.symbol)) {
            this.setRicData(quote, true);
            this.postRefresh(false);
         }
      } else if (AppHelper.isSameSymbol(this.searchText, reply.symbol)) {
         // setLastRefresh runs only when a new context is installed.
         if (!AppHelper.isSameSymbol(this.subtitle, this.searchText) || reply.dirty) {
            this.setRicData(quote, false);
            this.setLastRefresh((Date)null);
         }

         String ric;
         if (this.ricContext != null) {
            ric = this.ricContext.ric;
         } else {
            ric = null;
         }

         // subtitle always takes the context's code, or null when there is no context. In that
         // case no type-6 request is made and only a refresh is posted.
         this.subtitle = ric;
         if (!TextUtils.isEmpty(ric)) {
            this.requestItemWithType(this.subtitle, 6);
         } else {
            this.postRefresh(false);
         }

         this.searchText = null;
      }
   }

   /**
    * Dismisses the selector and resets the table each time. The context is dropped when the app is
    * not ready or when clearCode is set, and clearCode also forgets subtitle and the last refresh
    * date.
    */
   @Override
   public final void onHide(boolean clearCode) {
      super.onHide(clearCode);
      this.dismissDrawer();
      if (!this.isAppReady() || clearCode) {
         this.setRicData((Quote2)null, false);
         if (clearCode) {
            this.subtitle = null;
            android.support.v4.media.CompatUtils.clearDate(this.lastRefreshDate);
         }
      }

      if (this.tableView != null) {
         this.tableView.reset();
      }
   }

   /**
    * Stamps lastRefreshDate with the server time when the check passes, then asks for a refresh,
    * passing whether subtitle is a local path.
    */
   @Override
   public final void setLastRefresh(Date date) {
      super.setLastRefresh(null);
      if (android.support.v4.media.CompatUtils.isNullOrEpoch(null)) {
         this.lastRefreshDate.setTime(this.connectionModel.getInfoServerTime().getTime());
      }

      this.requestRefresh(AppHelper.isLocalPath(this.subtitle));
   }

   /**
    * Passes the table's measured width and height to the adapter, then refreshes the table layout.
    */
   @Override
   public final void onSettingsChanged() {
      if (this.tableView != null && this.tableAdapter != null) {
         int width = this.tableView.getMeasuredWidth();
         int height = this.tableView.getMeasuredHeight();
         this.tableAdapter.setCellSize(width, height);
         this.tableView.refreshLayout();
      }
   }

   /**
    * An order of None also clears the sort field, so refreshList keeps item order. Any other order
    * sorts by the given field.
    */
   @Override
   public final void onCellStateChanged(OrderField field, SortOrder order) {
      TableBaseView table = this.tableView;
      if (table == null) {
         return;
      }
      table.sortField = order == SortOrder.None ? OrderField.None : field;
      table.sortOrder = order;
      this.refreshList();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public final void onCreate(Bundle savedState) {
      super.onCreate(savedState);
   }

   /**
    * Sets isFinished before the superclass destroys the fragment.
    */
   @Override
   public final void onDestroy() {
      this.isFinished = true;
      super.onDestroy();
   }

   @Override
   public final void onDetach() {
      super.onDetach();
   }

   /**
    * Adds the codes to the item list, then caches a quote for each code and observes its NetChg,
    * so that net changes trigger recounts through onDataChanged. An empty list returns early.
    */
   public final void addToWatchList(ArrayList codes) {
      if (codes.size() == 0) {
         return;
      }
      this.addItems(codes, false);
      synchronized (this.quoteCache) {
         for (String code : (ArrayList<String>)codes) {
            Quote2 quote = this.settingsModel.getQuote(code, true);
            // As elsewhere, quotes are cloned when isAppReady is true, so observers and the cache
            // hold the clone.
            if (this.isAppReady()) {
               quote = (Quote2)quote.clone();
            }
            quote.addObserver(this, OrderField.NetChg);
            this.quoteCache.put(code, quote);
         }
      }
   }

   /**
    * Recounts the listed codes by the net change of their cached quotes. Codes without a cached
    * quote are skipped. Example: net changes 1.5, −0.2 and 0 (with valid last price and previous
    * close), plus one uncached code, give up = 1, down = 1 and unchanged = 1.
    */
   public final void updateCounts() {
      int up = 0;
      int down = 0;
      int unchanged = 0;
      // The item list is copied first, so the loop is not affected when the list changes during
      // the count.
      for (Iterator iterator = new ArrayList(this.getItems()).iterator(); iterator.hasNext();) {
         String code = (String)iterator.next();
         Quote2 quote;
         synchronized (this.quoteCache) {
            quote = (Quote2)this.quoteCache.get(code);
         }
         if (quote != null) {
            double netChange = quote.netChg;
            if (netChange > 0.0D) {
               up++;
               continue;
            }
            if (netChange < 0.0D) {
               down++;
               continue;
            }
            // A zero or non-comparable net change counts as unchanged only when both the last
            // price and the previous close are valid. Quotes with no prices yet are left out of
            // every count.
            if (!DataUtils.isInvalidNumber(quote.nominal) && !DataUtils.isInvalidNumber(quote.prevClose)) {
               unchanged++;
            }
         }
      }

      Quote2 context = this.ricContext;
      if (context == null) {
         context = new Quote2("");
      }

      // Only changed totals are stored and repainted. A blank Quote2 stands in when there is no
      // context, since updateField needs a non-null quote.
      if (up != this.upCount) {
         this.upCount = up;
         this.updateField(OrderField.IndexNumUp, context, false);
      }

      if (down != this.downCount) {
         this.downCount = down;
         this.updateField(OrderField.IndexNumDn, context, false);
      }

      if (unchanged != this.noChangeCount) {
         this.noChangeCount = unchanged;
         this.updateField(OrderField.IndexNumNC, context, false);
      }
   }

   /** The constituent list shows all its rows at once: there is no further page to load. */
   @Override
   public final void onLoadMore() {
   }

   /**
    * Row action. In layout mode 3 the row's code opens a quote page, or an index quote page for
    * index codes. Otherwise a tradable code opens a ticket popover; unlike onCellAction, the
    * ticket gets no amount.
    */
   @Override
   public final void onScrolled(View view, int column, int row) {
      ArrayList items = this.getItems();
      String code;
      // Rows outside the item range give a null code, and the emptiness check then ignores the
      // event.
      if (row > -1 && row < items.size()) {
         code = (String)items.get(row);
      } else {
         code = null;
      }

      if (!TextUtils.isEmpty(code)) {
         boolean isIndex = AppHelper.isIndexCode(code);
         if (this.appModel.layoutMode == 3) {
            PageId page;
            if (isIndex) {
               page = PageId.QuoteIndex;
            } else {
               page = PageId.Quote;
            }

            this.forwardRequest(new BaseRecord(page, code));
         } else if (AppHelper.isTradableCode(code)) {
            TimedRecord record = new TimedRecord(this.connectionModel.currClientID);
            record.code = AppHelper.formatCode(code, 2);
            record.route = AppHelper.getMarket(code);
            record.isValid = true;
            this.showPopoverFor(view, PageId.Ticket, code, record);
         }
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   /**
    * Posts the table's view state to the UI thread. The busy state is shown only when the caller
    * asks for it and isAppReady is also true.
    */
   public final void postRefresh(boolean busy) {
      boolean showBusy = this.isAppReady() && busy;
      if (this.views != null && this.tableView != null) {
         if (this.activity != null) {
            this.activity.runOnUiThread(new ViewStateTask(this, showBusy, 4));
         }
      }
   }

   /**
    * Maps codes to quotes in the same order. Each code takes the first cached quote with the same
    * symbol. Otherwise it gets a fresh Quote2 when isAppReady is true, or the settings model's
    * quote when it is false. A null input gives an empty list. The lock on the input list keeps
    * other code that locks it from changing it during the walk.
    */
   public final ArrayList buildQuoteList(ArrayList codes) {
      ArrayList quotes = new ArrayList();
      if (codes == null) {
         return quotes;
      }
      synchronized (codes) {
         if (codes.size() > 0) {
            for (String code : (ArrayList<String>)codes) {
               Quote2 quote;
               synchronized (this.quoteCache) {
                  Iterator iterator = this.quoteCache.values().iterator();
                  do {
                     if (!iterator.hasNext()) {
                        quote = null;
                        break;
                     }
                     quote = (Quote2)iterator.next();
                  } while (!AppHelper.isSameSymbol(quote.ric, code));
               }

               if (quote == null) {
                  if (this.isAppReady()) {
                     quote = new Quote2(code);
                  } else {
                     quote = this.settingsModel.getQuote(code, true);
                  }
               }
               quotes.add(quote);
            }
         }
         return quotes;
      }
   }

   /**
    * Fills the header once the view exists, using whatever pair is current.
    */
   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.refreshHeader();
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   /**
    * Starts the first lookup step. An empty code, or one that normalizes to empty, does nothing.
    * Otherwise the busy state is posted, the normalized code is stored in searchText so that
    * onQuoteUpdated can match the reply, and a type-2 request is sent. The code is normalized with
    * mode 5 when isAppReady is true, else 2.
    */
   public final void loadCode(String code) {
      if (TextUtils.isEmpty(code)) {
         return;
      }
      String normalized = AppHelper.normalizeCode(code, MarketCode.None, this.isAppReady() ? 5 : 2);
      if (!TextUtils.isEmpty(normalized)) {
         this.postRefresh(true);
         this.searchText = normalized;
         this.requestItemWithType(normalized, 2);
      }
   }

   /**
    * Re-enables the listener that markBusy disables.
    */
   @Override
   public final void onRefresh() {
      this.setListenerEnabled(true);
   }

   /**
    * Typed codes are forwarded to a quote page only in layout mode 3; in other modes the text is
    * ignored.
    */
   @Override
   public final void onTextChanged(String code) {
      if (this.appModel.layoutMode == 3) {
         this.forwardRequest(new BaseRecord(PageId.Quote, code));
      }
   }

   static {
      // The grids are created once when the class loads. Each constructor call then rewrites their
      // settings.
      SNAPSHOT_COLUMNS = new CellGrid();
      PAIRS_COLUMNS = new CellGrid();
      COMPACT_COLUMNS = new CellGrid();
   }
}
