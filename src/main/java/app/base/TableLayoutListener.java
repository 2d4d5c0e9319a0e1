/*
 * One-shot layout hook for a CustTableBaseView: on the first global layout it unregisters itself
 * from the list view's tree observer and resets the table's scroll-to-top button.
 */
package app.base;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustTableBaseView table;

    public TableLayoutListener(CustTableBaseView table) {
        this.table = table;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        CustTableBaseView table = this.table;
        CustListView listView = (CustListView) table.viewState.listView;
        // Removing the listener first keeps later layouts from resetting the button again.
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        table.resetScrollButton();
    }
}
