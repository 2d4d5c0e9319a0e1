/*
 * Callbacks for a num pad host: view text and its changes, pad input, a query result with its
 * market code, and messages.
 */
package app.ui3;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.model2.MarketCode;

public interface NumPadListener {
    void onViewText(View view, String str);

    void onNumPadInput(TCUCNumPadView tCUCNumPadView, String str);

    void onQueryResult(String str, MarketCode marketCode);

    void onMessage(String str);

    void onViewTextChanged(View view, String str);
}
