package app.style;

import android.text.TextUtils;
import app.message2.Symbol;
import app.symbolsearch.SymbolSearchFragment;
import app.util.Filter;
import app.util2.DataUtils;

/**
 * The symbol search's result filter: a symbol passes when its code, leading zeros trimmed, starts
 * with the typed keyword, or when its name in the page's language contains it (Symbol.findMatch).
 * An empty keyword lets every symbol through.
 */
public final class ChartStyle implements Filter {
    public final SymbolSearchFragment owner;
    public final String keyword;

    public ChartStyle(SymbolSearchFragment owner, String keyword) {
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public boolean accept(Object item) {
        if (TextUtils.isEmpty(keyword)) return true;
        Symbol symbol = (Symbol) item;
        String code = DataUtils.trimStart(symbol.symbol, "0");
        if (code != null && code.startsWith(keyword)) return true;
        return symbol.findMatch(owner.appModel.language, keyword).isValid();
    }
}
