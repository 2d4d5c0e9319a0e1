/*
 * Click handler for a TCUCNumPadView: code 0 forwards the clicked key to onKeyClicked; any other
 * code hides the soft keyboard for the subtitle EditText when present, sets the pad type to
 * StockHKSESZ and hides the pad.
 */
package app.ui3;

import android.view.View;
import android.widget.EditText;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class NumPadHkszListener implements View.OnClickListener {
    public final TCUCNumPadView pad;
    public final int action;

    public NumPadHkszListener(TCUCNumPadView pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        TCUCNumPadView pad = this.pad;
        switch (this.action) {
            case 0:
                TCUCNumPadView.onKeyClicked((pad), view);
                break;
            default:
                EditText editText = (EditText) (pad).views.subtitleView;
                if (editText != null)
                    (pad).hideKeyboard(editText);
                (pad).setPadType(InputPadType.StockHKSESZ, Boolean.FALSE);
                (pad).hidePad();
        }
    }
}
