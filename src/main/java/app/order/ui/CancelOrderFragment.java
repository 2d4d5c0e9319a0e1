/*
 * Workspace fragment for cancelling one order: it shows the order's reference number and a PIN
 * field whose input comes from a NumPadView opened in a popover. onStart runs markBusy, which
 * reloads the saved PIN from connectionModel and posts whether a PIN is required. The number pad
 * feeds text back through onInput and onSubmit, and onSubmit stores a new PIN both locally and in
 * connectionModel.savedPin. onStop runs onHide, which clears the local pin, and the order itself
 * arrives through onPopoverData.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import java.util.ArrayList;

import app.base.EditTextCallback;
import app.chart.ChartStateRunnable;
import app.equity.view.CancelOrderViews;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.order.Order3;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.TouchDispatcher;
import app.res.ObserverViewStateTask;
import app.settings.MarketState;
import app.trade.quote.ClickDispatcher;
import app.ui4.NumPadListener;
import app.ui4.PadMode;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.listing.ViewClickDispatcher;
import app.base.ObserverRegistry;
import model.BaseRecord;
import model.ProductEntry;

public class CancelOrderFragment extends WorkspaceFragment implements NumPadListener, EditTextCallback
{
    public static final int DEFAULT_MODE = 0;

    public OrderBookFragment panelViews = null;
    public final CancelOrderViews cancelViews;
    /**
     * The constructor leaves this list holding OrderField.ORN alone.
     */
    public final ArrayList orderTypes;
    /**
     * Order being cancelled. It stays null until onPopoverData supplies one, and while null,
     * isPinRequired returns false and the reference text is empty.
     */
    public Order3 order = null;
    public NumPadView numPad = null;
    /**
     * PIN kept between number-pad calls. The field shows it through setPin, and onHide resets it
     * to empty.
     */
    public String pin = "";

    public CancelOrderFragment()
    {
        cancelViews = new CancelOrderViews(this);
        orderTypes = new ArrayList();
        mainType = PageId.CancelOrder;
        orderTypes.clear();
        orderTypes.add(OrderField.ORN);
    }

    /**
     * Runs from onStart. It sets isSyncing, loads pin from the saved PIN, shows the order's
     * orderRefNum, posts ObserverViewStateTask with the isPinRequired result to the UI thread, and
     * finally writes pin into the field.
     */
    @Override
    public final void markBusy()
    {
        isSyncing = true;

        final MarketState bank = connectionModel;
        // pin falls back to "" when TextUtils.isEmpty flags savedPin. Otherwise the saved PIN is reused, so
        // the user need not retype it.
        pin = TextUtils.isEmpty(bank.savedPin) ? "" : bank.savedPin;

        final CancelOrderViews cancelViews = this.cancelViews;
        showText(cancelViews.orderRefValue, (this.order != null) ? this.order.orderRefNum : "");

        AppHelper.runOnUiThread(new ObserverViewStateTask(this, isPinRequired(), 3), activity);

        setPin(pin);
    }

    /** The order menu passes the order to cancel (the ticket's), or its code (the equity portfolio's), looked up in the equity orders. */
    @Override
    public final void onPopoverData(Object data)
    {
        // Any other data, null included, leaves order null.
        order = data instanceof Order3 ? (Order3) data : data instanceof String ? userModel.getOrCreateOrder((String) data, false, false, false) : null;
    }

    @Override
    public final void onLanguageChanged(Language lang)
    {
        updateTitle();
        final CancelOrderViews cancelViews = this.cancelViews;
        setTextResource(cancelViews.titleView, StringRes.TT_CANCEL_ORDER);
        setTextResource(cancelViews.orderRefLabel, StringRes.LBL_ORN);
        setTextResource(cancelViews.pinLabel, StringRes.LBL_PIN);
        setTextResource(cancelViews.okButton, StringRes.BTN_OK);
        setTextResource(cancelViews.cancelButton, StringRes.BTN_CANCEL);
    }

    /**
     * When the popover moves, the PIN field loses highlight and focus and is reset to the stored
     * pin, so pad input not yet submitted is dropped.
     */
    @Override
    public final void onPositionChanged(PopoverFragment popover)
    {
        final CancelOrderViews cancelViews = this.cancelViews;
        if (cancelViews.pinField != null)
        {
            final CancelOrderViews cancelOrderViews = cancelViews;
            cancelOrderViews.pinField.setHighlight(false);
            cancelOrderViews.pinField.clearInputFocus();
        }
        setPin(pin);
    }

    /**
     * The pad is built once per instance, in PIN mode with at most 6 characters and this fragment
     * as its listener. The null check keeps a later onCreate from replacing it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (this.numPad == null)
        {
            final NumPadView numPad = new NumPadView(activity);
            numPad.listener = this;
            numPad.setMode(PadMode.PIN);
            numPad.setMaxChar(6);
            this.numPad = numPad;
        }
    }

    /**
     * Inflates without attaching to the container and stores the found views in cancelViews for
     * onViewCreated and setPin. Any id not found leaves its field null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        final View infoViews = inflater.inflate(LayoutRes.cancelorder_view_ctrl, container, false);

        final CancelOrderViews cancelViews = this.cancelViews;
        cancelViews.titleView = (TextView) infoViews.findViewById(IdRes.lbl_Title);
        cancelViews.orderRefLabel = (TextView) infoViews.findViewById(IdRes.lbl_ORN);
        cancelViews.orderRefValue = (TextView) infoViews.findViewById(IdRes.lblVal_ORN);
        cancelViews.pinField = (CustEditText) infoViews.findViewById(IdRes.edit_PIN);
        cancelViews.okButton = (Button) infoViews.findViewById(IdRes.btn_OK);
        cancelViews.cancelButton = (Button) infoViews.findViewById(IdRes.btn_Cancel);
        cancelViews.separatorTop = infoViews.findViewById(IdRes.view_sep1);
        cancelViews.separatorBottom = infoViews.findViewById(IdRes.view_sep2);
        cancelViews.loadingIcon = (ProgressBar) infoViews.findViewById(IdRes.iconLoading);
        return infoViews;
    }

    public final void setPin(final String text)
    {
        // A null text shows as empty. Before onCreateView has set pinField, the call does nothing.
        final String s = (text != null) ? text : "";
        if (cancelViews.pinField != null) cancelViews.pinField.setText(s);
    }

    /**
     * Wires OK to ClickDispatcher and TouchDispatcher, and Cancel to ViewClickDispatcher with
     * HighlightTouchListener for press colours. It also registers this fragment as the PIN field's
     * EditTextCallback.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final CancelOrderViews cancelViews = this.cancelViews;
        final Button okButton = cancelViews.okButton;

        if (okButton != null)
        {
            cancelViews.okButton.setOnClickListener(new ClickDispatcher(this, 16));
            cancelViews.okButton.setOnTouchListener(new TouchDispatcher(5, this));
        }
        final View cancelButton = cancelViews.cancelButton;

        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(new ViewClickDispatcher(this, 12));
            cancelViews.cancelButton.setOnTouchListener(new HighlightTouchListener());
        }

        final CustEditText pinField = cancelViews.pinField;
        if (pinField != null)
            pinField.callback = this;
    }

    @Override
    public final void onEditTextShown(CustEditText editor)
    {
        final CancelOrderViews cancelViews = this.cancelViews;
        if (cancelViews == null)
        {
            return;
        }
        final CustEditText pinField = cancelViews.pinField;
        if (editor == pinField)
        {
            setPin("");

            numPad.setDisplay("", pin);
            // Only the PIN field opens the pad. The field is cleared, the pad shows the stored
            // pin, and both size arguments are 350 when appModel.layoutMode is 3 and 410 otherwise
            // (layoutMode 1 gives 410 and 410). The popover is anchored to the PIN field with
            // Gravity2.Left.
            final int x = appModel.layoutMode;
            final byte b = (byte) ((x == 3) ? 1 : 0);
            final int n = ((b != 0) ? 350 : 410);
            final int n2 = ((b != 0) ? 350 : 410);
            showPopoverInGroup(n, n2, numPad, cancelViews.pinField, Gravity2.Left);
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry model, OrderField field)
    {
        super.onDataChanged(model, field);
        if (model instanceof MarketState)
        {
            switch (field)
            {
            default:
                return;
            }
        }
        else if (model instanceof Order3)
        {
            return;
        }
    }

    /**
     * The loading state is applied by ChartStateRunnable through AppHelper.runOnUiThread, not set
     * on views here.
     */
    @Override
    public final void setLoading(boolean isLoading)
    {
        AppHelper.runOnUiThread(new ChartStateRunnable(this, isLoading, 7), activity);
    }

    /**
     * Only a ProductEntry whose actionType has ordinal 5 has an effect, ending the loading state.
     * Other records and ordinals are ignored.
     */
    @Override
    public final void onPriceUpdated(final BaseRecord record)
    {
        if (!(record instanceof ProductEntry))
        {
            return;
        }
        switch (((ProductEntry) record).actionType.ordinal())
        {
        default:
            break;
        case 5:
            setLoading(false);
        }
    }

    @Override
    public final void onTextSet(CustEditText editor, String text)
    {
    }

    /**
     * Clears only the local pin. connectionModel.savedPin is kept, so the next markBusy brings it
     * back.
     */
    @Override
    public final void onHide(boolean hide)
    {
        super.onHide(hide);

        pin = "";
    }

    /**
     * Pad text goes only to the field. pin changes just in markBusy, onSubmit and onHide, which
     * lets onPadAction or a popover move restore it.
     */
    @Override
    public final void onInput(String text)
    {
        setPin(text);
    }

    @Override
    public final void onPadAction(NumPadView pad, String action)
    {
        // Re-shows the stored pin before closeOverlay(), so text the field holds but pin does not is
        // dropped.
        setPin(pin);
        closeOverlay();
    }

    @Override
    public final void onSubmit(String sum)
    {
        // A new value is stored in both pin and connectionModel.savedPin, so the next markBusy
        // reloads it. An unchanged value skips the write, but closeOverlay() always runs.
        if (!pin.equals(sum))
        {
            connectionModel.savedPin = (pin = sum);
            setPin(pin);
        }
        closeOverlay();
    }

    @Override
    public final void onTextCleared(CustEditText editor)
    {
    }

    @Override
    public final void onEditTextFocus(CustEditText editor)
    {
    }

    @Override
    public final void onEditTextHidden(CustEditText editor)
    {
    }

    @Override
    public final void onSettingsChanged()
    {
    }

    /**
     * The pad exists only after onCreate, hence the null check before refreshing its display.
     */
    @Override
    public final void onLayoutModeChanged(final ThemeColor color)
    {
        super.onLayoutModeChanged(color);
        if (numPad != null)
        {
            numPad.updateDisplay();
        }
    }

    /**
     * Without an order no PIN is needed. A FUTURES exchange uses needFuturesTradePin, and any
     * other exchange, empty or null included, uses needTradePin. For example, exchange FUTURES
     * with needFuturesTradePin false gives false even if needTradePin is true.
     */
    public final boolean isPinRequired()
    {
        if (this.order == null)
        {
            return false;
        }
        if (!TextUtils.isEmpty(this.order.exchange) && this.order.exchange.equals("FUTURES"))
        {
            final String exchange = this.order.exchange;
            final String futures_NAME = "FUTURES";
            if (exchange.equals(futures_NAME) && connectionModel.needFuturesTradePin)
            {
                return true;
            }
            return false;
        }
        else
        {
            return connectionModel.needTradePin;
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    /**
     * markBusy runs after super.onStart, so each start reloads the PIN and the order text.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        markBusy();
    }

    /**
     * onHide(true) clears pin before the superclass stops the fragment.
     */
    @Override
    public final void onStop()
    {
        onHide(true);
        super.onStop();
    }

}
