/*
 * Click handler for a TCUCNumPadView chosen by action code: 0 hands the input buffer to the
 * listener's onNumPadInput when a listener is set, 1 forwards the clicked key view to the static
 * onKeyClicked, and any other code cancels the pad.
 */
package app.ui3;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class NumPadClickListener implements View.OnClickListener {
    public final TCUCNumPadView pad;
    public final int action;

    public NumPadClickListener(TCUCNumPadView pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        TCUCNumPadView pad = this.pad;
        switch (this.action) {
            case 0: {
                if ((pad).listener != null)
                    (pad).listener.onNumPadInput(pad, (pad).inputBuffer.toString());
                break;
            }

            case 1: {
                TCUCNumPadView.onKeyClicked((pad), view);
                break;
            }

            default: {
                pad.onCancelClicked();
            }
        }
    }
}
