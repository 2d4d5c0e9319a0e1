/*
 * Handles a click in one of two ways, chosen by kind. With kind 0, value is read as a URL string
 * and the target AppCoreDelegate opens it with a VIEW intent. With any other kind, value is a
 * BaseRecord that the target ticket fragment dispatches to a module picked from the fragment's own
 * mode.
 */
package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.action.BaseRecord;
import app.model2.ModuleId;
import app.ticket.DerivativesTicketFragment;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public ClickActionListener(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        Object value = this.value;
        switch (kind) {
            case 0:
                // Kind 0 expects value to be a String and target an AppCoreDelegate; any other
                // pairing fails the cast with ClassCastException when the click happens.
                Uri uri = Uri.parse((String) value);
                if (uri != null) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    ((AppCoreDelegate) target).startActivity(intent);
                }
                return;
            default:
                DerivativesTicketFragment fragment = (DerivativesTicketFragment) target;
                Boolean compactMode = DerivativesTicketFragment.compactMode;
                // isStockOptions() picks the StockOptions or the Derivatives module id, so one
                // listener class serves both kinds of ticket.
                fragment.dispatchRequest(fragment.isStockOptions() ? ModuleId.StockOptionsMelbeLio : ModuleId.DerivativesMelbeLio,
                        (BaseRecord) value);
        }
    }
}
