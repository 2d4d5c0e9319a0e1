/*
 * The fragment drives a rights-subscription ticket form. The user enters an exercise quantity on a
 * numeric pad or edit field, and the form multiplies it by the bound entitlement's price to get an
 * exercise amount while showing entitlement details and balance figures. setTicket binds an
 * Entitlement and a TradingAccount as observers, and onDataChanged routes their field changes into
 * updateFieldValue and updateRightSubInfo. onPadAction, onSubmit and onInput store the new
 * quantity and call refreshAll. onConfirmClick checks the amount against the root ticket's buying
 * power, then hands quantity and amount to the RightSubTicketRootFragment, which enters a loading
 * state and may post an OTP query request.
 */
package app.rightsub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListRefillTask;

import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.config2.DialogHelper;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.Entitlement;
import app.order.TradingAccount;
import app.protocol.ActionType;
import app.request.RequestSendTask;
import app.cache.ActionRunnable;
import app.changepassword.TaskRunnable;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.trade.FeatureConfig;
import app.ui4.NumPadListener;
import app.ui4.PadMode;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import model.BaseRecord;
import model.PriceQuote;
import model.ProductEntry;
import model.TradeRecord;

import java.util.ArrayList;
import java.util.Locale;

public class RightSubTicketFormFragment extends WorkspaceFragment implements NumPadListener, EditTextCallback {

    /**
     * Holds every view found in onCreateView. A view stays null when the layout lacks its id,
     * which is why most uses check for null first.
     */
    public final RightSubTicketViews views = new RightSubTicketViews();
    /**
     * Entitlement fields this form observes and draws. setTicket registers them and draws each
     * one, and onLayoutModeChanged redraws each one.
     */
    public final ArrayList<OrderField> subFields = new ArrayList<>();
    /**
     * Balance fields that refreshBuyingPower walks; each maps to one caption/value row in the
     * balance area.
     */
    public final ArrayList<OrderField> balanceFields = new ArrayList<>();

    /**
     * Root ticket that receives the confirmed quantity. onDetach clears it, so onConfirmClick and
     * onLoadingBpClick test it for null before use.
     */
    public RightSubTicketRootFragment orderTicket;
    /**
     * Account record observed only for IsAllowRightSub. It is replaced in setTicket and
     * unregistered in onDestroy.
     */
    public TradingAccount rightSubInfo;
    public Entitlement ticket;
    /**
     * Latest record accepted by onPriceUpdated. While it is null, refreshBuyingPower draws from a
     * new PriceQuote(0).
     */
    public PriceQuote buyingPowerInfo;
    public CustEditText highlightedEdit;

    /**
     * Field initializers run before the constructor body, so the constructor's resetState replaces
     * these starting values with 0. Long.MIN_VALUE is later used as the "no quantity" marker set
     * by onTextCleared.
     */
    public double exerciseAmount = Double.NaN;
    public long exerciseQty = Long.MIN_VALUE;
    public boolean allowRightSub;

    // ────────────────────────────────
    // Lifecycle
    // ────────────────────────────────

