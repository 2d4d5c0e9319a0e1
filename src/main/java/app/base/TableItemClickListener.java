/*
 * Handles a tap on a table row by passing the tapped view and its position to the table adapter's
 * bindView, so the row is bound again for that position.
 */
package app.base;

import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class TableItemClickListener implements AdapterView.OnItemClickListener {
    public final CustTableBaseView table;

    public TableItemClickListener(CustTableBaseView custTableBaseView) {
        this.table = custTableBaseView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.table.getAdapter().bindView(view, i);
    }
}
