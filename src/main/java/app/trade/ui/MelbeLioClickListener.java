/*
 * Handles clicks on the amend screen of MelbeLioFragment. Mode 0 validates the entered price,
 * trigger, stop and quantity, pushes each result into its field label, and then either reports
 * that nothing changed or asks for confirmation. Any other mode forwards the click to
 * onPrice2Click. A confirmed amend is carried out by SubmitOrderClickListener in mode 0.
 */
package app.trade.ui;

import android.view.View;

import app.config2.DialogHelper;
import app.res.StringRes;
import app.util.AppHelper;

public final class MelbeLioClickListener implements View.OnClickListener
{
    public final int mode;
    public final MelbeLioFragment owner;

    public MelbeLioClickListener(MelbeLioFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
    	MelbeLioFragment self = owner;
        switch (this.mode)
        {
        default:
            MelbeLioFragment.onPrice2Click(self, view);
            return;

        case 0:
            // Without a loaded order the click does nothing, because the original price and
            // quantity are read from that order below.
            if (self.order != null)
            {
                boolean priceEnabled = true;
                boolean hasTrigger;
                // A trigger price is required for both trigger and stop-gain orders, while a stop
                // price is required only for stop-gain orders.
                if (!self.isTriggerOrder() && !self.isStopGainOrder())
                    hasTrigger = false;
                else
                    hasTrigger = true;

                boolean hasStop;
                if (!self.isStopGainOrder())
                    hasStop = false;
                else
                    hasStop = true;

                double price = self.price;
                double trigger = self.triggerPrice;
                double stop = self.stopPrice;
                long qty = self.quantity;
                long originalQty = self.order.qty;

                boolean priceOk;
                // Each check treats NaN, zero and negative values as invalid. The price is skipped
                // for market-price orders, and trigger or stop values that the order type does not
                // need count as valid.
                if (!self.isMarketPrice() && (Double.isNaN(price) || !(price > 0.0D)))
                    priceOk = false;
                else
                    priceOk = true;

                boolean triggerOk;
                if (hasTrigger && (Double.isNaN(trigger) || !(trigger > 0.0D)))
                    triggerOk = false;
                else
                    triggerOk = true;

                boolean stopOk;
                if (hasStop && (Double.isNaN(stop) || !(stop > 0.0D)))
                    stopOk = false;
                else
                    stopOk = true;

                boolean qtyOk;
                // The quantity must be strictly positive; for example, 0 or -5 marks the quantity
                // label invalid.
                if (qty != -9223372036854775808L && qty > 0L)
                    qtyOk = true;
                else
                    qtyOk = false;

                // a market price order counts as an unchanged price
                if (!self.isMarketPrice() && !(self.order.price == self.price))
                	priceEnabled = false;
                
                // True when the entered quantity equals the order's original one, for example 100
                // entered against an order of 100.
                boolean qtyChanged = (originalQty == qty);

                self.refreshPriceLabel(priceOk);
                self.refreshPriceLabel2(triggerOk);
                self.refreshPriceLabel3(stopOk);
                self.refreshQtyLabel(qtyOk);

                // Dialogs appear only when all four fields are valid. When both price and quantity
                // are unchanged, the user is told nothing changed, with contract wording for
                // derivatives and stock options.
                if (priceOk && triggerOk && stopOk && qtyOk)
                    if (priceEnabled && qtyChanged)
                    {
                        String detail;
                        String title = AppHelper.getStringRes(StringRes.TT_AMEND_ORDER);
                        if (!self.isDerivatives() && !self.isStockOptions())
                            detail = AppHelper.getStringRes(StringRes.MSG_NOTCHG_PRICE_OR_QTY);
                        else
                            detail = AppHelper.getStringRes(StringRes.MSG_NOTCHG_PRICE_OR_CONTRACT);
                        DialogHelper.showDetailedMessage(title, null, detail, true);
                    }
                    else
                    {
                        self.price = price;
                        // The order reference number labels the dialog, and confirming sends the
                        // request.
                        DialogHelper.showConfirmDialog(AppHelper.getStringRes(StringRes.MSG_AMEND_ORDER_CONFIRM), DialogHelper.buildOrderLabel(self.order.orderRefNum), new SubmitOrderClickListener(self, 0));
                    }
            }
            break;
        }
    }
}