    public RightSubTicketFormFragment() {
        // resetState runs before the field lists are filled. With a null entitlement, setTicket
        // skips its subFields loop, so the empty lists are never read here.
        resetState();
        // Each list is cleared before filling so it holds exactly these entries in this order;
        // updateFieldValue and refreshBuyingPower draw rows in list order.
        subFields.clear();
        subFields.add(OrderField.EntID);
        subFields.add(OrderField.Rate);
        subFields.add(OrderField.Price);
        subFields.add(OrderField.ExercisableQty);
        balanceFields.clear();
        balanceFields.add(OrderField.BuyingPower);
        balanceFields.add(OrderField.AvailBalance);
        balanceFields.add(OrderField.MaxWithdrawBalance);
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
    public final void onDestroy() {
        // Both observed sources are unregistered so they stop calling back into a destroyed
        // fragment. Nulling them keeps a later setTicket or onDestroy from unregistering the same
        // object again.
        if (ticket != null) {
            ticket.unregister(this);
            ticket = null;
        }
        if (rightSubInfo != null) {
            rightSubInfo.unregister(this);
            rightSubInfo = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On each return to the foreground the form is redrawn and the amount is recomputed from
        // the current quantity and entitlement price.
        refreshAll();
        updateExerciseAmount();
    }

    public final void onRefresh() {
    }

    @Override
    public final void onPriceUpdated(BaseRecord record) {
        // Only ProductEntry records are considered. A record that passes the ordinal test is cast
        // to PriceQuote, so any other type with that action type would throw ClassCastException.
        if (!(record instanceof ProductEntry)) {
            return;
        }
        // type 38 carries the buying power figures
        if (((ProductEntry) record).actionType.ordinal() == 38) {
            buyingPowerInfo = (PriceQuote) record;
            // The balance labels are rewritten from the new record first, and only then is the
            // UiActionRunnable queued on the UI thread.
            refreshBuyingPower();
            AppHelper.runOnUiThread(new UiActionRunnable(0, this), activity);
        }
    }

    // ────────────────────────────────
    // View creation
    // ────────────────────────────────

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the caller adds the returned root.
        View root = inflater.inflate(LayoutRes.rightsubticket_view_ctrl, container, false);

        views.numPad = root.findViewById(IdRes.ucview_NumPad);
        views.orderContainer = root.findViewById(IdRes.view_NumPad);

        // view_Confirm and btn_Confirm both route to onConfirmClick, so tapping either one
        // submits.
        views.priceContainer = root.findViewById(IdRes.view_Confirm);
        if (views.priceContainer != null) {
            views.priceContainer.setOnClickListener(v -> onConfirmClick(RightSubTicketFormFragment.this, v));
        }

        // The view_LoadingBP view reloads buying power. onLoadingBpClick reads progressBar to
        // ignore taps while loading is shown.
        views.divider = root.findViewById(IdRes.view_LoadingBP);
        if (views.divider != null) {
            views.divider.setOnClickListener(v -> onLoadingBpClick(RightSubTicketFormFragment.this, v));
        }
        views.progressBar = root.findViewById(IdRes.pBar_LoadingBP);

        views.priceInput = root.findViewById(IdRes.EditQty);

        views.backButton = root.findViewById(IdRes.btn_Confirm);
        if (views.backButton != null) {
            views.backButton.setOnClickListener(v -> onConfirmClick(RightSubTicketFormFragment.this, v));
        }

        // Each row is a caption/value pair. The lblCap view gets its text in onLanguageChanged and
        // the lblVal view gets data in updateFieldValue. For example, exchangeLabel shows the
        // entitlement name and statusLabel shows the exercisable quantity.
        views.symbolLabel = root.findViewById(IdRes.lblCap_EntitlementID);
        views.exchangeLabel = root.findViewById(IdRes.lblVal_EntitlementID);

        views.priceLabel = root.findViewById(IdRes.lblCap_SubsRate);
        views.quantityLabel = root.findViewById(IdRes.lblVal_SubsRate);

        views.amountLabel = root.findViewById(IdRes.lblCap_SubPrice);
        views.feeLabel = root.findViewById(IdRes.lblVal_SubPrice);

        views.totalLabel = root.findViewById(IdRes.lblCap_Exercisable);
        views.statusLabel = root.findViewById(IdRes.lblVal_Exercisable);

        views.valueLabel = root.findViewById(IdRes.lblCap_OrderAmount);
        views.dateLabel = root.findViewById(IdRes.lblVal_OrderAmount);

        // Balance rows: timeLabel/noteLabel hold buying power, tagLabel/hintLabel the available
        // balance, and extraLabel/footerLabel the maximum withdrawable balance. refreshBuyingPower
        // writes all three values.
        views.timeLabel = root.findViewById(IdRes.lblCap_BP);
        views.noteLabel = root.findViewById(IdRes.lblVal_BP);

        views.tagLabel = root.findViewById(IdRes.lblCap_AvailBal);
        views.hintLabel = root.findViewById(IdRes.lblVal_AvailBal);

        views.extraLabel = root.findViewById(IdRes.lblCap_MaxWithDrawBal);
        views.footerLabel = root.findViewById(IdRes.lblVal_MaxWithDrawBal);

        views.separator = root.findViewById(IdRes.view_sep1);

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pad reports back to this fragment through the NumPadListener callbacks in quantity
        // mode. Its 12-character cap keeps a digit-only entry far inside long range when parsed.
        if (views.numPad != null) {
            views.numPad.listener = this;
            views.numPad.setMode(PadMode.Qty);
            views.numPad.setMaxChar(12);
        }

        if (views.priceInput != null) {
            views.priceInput.callback = this;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration here is paired with removal in onStop. Keep both on the same field.
        FeatureConfig.getInstance().addObserver(this, OrderField.IsNeedOTP);
    }

    @Override
    public final void onStop() {
        super.onStop();
        FeatureConfig.getInstance().removeObserver(this, OrderField.IsNeedOTP);
    }

    @Override
    public final void onDetach() {
        orderTicket = null;
        super.onDetach();
    }

    /**
     * super runs first, then the call is dispatched by source type. Entitlement changes redraw one
     * row. Account changes go to updateRightSubInfo, which ignores every field except
     * IsAllowRightSub. Other sources, such as FeatureConfig registered in onStart, reach only
     * super.
     */
    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);

        if (source instanceof Entitlement) {
            updateFieldValue(field, (Entitlement) source);
        } else if (source instanceof TradingAccount) {
            updateRightSubInfo(field, (TradingAccount) source);
        }
    }

