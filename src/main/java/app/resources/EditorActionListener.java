/*
 * Copies the field's text into the demo page's theme manager as its trade host, for kind 1 only,
 * when the keyboard reports done or an Enter key event arrives.
 */
package app.resources;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.settings2.DemoModeFragment;

/** Editor action listener by kind: 1 stores the demo page's MTWeb address when its field is done. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The event is null for plain keyboard actions, so it is checked before its key code is
        // read.
        if (kind == 1 && (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            ((DemoModeFragment) target).themeManager.tradeHost = view.getText().toString();
        }
        // Returning false never consumes the action, so the field's default handling still runs.
        return false;
    }
}
