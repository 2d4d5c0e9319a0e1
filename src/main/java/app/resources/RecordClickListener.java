package app.resources;

import android.view.View;

import app.action.BaseRecord;
import app.model2.ModuleId;
import app.ui5.WorkspaceFragment;

/** Click listener (page, record, kind); kind 2 is the equity portfolio's order-menu cancel, which opens the cancel module for the record. */
public final class RecordClickListener implements View.OnClickListener {
    public final WorkspaceFragment page;
    public final BaseRecord record;
    public final int kind;

    public RecordClickListener(WorkspaceFragment page, BaseRecord record, int kind) {
        this.page = page;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 2) {
            page.dispatchRequest(ModuleId.EquityCancelOrder, record);
        }
    }
}
