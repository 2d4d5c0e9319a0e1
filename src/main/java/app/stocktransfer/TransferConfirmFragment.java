/*
 * Confirmation step of a stock transfer: it lists From/To and Stock/Type/Qty rows for the selected
 * DetailRecord in a table, takes an optional security key, and sends a StockTransfer request
 * through its presenter, a StockTransferFragment. onCreateView finds the views into viewHolder,
 * onViewCreated attaches the table adapter, edit callback and button listeners, and onResumeUI or
 * a matching onPriceUpdated rebuilds the sections and pushes selectedItem into the adapter.
 * submitTransfer copies the record into the presenter's pending fields before building the
 * message, while secureMode and secKey track the key edit through its callbacks.
 */
package app.stocktransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;

import app.action.BaseRequest;
import app.base.EditTextCallback;
import app.lang.Language;
import app.message2.MarketData;
import app.action.BaseRecord;
import model.DetailRecord;
import model.ProductEntry;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.Key;
import app.order.StockPosition;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.rightsub.TicketListAdapter;
import app.splash.ViewUpdateTask;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;

import app.resources.TintResources;

public class TransferConfirmFragment extends WorkspaceFragment implements EditTextCallback {
    public static final int NO_FLAGS;

    public StockTransferFragment presenter = null;
    /**
     * Holds the views found in onCreateView, read back by cast: normalFilterIds the confirm
     * button, popupTintIds the key caption, iconTintIds the refresh button, activatedTintIds the
     * security key edit, stateListTintIds a separator.
     */
    public final TintResources viewHolder = new TintResources(2);
    public TableBaseView tableView = null;
    public TicketListAdapter tableAdapter = null;
    /**
     * Rebuilt by buildSections under a lock on itself and handed to the table adapter as its
     * groups.
     */
    public final ArrayList<ArrayList<FieldLabelPair>> sections = new ArrayList<>();
    public DetailRecord selectedItem = null;
    /**
     * When true, submitTransfer will not send until secKey is non-empty.
     */
    public boolean secureMode = false;
    public String secKey = "";
    /**
     * The edit last shown through onEditTextShown, cleared again by onEditTextHidden.
     */
    public CustEditText highlightedEdit = null;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Produces two sections, a header with From (ClientID) and To (Payee) rows and a body with
     * Stock (Symbol), Type (LocationID) and Qty rows, with labels read from the string resources.
     */
    public void buildSections() {
        ArrayList<FieldLabelPair> header = new ArrayList<>();
        ArrayList<FieldLabelPair> body = new ArrayList<>();
        String label = AppHelper.getStringRes(StringRes.LBL_FROM);
        header.add(new FieldLabelPair(OrderField.ClientID, label));
        label = AppHelper.getStringRes(StringRes.LBL_TO);
        header.add(new FieldLabelPair(OrderField.Payee, label));
        label = AppHelper.getStringRes(StringRes.LBL_STOCK);
        body.add(new FieldLabelPair(OrderField.Symbol, label));
        label = AppHelper.getStringRes(StringRes.LBL_TYPE);
        body.add(new FieldLabelPair(OrderField.LocationID, label));
        label = AppHelper.getStringRes(StringRes.LBL_QTY);
        body.add(new FieldLabelPair(OrderField.Qty, label));

        // The clear and refill happen under the lock so a reader synchronising on sections never
        // sees a half-built list.
        synchronized (this.sections) {
            this.sections.clear();
            if (header.size() > 0) {
                this.sections.add(header);
            }
            if (body.size() > 0) {
                this.sections.add(body);
            }
        }

        if (this.tableAdapter != null) {
            this.tableAdapter.setGroups(this.sections);
        }
    }

    /**
     * Mirrors the flag into the presenter's keepKeyboard; turning it off also empties secKey and
     * the key edit so an old key is not reused. The task with code 11 is posted either way, and
     * onResumeUI and onPriceUpdated call this with the current flag only to refresh.
     */
    public void setSecureMode(boolean secure) {
        this.secureMode = secure;
        if (this.presenter != null) {
            this.presenter.keepKeyboard = secure;
        }
        if (!secure) {
            this.secKey = "";
            if (this.viewHolder.activatedTintIds != null) ((CustEditText) this.viewHolder.activatedTintIds).setText("");
        }
        AppHelper.runOnUiThread(new ViewUpdateTask(11, this), this.activity);
    }

