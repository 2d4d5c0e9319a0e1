/*
 * Hands a value to a target chosen by kind. It can show and store an alert fragment on the root
 * activity, retry a trade data request in NetworkMgr based on the message type, or label and
 * toggle OTP buttons. It can also replace a profile adapter's rows, set selections or caption
 * text, or add a view to a container. The types of value and target must match the kind, or the
 * casts throw ClassCastException.
 */
package app.res;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.action.BaseRequest;
import app.auth.OtpFragment;
import app.milavan.MilaVanHolder;
import app.changepassword.GalraTixAlertFragment;
import app.model2.CountryCode;
import app.model2.NotificationType;
import app.model2.PageId;
import app.model2.PageMode;
import app.orders.EquityTradeHistoryFragment;
import app.profile.UserProfileAdapter;
import app.protocol.ActionType;
import app.protocol.Message2;
import app.table.ViewChangeHandler;
import app.trade.NetworkMgr;
import app.util.OrderRequests;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

public final class ValueUiUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ValueUiUpdateTask(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                RootActivity host = (RootActivity) target;
                // The drawer is stored on the host before it is shown, so ObserverViewStateTask kind 0
                // can find it and clear it later.
                host.marketPanel = (GalraTixAlertFragment) value;
                androidx.fragment.app.FragmentManager fragmentManager = host.getSupportFragmentManager();
                // The tag names the fragment inside the host's fragment manager.
                host.marketPanel.show(fragmentManager, "galraTixAlert");
                return;
            case 1:
                NetworkMgr network = (NetworkMgr) target;
                Message2 message = (Message2) value;
                boolean testMode = NetworkMgr.testMode;
                network.getClass();
                if (message instanceof Message2 && message != null) {
                    ActionType actionType = message.type;
                    // ActionType.None does nothing. The retry is picked by enum ordinal, so
                    // reordering ActionType changes which types are retried. Ordinal 24 requests
                    // instrument info, 64 requests the trade profile with false, and 69 sends a
                    // SpreadTable message. Any other type is dropped without a log line.
                    if (actionType != ActionType.None) {
                        Boolean handled = Boolean.FALSE;
                        int ordinal = actionType.ordinal();
                        if (ordinal != 24) {
                            if (ordinal != 64) {
                                if (ordinal == 69) {
                                    CountryCode market = OrderRequests.currentMarket;
                                    ActionType spreadTable = ActionType.SpreadTable;
                                    Message2 spreadMessage = new Message2(spreadTable);
                                    NotificationType notificationType = NotificationType.DataMgr;
                                    PageId pageId = PageId.None;
                                    PageMode pageMode = PageMode.None;
                                    int code = notificationType.code;
                                    // The request carries the DataMgr notification code, with
                                    // PageId and PageMode both None.
                                    network.sendG2Message(spreadMessage, new BaseRequest(code, pageId, pageMode));
                                    handled = Boolean.TRUE;
                                }
                            } else {
                                network.requestTradeProfile(false);
                                handled = Boolean.TRUE;
                            }
                        } else {
                            network.requestInstrumentInfo();
                            handled = Boolean.TRUE;
                        }
                        // A log line with the message type is written only for the three retried
                        // types.
                        if (handled) {
                            android.support.v4.media.CompatUtils.logInfo("NetworkMgr", "RetryInitTradeDataReq: ", message.type.toString());
                        }
                    }
                }
                return;
            case 2:
                OtpFragment otp = (OtpFragment) target;
                TextView button = (Button) otp.views.refreshButton;
                if (button != null) {
                    // The refresh button is enabled and visible only outside soft-token mode. The
                    // open button shows only in soft-token mode, so exactly one of the two is
                    // visible whenever both are bound.
                    button.setText((String) value);
                    ((Button) otp.views.refreshButton).setEnabled(!otp.isSoftTokenMode());
                    ((Button) otp.views.refreshButton).setVisibility(otp.isSoftTokenMode() ? View.INVISIBLE : View.VISIBLE);
                }
                View secondary = (Button) otp.views.openButton;
                if (secondary != null) {
                    secondary.setVisibility(!otp.isSoftTokenMode() ? View.INVISIBLE : View.VISIBLE);
                }
                return;
            case 3:
                // Old rows are always removed first, so a null or empty value leaves the adapter
                // empty instead of keeping stale rows.
                synchronized (((UserProfileAdapter) target).rowTypes) {
                    if (((UserProfileAdapter) target).rowTypes.size() > 0) {
                        ((UserProfileAdapter) target).rowTypes.clear();
                    }
                }
                ArrayList list = (ArrayList) value;
                if (list != null && list.size() > 0) {
                    ((UserProfileAdapter) target).rowTypes.addAll((ArrayList) value);
                }
                ((UserProfileAdapter) target).notifyDataSetChanged();
                return;
            case 4:
                UCTextSelectView selectView = (UCTextSelectView) ((EquityTradeHistoryFragment) target).views.actionViewC;
                if (selectView != null) {
                    // value is passed as the selection list; the select view is skipped when it is
                    // not bound.
                    selectView.setSelections((ArrayList) value);
                }
                return;
            case 5:
                TextView amountView = ((MilaVanHolder) target).views.captionText; // showLabel's caption
                if (amountView != null) {
                    // The caption is skipped when the holder's caption view is not bound.
                    amountView.setText((String) value);
                }
                return;
            default:
                ((ViewChangeHandler) target).container.addView((View) value);
        }
    }
}
