/*
 * Shows one order and its instrument on a workspace page, binding each order or quote field to a
 * label and redrawing single fields when an observed object reports a change. onCreateView
 * inflates the layout and caches the child views in views. onViewCreated moves the detail,
 * selection and pager views into the composite control and gives the pager an adapter whose only
 * page is the execution table. An order number arrives through onDataLoaded or onPopoverData, and
 * onResume looks it up and passes it to setOrder. setOrder registers this fragment on the order
 * for the fields in orderFields, redraws them, then resolves the matching quote and hands it to
 * setInstrument, which does the same for instrumentFields.
 */
package app.orderdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Date;

import app.base.ObserverRegistry;
import app.equity.view.ViewClickListener;
import app.lang.Language;
import app.listeners.ActionClickListener;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.order.Order3;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewUpdateTask;
import app.splash.ListUpdateTask;
import app.table.ClickHandler;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.widget.ContentAdapter;
import app.widget.LoadStateListener;

public class OrderDetailFragment extends WorkspaceFragment
        implements LoadStateListener {

    /**
     * Index of the first tab; selectTab accepts only 0 or 1, and the constructor and field
     * initialiser start currentTab here.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Holds the child views looked up in onCreateView; each reference is null until then, or when
     * its id is absent from the layout, which is why every use below checks for null first.
     */
    public final TradeUserInfoViews views = new TradeUserInfoViews();

    public int currentTab = DEFAULT_STATE;
    /**
     * The quote and order this fragment is currently registered on as an observer; the setters
     * unregister the old object before replacing it, so at most one of each is observed.
     */
    public Quote2 instrument = null;
    public Order3 order = null;
    /**
     * Kept across pause and resume so onResume can look the order up again after onPauseUI has
     * dropped it.
     */
    public String orderNumber = null;

    /**
     * Lists of OrderField values handed to addObservers and walked by the setters; every access
     * locks the list itself.
     */
    public final ArrayList instrumentFields = new ArrayList();
    public final ArrayList orderFields = new ArrayList();
    /**
     * Both are built once in onViewCreated and cleared in onDestroyView, so a recreated view
     * builds fresh ones.
     */
    public ContentAdapter pagerAdapter = null;
    public OrderExecTableView tableHelper = null;

    {
        // The instance initialiser runs before the constructor body, so the page id and mode are
        // set before any other setup.
        mainType = PageId.OrderDetails;
        subType = PageMode.Equity;
    }

    /**
     * Fills both field lists so they hold their full sets before any order or quote is set.
     */
    public OrderDetailFragment() {
        super();
        instrument = null;
        order = null;
        currentTab = DEFAULT_STATE;
        resetInstrumentFields();
        resetOrderFields();
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        updateTitle();

        if (tableHelper != null) {
            TCTableBaseView table = (TCTableBaseView) tableHelper.tableHolder.table;
            if (table != null)
                table.applyQuote(lang);
        }

        if (views.titleView != null)
            postTextLater(views.titleView, AppHelper.getStringRes(StringRes.TT_ORDER_DETAILS));
        if (views.orderNumberLabel != null)
            postTextLater(views.orderNumberLabel, AppHelper.getStringRes(StringRes.LBL_ORN));
        if (views.statusLabel != null)
            postTextLater(views.statusLabel, AppHelper.getStringRes(StringRes.LBL_STATUS));
        if (views.priceLabel != null)
            postTextLater(views.priceLabel, AppHelper.getStringRes(StringRes.LBL_PRICE));
        if (views.bsTypeLabel != null)
            postTextLater(views.bsTypeLabel, AppHelper.getStringRes(StringRes.LBL_BUY_SELL));
        if (views.qtyLabel != null)
            postTextLater(views.qtyLabel, AppHelper.getStringRes(StringRes.LBL_QTY));
        if (views.execQtyLabel != null)
            postTextLater(views.execQtyLabel, AppHelper.getStringRes(StringRes.LBL_EXEC_QTY));
        if (views.orderTypeLabel != null)
            postTextLater(views.orderTypeLabel, AppHelper.getStringRes(StringRes.LBL_ORDER_TYPE));
        if (views.validityLabel != null)
            postTextLater(views.validityLabel, AppHelper.getStringRes(StringRes.LBL_VALIDITY));

        // With no order held, a new Order3 built from null is bound so these value labels are
        // still redrawn instead of skipped by the null check in bindOrderField.
        Order3 orderSrc = order != null ? order : new Order3(null);

        bindOrderField(OrderField.BSType, orderSrc);
        bindOrderField(OrderField.Price, orderSrc);
        bindOrderField(OrderField.Status, orderSrc);
        bindOrderField(OrderField.OrderType, orderSrc);
        bindOrderField(OrderField.Validity, orderSrc);
        bindInstrumentField(OrderField.LongName, instrument != null ? instrument : new Quote2(null));

        setTextResource(views.execButton, StringRes.LBL_ORDER_EXEC);
        setTextResource(views.instrButton, StringRes.LBL_ORDER_INSTR);
    }

    @Override
    public final void onSettingsChanged() {
        if (views.compositeCtrl != null)
            views.compositeCtrl.applyHeights();
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor colorTheme) {
        super.onLayoutModeChanged(colorTheme);

        if (tableHelper != null) {
            TCTableBaseView table = (TCTableBaseView) tableHelper.tableHolder.table;
            if (table != null)
                table.applyUpdate(colorTheme);
        }

        // toolbarViews.leftButton holds the root view stored in onCreateView, so this sets the
        // page background.
        View viewBg = (ViewGroup) toolbarViews.leftButton;
        if (viewBg != null)
            viewBg.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));

        if (views.titleLayout != null)
            views.titleLayout.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        if (views.titleTopImage != null)
            views.titleTopImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        if (views.separatorImage != null)
            views.separatorImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD));
        if (views.titleView != null)
            views.titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
        if (views.backButton != null) {
            views.backButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
        }

        int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);

        if (views.sepH1 != null)
            views.sepH1.setBackgroundColor(separatorColor);
        if (views.sepH2 != null)
            views.sepH2.setBackgroundColor(separatorColor);
        if (views.sepH3 != null)
            views.sepH3.setBackgroundColor(separatorColor);
        if (views.sepH4 != null)
            views.sepH4.setBackgroundColor(separatorColor);
        if (views.sepV1 != null)
            views.sepV1.setBackgroundColor(separatorColor);
        if (views.sepV3 != null)
            views.sepV3.setBackgroundColor(separatorColor);

        int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

        if (views.orderNumberValue != null)
            views.orderNumberValue.setTextColor(valueColor);
        if (views.nameValue != null)
            views.nameValue.setTextColor(valueColor);
        if (views.priceValue != null)
            views.priceValue.setTextColor(valueColor);
        if (views.execQtyValue != null)
            views.execQtyValue.setTextColor(valueColor);
        if (views.qtyValue != null)
            views.qtyValue.setTextColor(valueColor);
        if (views.orderTypeValue != null)
            views.orderTypeValue.setTextColor(valueColor);
        if (views.validityValue != null)
            views.validityValue.setTextColor(valueColor);

        int labelColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);

        if (views.orderNumberLabel != null)
            views.orderNumberLabel.setTextColor(labelColor);
        if (views.statusLabel != null)
            views.statusLabel.setTextColor(labelColor);
        if (views.priceLabel != null)
            views.priceLabel.setTextColor(labelColor);
        if (views.bsTypeLabel != null)
            views.bsTypeLabel.setTextColor(labelColor);
        if (views.qtyLabel != null)
            views.qtyLabel.setTextColor(labelColor);
        if (views.execQtyLabel != null)
            views.execQtyLabel.setTextColor(labelColor);
        if (views.orderTypeLabel != null)
            views.orderTypeLabel.setTextColor(labelColor);
        if (views.validityLabel != null)
            views.validityLabel.setTextColor(labelColor);

        int btnBg = AppHelper.getThemeResource(ColorRes2.IMG_BG_BTN_SELECTED);

        if (views.execButton != null) {
            views.execButton.setBackgroundResource(btnBg);
            views.execButton.setTextColor(valueColor);
        }
        if (views.instrButton != null) {
            views.instrButton.setBackgroundResource(btnBg);
            views.instrButton.setTextColor(valueColor);
        }

        // Only the side field is rebound; its display is produced by BuySellCapUpdater from the
        // order rather than by a plain text colour like the other values above.
        Order3 orderSrc = order != null ? order : new Order3(null);

        bindOrderField(OrderField.BSType, orderSrc);

        if (views.compositeCtrl != null)
            views.compositeCtrl.updateBackground();

        if (tableHelper != null) {
            TCTableBaseView table = (TCTableBaseView) tableHelper.tableHolder.table;
            if (table != null)
                table.applyUpdate(colorTheme);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup groupView) {

        View resultView = inflater.inflate(LayoutRes.tc_order_detail_view_ctrl, groupView, false);
        ViewGroup mainView = (ViewGroup) resultView;
        View view;

        toolbarViews.leftButton = mainView;

        view = mainView.findViewById(IdRes.compCtrl);
        views.compositeCtrl = (CompositeCtrl) view;
        views.titleView = (TextView) mainView.findViewById(IdRes.lbl_Title);
        views.titleLayout = (RelativeLayout) mainView.findViewById(IdRes.viewTitle);
        views.titleTopImage = (ImageView) mainView.findViewById(IdRes.imgTitleTop);
        views.separatorImage = (ImageView) mainView.findViewById(IdRes.imgView_imgSep);
        views.basicLayout = (RelativeLayout) mainView.findViewById(IdRes.viewBasic);
        views.detailLayout = (RelativeLayout) mainView.findViewById(IdRes.viewDetail);
        views.selectLayout = (RelativeLayout) mainView.findViewById(IdRes.viewSelect);
        views.nameValue = (TextView) mainView.findViewById(IdRes.lbl_Name);
        views.symbolValue = (TextView) mainView.findViewById(IdRes.lbl_Symbol);
        views.exchangeValue = (TextView) mainView.findViewById(IdRes.lbl_Exchg);
        views.orderNumberLabel = (TextView) mainView.findViewById(IdRes.lblCap_Orn);
        views.orderNumberValue = (TextView) mainView.findViewById(IdRes.lblVal_Orn);
        views.statusLabel = (TextView) mainView.findViewById(IdRes.lblCap_Status);
        views.statusValue = (TextView) mainView.findViewById(IdRes.lblVal_Status);
        views.priceLabel = (TextView) mainView.findViewById(IdRes.lblCap_Price);
        views.priceValue = (TextView) mainView.findViewById(IdRes.lblVal_Price);
        views.bsTypeLabel = (TextView) mainView.findViewById(IdRes.lblCap_BSType);
        views.bsTypeValue = (TextView) mainView.findViewById(IdRes.lblVal_BSType);
        views.qtyLabel = (TextView) mainView.findViewById(IdRes.lblCap_Qty);
        views.qtyValue = (TextView) mainView.findViewById(IdRes.lblVal_Qty);
        views.execQtyLabel = (TextView) mainView.findViewById(IdRes.lblCap_ExecQty);
        views.execQtyValue = (TextView) mainView.findViewById(IdRes.lblVal_ExecQty);
        views.orderTypeLabel = (TextView) mainView.findViewById(IdRes.lblCap_OrderType);
        views.orderTypeValue = (TextView) mainView.findViewById(IdRes.lblVal_OrderType);
        views.validityLabel = (TextView) mainView.findViewById(IdRes.lblCap_Validity);
        views.validityValue = (TextView) mainView.findViewById(IdRes.lblVal_Validity);
        views.backButton = (CustImageButton) mainView.findViewById(IdRes.btn_Back);
        views.execButton = (Button) mainView.findViewById(IdRes.btn_Exec);
        views.instrButton = (Button) mainView.findViewById(IdRes.btn_Instr);
        views.sepH1 = mainView.findViewById(IdRes.viewSepH1);
        views.sepH2 = mainView.findViewById(IdRes.viewSepH2);
        views.sepH3 = mainView.findViewById(IdRes.viewSepH3);
        views.sepH4 = mainView.findViewById(IdRes.viewSepH4);
        views.sepV1 = mainView.findViewById(IdRes.viewSepV1);
        views.sepV3 = mainView.findViewById(IdRes.viewSepV3);
        views.pager = (ViewPager2) mainView.findViewById(IdRes.viewPager);
        views.pageIndicator = (CustPageIndicator) mainView.findViewById(IdRes.pageCtrl);
        return mainView;
    }

    /**
     * Any index other than 0 or 1 is ignored and currentTab stays as it was, so selectTab(2) does
     * nothing. For a valid index, two UI tasks are queued to the UI thread in this order, then the
     * execution table is scrolled back to its first row and its content refreshed.
     */
    public final void selectTab(int iTab) {

        if (iTab != 0 && iTab != 1)
            return;

        this.currentTab = iTab;

        AppHelper.runOnUiThread(new ClassInitTrigger());
        AppHelper.runOnUiThread(new ViewUpdateTask(12, this));

        if (tableHelper != null) {
            ((TCTableBaseView) tableHelper.tableHolder.table).scrollToPosition(0, false);
            tableHelper.refreshContent();
        }
    }

    @Override
    public final void onDestroyView() {

        if (views.compositeCtrl != null) {
            views.compositeCtrl.scrollEndListener = null;
            views.compositeCtrl.clearAll();
            views.compositeCtrl = null;
        }

        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        if (views.pager != null) {
            if (views.pageCallback != null) {
                views.pager.unregisterOnPageChangeCallback(views.pageCallback);
                views.pageCallback = null;
            }
            views.pager.removeAllViews();
            views.pager.setAdapter(null);
        }

        if (tableHelper != null) {
            tableHelper = null;
        }

        super.onDestroyView();
    }

    /**
     * Unregisters from the previous order, then registers on the new one for a freshly reset field
     * list. With null, no order is observed afterwards and the value labels are redrawn from a new
     * Order3 built from null.
     */
    public final void setOrder(Order3 value) {
        if ((order != null)) {
            order.unregister(OrderDetailFragment.this);
            order = null;
        }

        if (value != null) {
            order = value;
            resetOrderFields();
            order.addObservers(OrderDetailFragment.this, orderFields);
        }

        Order3 orderSrc = order != null ? order : new Order3(null);
        synchronized (orderFields) {
            // Binds each field in the list order set by resetOrderFields: stock code, market,
            // order number, side, price, quantity, executed quantity, order type, validity,
            // status.
            if ((orderFields.size() > 0)) {
                for (Object field : orderFields)
                    bindOrderField((OrderField) field, orderSrc);
            }
        }

        // The instrument always follows the order: its symbol and market are normalised into a
        // code, looked up in the stock list and passed to setInstrument; with no order the code is
        // null.
        String code = order != null ? AppHelper.normalizeCode(order.symbol, order.market, 2) : null;
        Quote2 quoteObj = settingsModel.getStockList(code, true);
        setInstrument(quoteObj);

        // The execution table gets the same order, which may be null.
        if (tableHelper != null) {
            tableHelper.setDataContext(order);
        }
    }

    /**
     * Same pattern as setOrder for the quote: unregister the old one, register on the new one for
     * a reset field list, then redraw. Only LongName has a case in bindInstrumentField, so the
     * other three listed fields are observed but produce no change here.
     */
    public final void setInstrument(Quote2 value) {

        if ((instrument != null)) {
            instrument.unregister(OrderDetailFragment.this);
            instrument = null;
        }

        if (value != null) {
            instrument = value;
            resetInstrumentFields();
            instrument.addObservers(OrderDetailFragment.this, instrumentFields);
        }

        Quote2 instrumentSrc = instrument != null ? instrument : new Quote2(null);
        synchronized (instrumentFields) {
            if ((instrumentFields.size() > 0)) {
                for (Object field : instrumentFields)
                    bindInstrumentField((OrderField) field, instrumentSrc);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String orderId = TextUtils.isEmpty(orderNumber) ? null : orderNumber;

        setOrder((orderId != null) ? userModel.getOrCreateOrder(orderId, false, false, false) : null);
        selectTab(this.currentTab);

        if (views.compositeCtrl != null)
            views.compositeCtrl.scrollToTop(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        if (views.execButton != null)
            views.execButton.setOnClickListener(new ViewClickListener(4, this));
        if (views.instrButton != null)
            views.instrButton.setOnClickListener(new ClickHandler(this, 5));
        if (views.backButton != null)
            views.backButton.setOnClickListener(new ActionClickListener(4, this));

        // The detail, selection and pager views are moved into the composite control
        if (views.detailLayout != null)
            ((ViewGroup) toolbarViews.leftButton).removeView(views.detailLayout);
        if (views.selectLayout != null)
            ((ViewGroup) toolbarViews.leftButton).removeView(views.selectLayout);
        if (views.pager != null)
            ((ViewGroup) toolbarViews.leftButton).removeView(views.pager);

        if (views.compositeCtrl != null) {
            views.compositeCtrl.setFragmentManager(getChildFragmentManager());
            // One child of the composite control is marked as fixed, the first appended here.
            views.compositeCtrl.fixedCount = 1;
            views.compositeCtrl.scrollEndListener = this;
            if (views.detailLayout != null)
                views.compositeCtrl.appendChild(views.detailLayout);
            if (views.selectLayout != null)
                views.compositeCtrl.appendChild(views.selectLayout);
        }

        if (tableHelper == null) {
            // Needs activity, which onAttach stores when the context is an Activity, so this must
            // run after attach.
            tableHelper = new OrderExecTableView(activity);
        }

        // The adapter holds a single page, the execution table, so the page indicator below gets
        // an item count of 1.
        if (pagerAdapter == null) {
            pagerAdapter = new ContentAdapter();
            pagerAdapter.addView(tableHelper);
        }

        if (views.pager != null) {
            if (views.pageCallback == null) {
                views.pageCallback = new IndexChangeHandler(this);
            }
            // The adapter is set before the current item and the callback is registered after, so
            // restoring currentTab does not go through the callback.
            views.pager.setAdapter(pagerAdapter);
            views.pager.setOffscreenPageLimit(1);
            views.pager.setCurrentItem(currentTab);
            views.pager.registerOnPageChangeCallback(views.pageCallback);
            views.compositeCtrl.appendChild(views.pager);
        }

        if (views.pageIndicator != null) {
            views.pageIndicator.setItemCount(pagerAdapter.getItemCount());
            views.pageIndicator.setIndicatorVisible(true);
            views.pageIndicator.setItemDrawable(AppHelper.getThemeResource(ColorRes2.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            views.pageIndicator.setItemSelected(currentTab);
        }

        // Clears any registrations and draws the labels from empty objects until onResume supplies
        // the real order.
        setInstrument(null);
        setOrder(null);

        // onSettingsChanged gives the pager the height below the tabs once the page is measured
        view.getViewTreeObserver().addOnGlobalLayoutListener(new app.ui5.MeasureLayoutListener(this, view));
    }

    @Override
    public final void onDataLoaded(Object value, boolean forPost) {
        if ((value == null))
            return;

        if (value instanceof String) {
            orderNumber = (String) value;
            if (!forPost) return;
            Order3 orderObj = userModel.getOrCreateOrder((String) value, false, false, false);
            setOrder(orderObj);
        }
    }

    @Override
    public final void onPopoverData(Object data) {
        // Always passes forPost false, so the order is shown at the next onResume rather than
        // immediately.
        onDataLoaded(data instanceof Order3 ? ((Order3) data).code : data, false); // the ticket's order menu passes the order itself
    }

    @Override
    public final void setLoading(Boolean value) {
        value.booleanValue();
    }

    @Override
    public final void setRefreshing(Boolean value) {

    }


    /**
     * Redraws one field's label from the given order; OrderField.None or a null order does
     * nothing, and fields without a case here, such as LongName, are ignored. Price: NaN leaves
     * the label empty, 0 shows the market-price label, and any other value is formatted, so 12.5
     * shows in price format. Side: the sign is -1.0 for a sell order and 1.0 for any other side,
     * and the update runs through BuySellCapUpdater on the UI thread.
     */
    public final void bindOrderField(OrderField field, Order3 dataField) {
        if ((field == OrderField.None) || (dataField == null))
            return;

        String text = "";
        TextView view;

        switch (field) {
            case Price:

                if (!Double.isNaN(dataField.price)) {
                    if (dataField.price == 0)
                        text = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
                    else
                        text = ValueFormatter.format(QuoteField.FormatPrice, Double.valueOf(dataField.price));
                }

                view = views.priceValue;
                postTextLater(view, text);
                break;

            case BSType: {
                double multNum = dataField.bsType == OrderSide.Sell ? -1.0 : 1.0;
                Runnable bsTypeCapTask = new BuySellCapUpdater(OrderDetailFragment.this, dataField, multNum);
                AppHelper.runOnUiThread(bsTypeCapTask);
            }
            break;

            case Qty:

                // Quantity and executed quantity share the ExecQty format.
                long qtyVal = dataField.qty;
                text = ValueFormatter.format(QuoteField.ExecQty, qtyVal);

                view = views.qtyValue;
                postTextLater(view, text);
                break;

            case ExecQty:

                long execQtyVal = dataField.execQty;
                text = ValueFormatter.format(QuoteField.ExecQty, execQtyVal);

                view = views.execQtyValue;
                postTextLater(view, text);
                break;

            case OrderType: {
                String orderType = dataField.orderType;
                // A null order type leaves the label empty; otherwise its text for the current
                // language is looked up, and an empty result falls back to the LBL_OT_LO label.
                if ((orderType != null)) {
                    text = connectionModel.getQuoteValue(appModel.language, orderType);
                    if ((TextUtils.isEmpty(text)))
                        text = AppHelper.getStringRes(StringRes.LBL_OT_LO);
                }

            }
            view = views.orderTypeValue;
            postTextLater(view, text);
            break;

            case Validity:
                Date validity = dataField.validity;
                // A null or epoch validity date shows the today label; any other date is formatted
                // as a date.
                if ((android.support.v4.media.CompatUtils.isNullOrEpoch(validity)))
                    text = AppHelper.getStringRes(StringRes.LBL_TODAY);
                else
                    text = ValueFormatter.formatDate(QuoteField.Date, validity);

                view = views.validityValue;
                postTextLater(view, text);
                break;

            case StockCode: {
                text = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, dataField.symbol);
                view = views.symbolValue;
                postTextLater(view, text);
            }
            break;

            case Status:
            case StatusDetail:
                // Status and StatusDetail share this branch; only the detail field reads
                // statusDetail. The name and status go to ListUpdateTask on the UI thread instead
                // of postTextLater.
                OrderStatus dataType = (field == OrderField.StatusDetail) ? dataField.statusDetail : dataField.status;
                text = ValueFormatter.getOrderStatusName(dataType, false);

                AppHelper.runOnUiThread(new ListUpdateTask(OrderDetailFragment.this, text, dataType, dataField, 1));
                break;

            case Market:
                MarketCode market = dataField.market;
                view = views.exchangeValue;
                // The market name is posted with the exchange cell style, which also receives the
                // market code.
                postTextWithFormat(view, ValueFormatter.getMarketName(market, false), CellStyle.Exchange, market);
                break;

            case ORN:
                text = dataField.orderRefNum;
                view = views.orderNumberValue;
                // A null reference number shows as an empty string.
                postTextLater(view, String.format("%s", text != null ? text : ""));
                break;
        }
    }

    /**
     * Only the long name is handled: the localised name for the current language, or when that is
     * empty, text formatted from the quote's ric.
     */
    public final void bindInstrumentField(OrderField field, Quote2 dataField) {
        if ((field == OrderField.None) || (dataField == null))
            return;

        String text;

        switch (field) {
            case LongName:
                text = dataField.localizedStrings.getText(appModel.language);
                if ((TextUtils.isEmpty(text)))
                    text = connectionModel.formatQuoteValue(dataField.ric, appModel.language, false);
                postTextLater(views.nameValue, text);
                break;
        }
    }

    /**
     * Clears and refills the list; setOrder binds the fields in this order, so status is drawn
     * last.
     */
    public final void resetOrderFields() {
        synchronized (orderFields) {
            orderFields.clear();
            orderFields.add(OrderField.StockCode);
            orderFields.add(OrderField.Market);
            orderFields.add(OrderField.ORN);
            orderFields.add(OrderField.BSType);
            orderFields.add(OrderField.Price);
            orderFields.add(OrderField.Qty);
            orderFields.add(OrderField.ExecQty);
            orderFields.add(OrderField.OrderType);
            orderFields.add(OrderField.Validity);
            orderFields.add(OrderField.Status);
        }
    }

    /**
     * Clears and refills the instrument field list; only LongName of these is drawn by
     * bindInstrumentField.
     */
    public final void resetInstrumentFields() {
        synchronized (instrumentFields) {
            instrumentFields.clear();
            instrumentFields.add(OrderField.LongName);
            instrumentFields.add(OrderField.SpreadCode);
            instrumentFields.add(OrderField.TradeLotSize);
            instrumentFields.add(OrderField.TradeSpreadCode);
        }
    }


    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity)
            activity = (Activity) ctx;
    }


    @Override
    public final void onResumeUI() {

    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public final void onPauseUI() {
        setOrder((Order3) null);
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
    public final void onSaveState() {
        super.onSaveState();
    }

    @Override
    public final void onDataChanged(ObserverRegistry entity, OrderField fieldList) {
        super.onDataChanged(entity, fieldList);

        if (entity instanceof Quote2) {
            Quote2 instrument = (Quote2) entity;
            bindInstrumentField(fieldList, instrument);
        } else if (entity instanceof Order3) {
            Order3 order = (Order3) entity;
            if (order.equals(this.order))
                bindOrderField(fieldList, order);
        }
    }

    @Override
    public final void markBusy() {
        started = true;
    }

    @Override
    public final void onPrepareState() {
        started = true;
    }

}
