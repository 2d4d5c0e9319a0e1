package app.hint;

import android.widget.TextView;

import app.symbolsearch.SymbolSearchFragment;
import app.util.AppHelper;

/** On the UI thread: the symbol search's keyword label shows the hint (or typed code) in its colour (a theme key). */
public final class HintUpdateRunnable implements Runnable {
    public final SymbolSearchFragment owner;
    public final String hint;
    public final int colorKey;

    public HintUpdateRunnable(SymbolSearchFragment owner, String hint, int colorKey) {
        this.owner = owner;
        this.hint = hint;
        this.colorKey = colorKey;
    }

    @Override
    public final void run() {
        if (!(owner.header.keywordLabel instanceof TextView)) return;
        TextView label = (TextView) owner.header.keywordLabel;
        label.setText(hint);
        label.setTextColor(AppHelper.getThemeColor(colorKey));
    }
}
