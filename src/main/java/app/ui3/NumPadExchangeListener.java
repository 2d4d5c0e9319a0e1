/*
 * Click handler for a TCUCNumPadView: action code 0 submits the current input buffer with
 * MarketCode.SSE, and any other code forwards the clicked view to the static onKeyClicked key
 * handler.
 */
package app.ui3;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.model2.MarketCode;

public final class NumPadExchangeListener implements View.OnClickListener {
    public final TCUCNumPadView pad;
    public final int action;

    public NumPadExchangeListener(TCUCNumPadView pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        TCUCNumPadView pad = this.pad;
        switch (this.action) {
            case 0:
                (pad).submit((pad).inputBuffer.toString(), MarketCode.SSE);
                break;

            default:
                TCUCNumPadView.onKeyClicked((pad), view);
        }
    }
}
