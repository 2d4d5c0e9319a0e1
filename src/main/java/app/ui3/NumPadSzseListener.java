/*
 * Click handler for a TCUCNumPadView: code 0 submits the input buffer with MarketCode.SZSE; any
 * other code hides the soft keyboard for the subtitle EditText, resets the pad type to NumPad and
 * hides the pad.
 */
package app.ui3;

import android.view.View;
import android.widget.EditText;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.model2.MarketCode;

public final class NumPadSzseListener implements View.OnClickListener {
    public final TCUCNumPadView pad;
    public final int action;

    public NumPadSzseListener(TCUCNumPadView pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        TCUCNumPadView pad = this.pad;
        switch (this.action) {
            case 0: {
                (pad).submit((pad).inputBuffer.toString(), MarketCode.SZSE);
                break;
            }

            default: {
                // The subtitle view is cast to EditText, so it must be one or null.
                EditText editText = (EditText) (pad).views.subtitleView;
                if (editText != null)
                    (pad).hideKeyboard(editText);
                (pad).setPadType(InputPadType.NumPad, Boolean.FALSE);
                (pad).hidePad();
            }
        }
    }
}