    /**
     * With highlight true the edit gets the red flatten background, the LBL_REQUIRED hint and red
     * hint text, as after a submit with an empty key; with false it gets the plain background, an
     * empty hint and the theme's gray text.
     */
    public void updateSecKeyHint(boolean highlight) {
        String hint = "";
        int hintColor;
        int highlightRes = DrawableRes.bg_edit_text_white_flatten_highlight;
        int errorRes = DrawableRes.bg_edit_text_white_flatten_red;
        int bgRes = DrawableRes.bg_edit_text_white_flatten;
        if (highlight) {
            hint = AppHelper.getStringRes(StringRes.LBL_REQUIRED);
            hintColor = Color.parseColor("#FFFF0000");
        } else {
            hintColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
        }
        AppHelper.runOnUiThread(new EditTextHighlighter((CustEditText) this.viewHolder.activatedTintIds, highlight, bgRes, errorRes, highlightRes, hint, hintColor), this.activity);
    }

    public void submitTransfer() {
        if (this.selectedItem == null) {
            return;
        }
        boolean sent = true;
        // In secure mode, a key that fails the TextUtils.isEmpty check stops here and shows the required hint.
        if (this.secureMode && TextUtils.isEmpty(this.secKey)) {
            this.updateSecKeyHint(true);
        } else {
            StockTransferFragment p = this.presenter;
            if (p != null) {
                String symbol = this.selectedItem.symbol;
                long quantity = this.selectedItem.quantity;
                String code = this.selectedItem.code;
                String key = this.secKey;
                // The key is needed here only when the presenter's canTransfer is true, whatever
                // secureMode is.
                if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(code) && quantity > 0L
                        && (!p.canTransfer() || !TextUtils.isEmpty(key))) {
                    // A code with no holding in the presenter ends the submit without touching
                    // loading.
                    Key holding = p.findHolding(code);
                    if (holding != null) {
                        // The pending fields are stored first because the checks and request
                        // fields below read them back from the presenter.
                        p.pendingQuantity = symbol;
                        p.selectedItem = holding;
                        p.pendingPrice = quantity;
                        p.pendingCode = key;
                        p.setLoading(true);
                        // Repeats the key rule against the stored pendingCode and also requires
                        // the presenter's title, which becomes CLIENT_ID.
                        if (!TextUtils.isEmpty(p.title) && p.selectedItem != null
                                && (!p.canTransfer() || !TextUtils.isEmpty(p.pendingCode))) {
                            MarketData marketData = p.connectionModel.findStockGroup("SI_G2Trade");
                            // The business date comes from the SI_G2Trade group's server date when
                            // the connection has that group, otherwise from a date computed with
                            // the connection's timeZoneOffset.
                            Date date = marketData != null ? marketData.srvDate : android.support.v4.media.CompatUtils.startOfDayMinusHours(p.connectionModel.timeZoneOffset);
                            String clientId = p.title;
                            CountryCode country = p.appModel.marketType;
                            StockPosition account = p.selectedAccount;
                            String stockCode = account.stockCode;
                            String payee = p.pendingQuantity;
                            long transferQty = p.pendingPrice;
                            String locationId = p.selectedItem.code;
                            int tradeHours = p.connectionModel.timeZoneOffset;
                            Message2 msg = null;
                            String todoKey = null;
                            if (p.canTransfer()) {
                                todoKey = p.pendingCode;
                            }
                            CountryCode currentMarket = OrderRequests.currentMarket;
                            // An empty clientId, stockCode, subAccount, payee or locationId leaves
                            // msg null, which the check below turns into sent = false.
                            if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(stockCode)) {
                                String marketId = account.subAccount;
                                if (!TextUtils.isEmpty(marketId) && !TextUtils.isEmpty(payee)
                                        && !TextUtils.isEmpty(locationId)) {
                                    String businessDate = OrderRequests.formatDateOrEmpty(tradeHours, date, false);
                                    FieldMap fields = new FieldMap();
                                    fields.putString(FieldKey.COUNTRY, OrderRequests.marketCodeOf(country));
                                    fields.putString(FieldKey.CLIENT_ID, clientId);
                                    fields.putString(FieldKey.STOCK_CODE, stockCode);
                                    fields.putString(FieldKey.MARKET_ID, marketId);
                                    fields.putString(FieldKey.SETTLE_LOCATION_ID, locationId);
                                    // The same location id fills both the settle and the
                                    // transfer-to location fields.
                                    fields.putString(FieldKey.TRAN_TO_LOCATION_ID, locationId);
                                    fields.putLong(FieldKey.MV_TRANSFER_QTY, transferQty);
                                    fields.putString(FieldKey.MV_PAYEE, payee);
                                    fields.putString(FieldKey.BUSINESS_DATE, businessDate);
                                    if (todoKey != null) {
                                        fields.putString(FieldKey.TODO_KEY, todoKey);
                                    }
                                    RequestGroup group = new RequestGroup(MessageType.DEFAULT);
                                    group.add(fields, false);
                                    msg = new Message2(ActionType.StockTransfer);
                                    msg.addGroup(group);
                                }
                            }

                            // Loading stays on only when the message was handed to requestInfo,
                            // tagged with a BaseRequest for the presenter's title.
                            if (msg != null) {
                                p.requestInfo(msg, new BaseRequest(p.title));
                            } else {
                                sent = false;
                            }
                        } else {
                            sent = false;
                        }

                        if (!sent) {
                            p.setLoading(false);
                        }
                    }
                }
            }
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, because the returned view is attached by the caller.
        View view = inflater.inflate(LayoutRes.stocktransfer_confirm_view_ctrl, container, false);

