/*
 * Sends the amend request for the order of MelbeLioFragment when the mode is 0, and forwards any
 * other mode to onPrice2Click. Derivatives and stock options build their message through
 * DemoModeContent, and everything else goes through OrderRequests. In both paths the price is
 * scaled by the order's priceMultiplier, and an OrderDetail for the same client and code goes to
 * requestTrade with the message.
 */
package app.trade.ui;

import android.view.View;

import app.action.BaseRequest;
import app.action.OrderDetail;
import app.message.InfoMessage;
import app.order.Order3;
import app.protocol.Message2;
import app.util.OrderRequests;
import app.util.DemoModeContent;

public final class SubmitOrderClickListener implements View.OnClickListener
{
    public final int mode;
    public final MelbeLioFragment owner;

    public SubmitOrderClickListener(MelbeLioFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
    	MelbeLioFragment self = owner;
        switch (mode)
        {
        default:
            MelbeLioFragment.onPrice2Click(self, view);
            return;

        case 0:
            boolean succeeded = true;
            int defaultMode = MelbeLioFragment.DEFAULT_MODE;
            // Loading is shown before the request is built. It is cleared at the end unless the
            // regular path has handed a request to requestTrade.
            self.setLoading(true);
            if (self.isDerivatives() || self.isStockOptions())
            {
                Order3 order = self.order;
                if (order != null)
                {
                    // The entered price is scaled before sending; for example, 12.5 with a
                    // multiplier of 100 becomes 1250.0.
                    double price = self.price * order.priceMultiplier;
                    InfoMessage msg = DemoModeContent.buildMelbeLioRequest(order.clientId, order.baseCode, price, self.quantity, order.isOrderT1, null);
                    if (msg != null)
                    {
                        Object requestObj = new OrderDetail(self.order.clientId);
                        ((OrderDetail)requestObj).code = self.order.code;
                        self.requestTrade(msg, (BaseRequest)requestObj);
                     }
                }
            }
            else
            {
                Order3 order = self.order;
                if (order != null)
                {
                    double price = self.price * order.priceMultiplier;
                    Message2 msg = OrderRequests.melbeLioRequest(order.clientId, order.code, price, self.quantity, false, null, null);
                    if (msg != null)
                    {
                        // Only this path also copies the order reference number into sessionId.
                        BaseRequest request = new OrderDetail(self.order.clientId);
                        ((OrderDetail)request).code = self.order.code;
                        ((OrderDetail)request).sessionId = self.order.orderRefNum;
                        self.requestTrade(msg, ((OrderDetail)request));
                    }
                    else
                        succeeded = false;
                }
                else
                    succeeded = false;

                // A sent request returns here with loading still shown, while a missing order or a
                // null message falls through and clears it.
                if (succeeded)
                    return;
            }
            self.setLoading(false);
            break;
        }
    }
}
