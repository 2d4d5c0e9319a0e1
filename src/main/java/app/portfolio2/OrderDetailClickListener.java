/*
 * Click handler bound to one workspace fragment and one order record. A click hands that record to
 * dispatchRequest under the EquityOrderDetail module id.
 */
package app.portfolio2;

import app.ui5.WorkspaceFragment;

import android.view.View;

import app.action.BaseRecord;
import app.model2.ModuleId;

public final class OrderDetailClickListener implements View.OnClickListener {

    public final WorkspaceFragment page;
    public final BaseRecord order;

    @Override
    public final void onClick(final View view) {
        this.page.dispatchRequest(ModuleId.EquityOrderDetail, this.order);
    }

    public OrderDetailClickListener(final WorkspaceFragment page, final BaseRecord order) {
        this.page = page;
        this.order = order;
    }

}