    @Override
    public final void onTextSet(CustEditText target, String text) {

    }

    @Override
    public final void onEditTextShown(CustEditText target) {
        // The target is recorded as the shared focused editor, and the quantity editor is
        // highlighted whichever editor was shown. An extra ActionRunnable is queued only when the
        // shown editor is the quantity field.
        if (target == null) return;

        WorkspaceFragment.setFocusedEditText(target);
        setEditHighlight(true);
        AppHelper.runOnUiThread(new ListRefillTask(this, target, 19), activity);

        RightSubTicketViews ui = views;
        if (target == ui.priceInput) {
            AppHelper.runOnUiThread(new ActionRunnable(25, this), activity);
        }
    }

    @Override
    public final void onEditTextHidden(CustEditText target) {
        if (target != null) {
            // handleEditorClick runs while highlightedEdit still points at the target, and the
            // reference is cleared only afterwards. Highlight and input focus are removed for any
            // non-null target.
            if (highlightedEdit == target) {
                handleEditorClick(target, false);
                highlightedEdit = null;
            }
            target.setHighlight(false);
            target.clearInputFocus();
        }

        RightSubTicketViews ui = views;
        if (target == ui.priceInput) {
            AppHelper.runOnUiThread(new app.milavan.ViewUpdateTask(1, this), activity);
        }
    }

    @Override
    public final void onTextCleared(CustEditText target) {
        if (target == null) return;

        // Clearing the quantity field stores the Long.MIN_VALUE marker, so updateExerciseAmount
        // leaves the amount at 0 instead of multiplying the price by that marker. The pad display
        // is then emptied.
        setEditHighlight(true);

        RightSubTicketViews ui = views;
        if (target == ui.priceInput) {
            exerciseQty = Long.MIN_VALUE;
            target.showKeyboard();
            refreshAll();
            updateExerciseAmount();
        }

        if (ui.numPad != null) {
            ui.numPad.setDisplay("", "");
        }
    }

    @Override
    public final void onEditTextFocus(CustEditText target) {
    }

