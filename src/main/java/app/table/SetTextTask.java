/*
 * Sets one TextView's text when run, and is posted to the UI thread by
 * TableCellBase.postTextUpdate with highlight set to false. It holds its owning cell, its target
 * view and its text as final fields.
 */
package app.table;

import android.text.TextUtils;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

/**
 * A simple post task object for Cell label to display text
 */
public final class SetTextTask implements Runnable {

    public final TableCellBase owner;
    public final TextView view;
    public final String text;
    public final CellStyle colorMode;
    public final Boolean highlight;

    @Override
    public final void run() {
        if (this.view != null) {
            // TextUtils.isEmpty is true for both null and "", so a null text blanks the label; a
            // null view makes the whole run do nothing.
            this.view.setText(TextUtils.isEmpty(this.text) ? "" : this.text);
            if (this.colorMode != CellStyle.None) {
                ColorStyler.applyStyle(this.view, this.colorMode, this.highlight, false);
            }
        }
    }

    public SetTextTask(TableCellBase owner, TextView textView, String str, Boolean enableGrowth) {
        this.colorMode = CellStyle.None;
        this.owner = owner;
        this.view = textView;
        this.text = str;
        this.highlight = enableGrowth;
    }
}
