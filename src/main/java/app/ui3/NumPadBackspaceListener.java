/*
 * Click handler for a TCUCNumPadView whose action code picks the behaviour: 0 deletes from the end
 * of the input buffer and reports the rest through onMessage, 1 runs the pad's cancel handling,
 * and any other code passes the buffer to onViewTextChanged.
 */
package app.ui3;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class NumPadBackspaceListener implements View.OnClickListener {
    public final int action;
    public final TCUCNumPadView pad;

    public NumPadBackspaceListener(TCUCNumPadView pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        TCUCNumPadView pad = this.pad;
        switch (this.action) {
            case 0: {
                StringBuilder ib = (pad).inputBuffer;
                int len = ib.length();
                String text = ib.toString();
                boolean has_dot = text.contains(".");
                if (len > 0) {
                    // When the whole buffer is "0." both characters are removed, so the pad goes
                    // back to empty rather than a bare "0"; otherwise only the last character
                    // goes.
                    ib.delete(len - (has_dot && text.equalsIgnoreCase("0.") ? 2 : 1), len);
                    if ((pad).listener != null)
                        (pad).listener.onMessage(ib.toString());
                }
                break;
            }

            case 1: {
                View commaButton = pad.views.buttonPlaceholder;
                pad.onCancelClicked();
                break;
            }

            default: {
                if ((pad).listener != null)
                    (pad).listener.onViewTextChanged(pad, (pad).inputBuffer.toString());
            }
        }
    }
}