    /**
     * Static so the click lambdas in onCreateView can pass the fragment explicitly. Only a
     * positive quantity proceeds: 0, or the Long.MIN_VALUE marker, sends false to the highlighter
     * and the click ends there.
     */
    public static void onConfirmClick(RightSubTicketFormFragment self, View v) {
        if (v == null) return;

        boolean hasQty = self.exerciseQty > 0;
        self.setEditHighlight(hasQty);
        if (!hasQty) return;

        RightSubTicketRootFragment ticket = self.orderTicket;
        if (ticket == null) return;

        String code = self.title;
        long qty = self.exerciseQty;
        double amount = self.exerciseAmount;
        // Only the fragment that the ticket holds as its orderFragment may submit, and only while
        // the ticket has an entitlement and the title passes the TextUtils.isEmpty check.
        if (self != ticket.orderFragment || ticket.accountData == null || TextUtils.isEmpty(code)) {
            return;
        }

        // Quantity and amount are copied into the root ticket before the buying-power check, so
        // the ticket holds them even when the check then blocks submission.
        ticket.exerciseQty = qty;
        ticket.exerciseAmount = amount;

        boolean withinLimit;
        String message;
        PriceQuote buyingPower;
        // The limit comes from the root ticket's balanceData, not from this fragment's
        // buyingPowerInfo. Example: amount 1500.0 against buying power 1000.0 fails and shows the
        // exceed message, while 800.0 passes. A NaN or non-positive amount, missing balance data
        // or a NaN buying power skips the check and counts as within the limit.
        if (!Double.isNaN(amount) && amount > 0.0 && (buyingPower = ticket.balanceData) != null
                && !Double.isNaN(buyingPower.buyingPower)) {
            withinLimit = amount <= ticket.balanceData.buyingPower;
            if (withinLimit) {
                message = null;
            } else {
                message = AppHelper.getStringRes(StringRes.MSG_AMOUNT_EXCEED_TRADING_POWER);
            }
        } else {
            withinLimit = true;
            message = null;
        }

        // The dialog appears only when the limit check failed and the string lookup returned a
        // non-null message. Nothing further happens on that path.
        if (!withinLimit && message != null) {
            DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_RIGHT_SUBSCRIPTION), null, message, true);
        }

        if (withinLimit) {
            // The Boolean is unboxed below; requiresOtpOrPending returns a plain boolean.
            Boolean otpVerified = FeatureConfig.getInstance().requiresOtpOrPending(ticket.mainType, ticket.subType);
            // Loading is switched on before branching, so both branches start in the loading
            // state; only the failed openQuote path switches it off.
            ticket.setLoading(true);
            // openQuote (the OTP query) runs only when OTP is required, and on failure the loading
            // state is undone. When OTP is not verified, validation is skipped here.
            if (otpVerified && !ticket.openQuote()) {
                ticket.setLoading(false);
            } else {
                // On this path the root ticket is marked refreshing, its bindings are redrawn and
                // a TaskRunnable is queued for it on its own activity's UI thread.
                ticket.isRefreshing = true;
                ticket.refreshBindings();
                AppHelper.runOnUiThread(new TaskRunnable(3, ticket), ticket.activity);
                if (!otpVerified) {
                    // ask for a one-time password before the subscription is sent
                    TradeRecord request = new TradeRecord(ticket.groupType, ActionType.QueryOTP, true);
                    Entitlement entitlement = ticket.accountData;
                    request.ref1 = entitlement.code;
                    request.name = entitlement.name;
                    request.stockCode = entitlement.stockCode;
                    request.rateFrom = entitlement.rateFrom;
                    request.rateTo = entitlement.rateTo;
                    request.price = entitlement.price;
                    request.exercisableQty = entitlement.exercisableQty;
                    request.exerciseQty = ticket.exerciseQty;
                    request.exerciseAmount = ticket.exerciseAmount;
                    // The send is posted to the main looper with a 300 ms delay rather than made
                    // directly from this click handler.
                    new Handler(Looper.getMainLooper()).postDelayed(new RequestSendTask(ticket, request, 7), 300L);
                }
            }
        }
    }

    /**
     * Taps are ignored while the progress bar is visible. Each accepted tap redraws the balance
     * labels from the cached buyingPowerInfo on the UI thread.
     */
    public static void onLoadingBpClick(RightSubTicketFormFragment self, View v) {
        if (v == null) return;
        if (self.views.progressBar.getVisibility() == View.VISIBLE) return;

        AppHelper.runOnUiThread(self::refreshBuyingPower, self.activity);

        // Any attached root ticket counts as handled, but only the fragment it holds as
        // orderFragment opens the symbol detail. The UiActionRunnable is queued only when no root
        // ticket is attached.
        RightSubTicketRootFragment ticket = self.orderTicket;
        boolean processed = false;
        if (ticket != null) {
            if (self == ticket.orderFragment) {
                ticket.openSymbolDetail();
            }
            processed = true;
        }

        if (!processed) {
            AppHelper.runOnUiThread(new UiActionRunnable(0, self), self.activity);
        }
    }

    @Override
    public final void onPadAction(NumPadView view, String value) {
        // Empty text maps to 0 without parsing. Work is done only when the value changes, so
        // entering "0" while the quantity is already 0 redraws nothing. The editor then loses
        // highlight and focus, and the same ViewUpdateTask as onEditTextHidden is queued.
        long newQty = TextUtils.isEmpty(value) ? 0L : DataUtils.toLongOr(0L, value, true);
        if (exerciseQty != newQty) {
            exerciseQty = newQty;
            refreshAll();
            updateExerciseAmount();
        }

        RightSubTicketViews ui = views;
        if (ui.priceInput != null) {
            ui.priceInput.setHighlight(false);
            ui.priceInput.clearInputFocus();
        }
        AppHelper.runOnUiThread(new app.milavan.ViewUpdateTask(1, this), activity);
    }

    @Override
    public final void onSubmit(String value) {
        // Same quantity handling as onPadAction, used for a submitted value that comes without a
        // pad view.
        long newQty = TextUtils.isEmpty(value) ? 0L : DataUtils.toLongOr(0L, value, true);
        if (exerciseQty != newQty) {
            exerciseQty = newQty;
            refreshAll();
            updateExerciseAmount();
        }

        RightSubTicketViews ui = views;
        if (ui.priceInput != null) {
            ui.priceInput.setHighlight(false);
            ui.priceInput.clearInputFocus();
        }
        AppHelper.runOnUiThread(new app.milavan.ViewUpdateTask(1, this), activity);
    }

    @Override
    public final void onInput(String value) {
        // Live input updates the quantity and amount but leaves the editor's highlight and focus
        // in place, unlike onPadAction and onSubmit.
        long newQty = TextUtils.isEmpty(value) ? 0L : DataUtils.toLongOr(0L, value, true);
        if (exerciseQty != newQty) {
            exerciseQty = newQty;
            refreshAll();
            updateExerciseAmount();
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor mode) {
        super.onLayoutModeChanged(mode);

        // Captions in the entitlement rows take the caption colour and their value views take the
        // value colour.
        int captionColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
        RightSubTicketViews ui = views;
        setTextColorKey(ui.symbolLabel, captionColor);
        setTextColorKey(ui.priceLabel, captionColor);
        setTextColorKey(ui.amountLabel, captionColor);
        setTextColorKey(ui.totalLabel, captionColor);
        setTextColorKey(ui.valueLabel, captionColor);

        int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        setTextColorKey(ui.exchangeLabel, valueColor);
        setTextColorKey(ui.quantityLabel, valueColor);
        setTextColorKey(ui.feeLabel, valueColor);
        setTextColorKey(ui.statusLabel, valueColor);
        setTextColorKey(ui.dateLabel, valueColor);

        // Balance rows are styled differently: value views get the boxed drawable as background
        // and their captions get black text.
        int tpBg = ColorRes2.DRAW_BG_VIEW_TP;
        int tpBox = ColorRes2.DRAW_TICKET_VIEW_BOX_White;
        int textBlack = ColorRes2.FGCOLOR_TEXT_BLACK;

        if (ui.priceContainer != null) ui.priceContainer.setBackgroundResource(AppHelper.getResourceValue(tpBg));
        if (ui.noteLabel != null) ui.noteLabel.setBackgroundResource(AppHelper.getResourceValue(tpBox));
        if (ui.timeLabel != null) ui.timeLabel.setTextColor(AppHelper.getThemeColor(textBlack));
        if (ui.hintLabel != null) ui.hintLabel.setBackgroundResource(AppHelper.getResourceValue(tpBox));
        if (ui.tagLabel != null) ui.tagLabel.setTextColor(AppHelper.getThemeColor(textBlack));
        if (ui.footerLabel != null) ui.footerLabel.setBackgroundResource(AppHelper.getResourceValue(tpBox));
        if (ui.extraLabel != null) ui.extraLabel.setTextColor(AppHelper.getThemeColor(textBlack));

        // Values are redrawn after the colour change: the balance rows first, then each observed
        // entitlement row. updateFieldValue returns at once when no entitlement is bound.
        refreshBuyingPower();
        for (OrderField field : subFields) {
            updateFieldValue(field, ticket);
        }

        int sepColor = ColorRes2.BDCOLOR_SEP_DEF;
        setViewBackgroundColorKey(ui.separator, sepColor);

        int padBg = ColorRes2.DRAW_BG_TICKET_QTYPAD;
        setViewBackgroundRes(ui.numPad, padBg);
        if (ui.numPad != null) {
            ui.numPad.updateDisplay();
        }
    }

    @Override
    public final void onLanguageChanged(Language newLang) {
        // Only captions, the editor caption and placeholder, and the confirm button text are
        // reloaded. Value views keep their data text.
        updateTitle();

        RightSubTicketViews ui = views;
        setTextResource(ui.symbolLabel, StringRes.LBL_ENTITLEMENT_ID);
        setTextResource(ui.priceLabel, StringRes.LBL_SUB_RATE);
        setTextResource(ui.amountLabel, StringRes.LBL_SUB_PRICE);
        setTextResource(ui.totalLabel, StringRes.LBL_EXERCISABLE_QTY);
        setTextResource(ui.valueLabel, StringRes.LBL_AMOUNT);

        if (ui.priceInput != null) {
            ui.priceInput.setCapText(StringRes.LBL_SHARE);
            ui.priceInput.setPlaceHolder(AppHelper.getStringRes(StringRes.LBL_EXERCISE_QTY));
        }

        setTextResource(ui.timeLabel, StringRes.LBL_BUYING_POWER);
        setTextResource(ui.tagLabel, StringRes.LBL_AVAIL_BALANCE);
        setTextResource(ui.extraLabel, StringRes.LBL_MAX_WITHDRAWABLE_BAL);
        setTextResource(ui.backButton, StringRes.BTN_CONFIRM);
    }

    // ────────────────────────────────
    // Data updates
    // ────────────────────────────────

    public final void updateFieldValue(OrderField field, Entitlement ticket) {
        RightSubTicketViews ui = views;
        // Nothing is drawn without an entitlement or for OrderField.None. Fields outside the four
        // cases fall through the switch untouched.
        if (ui == null || ticket == null || field == OrderField.None) return;

        switch (field) {
            case EntID:
                showTextWithStyle(ui.exchangeLabel, ticket.name, CellStyle.StyleVal);
                break;

            case Rate:
                // The rate shows as "from:to" built with Locale.US, so the pattern does not vary
                // with the device locale. For example, formatted values "1" and "2" give "1:2".
                // The text is shown only while ticket.active is true and is emptied otherwise.
                String rateFrom = ValueFormatter.format(QuoteField.FormatSubRatio, ticket.rateFrom);
                String rateTo = ValueFormatter.format(QuoteField.FormatSubRatio, ticket.rateTo);
                String rateText = String.format(Locale.US, "%s:%s", rateFrom, rateTo);

                boolean hasTradePrice = ticket.active;
                if (hasTradePrice) {
                    showTextWithStyle(ui.quantityLabel, rateText, CellStyle.StyleVal);
                } else {
                    showTextWithStyle(ui.quantityLabel, "", CellStyle.StyleVal);
                }
                break;

            case Price:
                String priceText = ValueFormatter.format(QuoteField.Nominal, ticket.price);
                showTextWithStyle(ui.feeLabel, priceText, CellStyle.StyleVal);
                break;

            case ExercisableQty:
                String exerciseText = ValueFormatter.format(QuoteField.Nominal, ticket.exercisableQty);
                showTextWithStyle(ui.statusLabel, exerciseText, CellStyle.StyleVal);

                // Only the caption view's visibility changes, and that change is posted to the UI
                // thread. A quantity of 0 or less hides the caption with GONE, so it takes no
                // space.
                boolean visible = ticket.exercisableQty > 0;
                activity.runOnUiThread(() -> ui.totalLabel.setVisibility(visible ? View.VISIBLE : View.GONE));
                break;
        }
    }

    public final void updateRightSubInfo(OrderField field, TradingAccount info) {
        RightSubTicketViews ui = views;
        if (ui == null || info == null || field == OrderField.None) return;
        // Only IsAllowRightSub is handled; every other field returns here.
        if (field != OrderField.IsAllowRightSub) return;

        // The account is stored, and allowRightSub takes the account's isBlocked value as is.
        rightSubInfo = info;
        allowRightSub = info.isBlocked;

        Entitlement ticket = this.ticket;
        // Uses the same caption visibility rule as the ExercisableQty row, based on the bound
        // entitlement. The caption is hidden when no entitlement is bound.
        boolean visible = ticket != null && ticket.exercisableQty > 0;
        activity.runOnUiThread(() -> ui.totalLabel.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    public final void setTicket(Entitlement ticket) {
        // The previous entitlement is unregistered first so a replaced entitlement stops calling
        // back into this form.
        if (this.ticket != null) {
            this.ticket.unregister(this);
            this.ticket = null;
        }

        if (ticket != null) {
            this.ticket = ticket;
            // The new entitlement is observed for every subFields entry, and each row is drawn at
            // once rather than waiting for a change.
            this.ticket.addObservers(this, subFields);
            for (OrderField field : subFields) {
                updateFieldValue(field, this.ticket);
            }
        }

        // The title becomes the entitlement code, or "" when none is bound. The account is then
        // looked up by that title through userModel.getOrCreateClient.
        title = this.ticket != null ? this.ticket.code : "";

        if (rightSubInfo != null) {
            rightSubInfo.unregister(this);
        }
        rightSubInfo = userModel.getOrCreateClient(title, true);
        if (rightSubInfo != null) {
            rightSubInfo.addObserver(this, OrderField.IsAllowRightSub);
        }

        if (rightSubInfo != null) {
            boolean allowed = rightSubInfo.isBlocked;
        }
        // Called even when no account was found; updateRightSubInfo then returns at once.
        updateRightSubInfo(OrderField.IsAllowRightSub, rightSubInfo);

        // The not-allowed message dialog appears whenever an account is found whose isBlocked flag
        // is false.
        if (rightSubInfo != null && !rightSubInfo.isBlocked) {
            String title = AppHelper.getStringRes(StringRes.TT_RIGHT_SUBSCRIPTION);
            String message = AppHelper.getStringRes(StringRes.MSG_NOT_ALLOW_RIGHT_SUB);
            DialogHelper.showDetailedMessage(title, null, message, true);
        }
    }

    // ────────────────────────────────
    // Calculations and refresh
    // ────────────────────────────────

    public final void updateExerciseAmount() {
        // The amount is reset to 0 on every call, so a missing price or the no-quantity marker
        // leaves it at 0. Example: price 2.5 and quantity 400 give 1000.0. Any amount of 0 or less
        // is shown as "0", and the text is posted through a ListRefillTask.
        exerciseAmount = 0;

        Entitlement ticket = this.ticket;
        if (ticket != null) {
            boolean priceValid = !Double.isNaN(ticket.price);
            boolean qtyValid = exerciseQty != Long.MIN_VALUE;
            if (priceValid && qtyValid) {
                exerciseAmount = ticket.price * exerciseQty;
            }
        }

        String amountText;
        if (exerciseAmount > 0) {
            amountText = ValueFormatter.format(QuoteField.FormatExerciseAmount, Double.valueOf(exerciseAmount));
        } else {
            amountText = "0";
        }

        AppHelper.runOnUiThread(new ListRefillTask(this, amountText, 18), activity);
    }

    public final void refreshAll() {
        // Every quantity change passes through here: a UiRefreshTask is queued first, then the
        // amount is recomputed and posted.
        AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(23, this), activity);
        updateExerciseAmount();
    }

    public final void refreshBuyingPower() {
        // With no record received yet, a new PriceQuote(0) supplies the displayed values. Each row
        // receives both the formatted text and the raw number along with its own cell style.
        PriceQuote info = buyingPowerInfo != null ? buyingPowerInfo : new PriceQuote(0);
        for (OrderField field : balanceFields) {
            RightSubTicketViews ui = views;
            if (ui == null || field == OrderField.None) continue;

            switch (field) {
                case BuyingPower:
                    String buyingPowerText = ValueFormatter.format(QuoteField.FormatBuyPower, info.buyingPower);
                    postTextWithFormat(ui.noteLabel, buyingPowerText, CellStyle.StyleBuyPwr, info.buyingPower);
                    break;

                case MaxWithdrawBalance:
                    String withdrawText = ValueFormatter.format(QuoteField.FormatBuyPower, info.maxWithdrawBalance);
                    postTextWithFormat(ui.footerLabel, withdrawText, CellStyle.StyleTypeMaxWithdrawBal, info.maxWithdrawBalance);
                    break;

                case AvailBalance:
                    String availableText = ValueFormatter.format(QuoteField.FormatAvailCash, info.availBalance);
                    postTextWithFormat(ui.hintLabel, availableText, CellStyle.StyleAvailCash, info.availBalance);
                    break;
            }
        }
    }

    public final void setEditHighlight(boolean active) {
        // Three backgrounds and the exercise-quantity caption are passed to an EditTextHighlighter
        // along with the flag. Nothing is queued when the editor is missing or the caption text is
        // empty.
        int normalBg = DrawableRes.bg_edit_text_white_round;
        int counterBg = DrawableRes.bg_edit_text_white_round_highlight;
        int alertBg = DrawableRes.bg_edit_text_white_round_red;

        String label = AppHelper.getStringRes(StringRes.LBL_EXERCISE_QTY);

        CustEditText editor = views.priceInput;
        if (editor != null && !TextUtils.isEmpty(label)) {
            AppHelper.runOnUiThread(new EditTextHighlighter(editor, active, normalBg, alertBg, counterBg, label), activity);
        }
    }

    // ────────────────────────────────
    // Helpers
    // ────────────────────────────────

    public final void resetState() {
        // setTicket(null) runs first so observers are detached and the title is cleared. Quantity
        // and amount are then set to 0 rather than the markers, so a later amount calculation
        // gives 0 times the price.
        setTicket(null);
        buyingPowerInfo = null;
        allowRightSub = false;
        exerciseQty = 0;
        exerciseAmount = 0;
        highlightedEdit = null;
    }
}
