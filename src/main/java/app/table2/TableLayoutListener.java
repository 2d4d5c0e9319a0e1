/*
 * One-shot global layout listener: on the first layout pass it unregisters itself from the list
 * view's tree observer and then tells the table its layout is complete.
 */
package app.table2;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TableBaseView table;

    @Override
    @SuppressLint(value={"NewApi"})
    public final void onGlobalLayout() {
        ViewTreeObserver viewTreeObserver = null;
        viewTreeObserver = ((CustListView) table.views.a).getViewTreeObserver();
        // Removing the listener before the call keeps later layout passes from calling
        // onLayoutCompleted again.
        viewTreeObserver.removeOnGlobalLayoutListener(this);
        table.onLayoutCompleted();
    }

    public TableLayoutListener(TableBaseView tb) {
        table = tb;
    }
}
