/*
 * Callback for a code action with its MarketCode, plus done and back.
 */
package app.ui4;

import app.model2.MarketCode;

public interface PadActionListener {
    void onAction(String code, MarketCode market);
    void onDone();
    void onBack();
}