        this.viewHolder.normalFilterIds = (CustButton) view.findViewById(IdRes.btn_Confirm);
        this.viewHolder.popupTintIds = (TextView) view.findViewById(IdRes.lblCap_SecKey);
        this.viewHolder.iconTintIds = (CustButton) view.findViewById(IdRes.btn_Refresh);
        this.viewHolder.activatedTintIds = (CustEditText) view.findViewById(IdRes.edit_SecKey);
        this.viewHolder.stateListTintIds = view.findViewById(IdRes.view_sep6);
        this.tableView = (TableBaseView) view.findViewById(IdRes.view_TableContent);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.tableView != null) {
            // Created once and kept, so a recreated view reuses the same adapter and its
            // selection.
            if (this.tableAdapter == null) {
                this.tableAdapter = new TicketListAdapter(this.activity, (CustListView) this.tableView.views.a, 1);
            }
            this.tableView.setAdapter(this.tableAdapter);
        }
        CustEditText secKeyEdit = (CustEditText) this.viewHolder.activatedTintIds;
        if (secKeyEdit != null) {
            // Routes the key edit's events to this fragment's EditTextCallback methods below.
            secKeyEdit.callback = this;
        }

        CustButton refreshButton = (CustButton) this.viewHolder.iconTintIds;
        if (refreshButton != null) {
            // Clicks go to listener objects given this fragment and an action code, 15 for refresh
            // and 19 for confirm.
            refreshButton.setOnClickListener(new app.login.ActionClickListener(this, 15));
        }

        CustButton confirmButton = (CustButton) this.viewHolder.normalFilterIds;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new app.trade.quote.ActionClickListener(this, 19));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLanguageChanged(Language lang) {
        // Reapplies language-bound text: the title, the confirm button's BTN_TRANSFER caption and
        // the table.
        this.updateTitle();
        this.setTextResource((CustButton) this.viewHolder.normalFilterIds, StringRes.BTN_TRANSFER);
        if (this.tableView != null) {
            this.tableView.applyLanguage(lang);
        }
    }

    @Override
    public void onLayoutModeChanged(ThemeColor themeSet) {
        super.onLayoutModeChanged(themeSet);
        // The confirm button's default and highlight backgrounds, its disabled background and
        // white text colour all come from the current theme.
        int defaultBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF);
        int highlightBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int disabledBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_DISABLE);
        int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        if (this.viewHolder.normalFilterIds != null) {
            ((CustButton) this.viewHolder.normalFilterIds).setBackgroundColors(defaultBg, highlightBg);
            ((CustButton) this.viewHolder.normalFilterIds).setDisabledColors(disabledBg, textColor);
        }

        if (this.tableView != null) {
            this.tableView.applyTheme(themeSet);
        }
    }

    @Override
    public void onPauseUI() {
        super.onPauseUI();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears any red required hint so it is not shown when the page comes back.
        this.updateSecKeyHint(false);
    }

    @Override
    public void onEditTextShown(CustEditText editText) {
        // Registers the edit as the workspace's focused edit, clears the required hint and
        // remembers the edit so onEditTextHidden can tell it is the one shown here.
        WorkspaceFragment.setFocusedEditText(editText);
        this.updateSecKeyHint(false);
        if (editText != null) {
            this.highlightedEdit = editText;
            editText.setHighlight(true);
            this.highlightedEdit.showKeyboard();
        }
    }

    @Override
    public void onEditTextHidden(CustEditText editText) {
        if (editText != null) {
            // Only the edit this fragment last showed gets the handleEditorClick call and is
            // forgotten; any other edit is just unhighlighted and loses input focus.
            if (this.highlightedEdit == editText) {
                this.handleEditorClick(editText, false);
                this.highlightedEdit = null;
            }

            editText.setHighlight(false);
            editText.clearInputFocus();
        }
    }

    @Override
    public void onTextSet(CustEditText editText, String text) {
        // Text from any other edit is ignored; only the key edit updates secKey.
        if (editText == (CustEditText) this.viewHolder.activatedTintIds) {
            this.secKey = text;
        }
    }

    @Override
    public void onTextCleared(CustEditText editText) {
        if (editText == (CustEditText) this.viewHolder.activatedTintIds) {
            this.secKey = "";
            // The keyboard is shown again so the key can be retyped at once.
            editText.showKeyboard();
        }
    }

    @Override
    public void onEditTextFocus(CustEditText editText) {
        if (editText == null) {
            return;
        }
        // The required hint is reset before submitting, so a failed key check in submitTransfer
        // turns it red again afterwards.
        this.handleEditorClick(editText, false);
        this.updateSecKeyHint(false);
        // Finishing the security key input submits the transfer
        if (editText == (CustEditText) this.viewHolder.activatedTintIds) {
            this.submitTransfer();
        }
    }

    @Override
    public void onResumeUI() {
        super.onResumeUI();
        // The same refresh runs in onPriceUpdated: rebuild sections, reapply secureMode, and push
        // selectedItem to the adapter only when it differs, with runOnActivity redrawing it.
        this.buildSections();
        this.setSecureMode(this.secureMode);
        if (this.tableAdapter != null && this.tableAdapter.selection != this.selectedItem) {
            this.tableAdapter.selection = this.selectedItem;
            this.tableAdapter.runOnActivity();
        }
    }

    @Override
    public void onHide(boolean visible) {
        super.onHide(visible);
    }

    @Override
    public void markBusy() {
        // Marks the page as syncing and drops the required hint.
        this.isSyncing = true;
        this.updateSecKeyHint(false);
    }

    @Override
    public void onPriceUpdated(model.BaseRecord record) {
        if (record instanceof ProductEntry) {
            ProductEntry entry = (ProductEntry) record;
            // Only a ProductEntry whose actionType ordinal is 20 and which is also a DetailRecord
            // becomes the new selectedItem; any other record is ignored.
            if (entry.actionType.ordinal() == 20 && entry instanceof DetailRecord) {
                DetailRecord detail = (DetailRecord) entry;
                this.selectedItem = detail;
                this.buildSections();
                this.setSecureMode(this.secureMode);
                if (this.tableAdapter != null && this.tableAdapter.selection != this.selectedItem) {
                    this.tableAdapter.selection = this.selectedItem;
                    this.tableAdapter.runOnActivity();
                }
            }
        }
    }
}
