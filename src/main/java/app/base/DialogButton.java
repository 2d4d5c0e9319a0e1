package app.base;

import android.view.View;

/** A button on a custom alert dialog. emphasis: 1 shows red text, any other value blue. */
public final class DialogButton {

    public final String text;

    public final int emphasis;

    /**
     * A null listener leaves the button's earlier click listener in place.
     */
    public final View.OnClickListener listener;

    public DialogButton(String text, int emphasis, View.OnClickListener listener) {
        this.text = text;
        this.emphasis = emphasis;
        this.listener = listener;
    }
}
