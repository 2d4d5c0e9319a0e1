package keypad;

import android.view.View;

/**
 * The action keys of a number keypad (quantity or price pad): back, confirm and cancel.
 */
public final class QtyKeypadButtons {
    public View backButton, confirmButton, cancelButton;

    public QtyKeypadButtons() {
    }

    /**
     * The kind argument is ignored; every key starts null.
     */
    public QtyKeypadButtons(int kind) {
    }
}
