/*
 * Builds the code, the market name and two highlighted name strings for one symbol row, then hands
 * them to a QuoteTextTask that writes them on the UI thread of the stored activity.
 */
package app.quote2;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.index.view.RowViewHolder;
import app.lang.Language;
import app.message2.Symbol;
import app.message2.TextRange;
import app.model2.MarketCode;
import app.stocktable.PortfolioListAdapter;
import app.util2.DataUtils;
import app.util.AppHelper;
import app.util.ValueFormatter;

public final class QuoteDetailUpdater
{
    public final RowViewHolder views = new RowViewHolder(null);
    public Activity activity;
    public Language language;
    public Symbol quote;
    public PortfolioListAdapter source;
    public int selectedRow;
    public String highlightCode;

    public QuoteDetailUpdater() {
        this.activity = null;
        this.language = Language.English;
        this.quote = null;
        this.selectedRow = -1;
        this.highlightCode = null;
    }

    public final void refreshDisplay() {
        // Without an activity nothing is built, since the UI-thread post needs one.
        if (this.activity == null) {
            return;
        }
        Symbol quote = this.quote;
        // A null quote is replaced by an empty Symbol so the steps below still run.
        if (quote == null) {
            quote = new Symbol(null);
        }
        Language language = this.language;
        // The second name is shown in Simplified Chinese only when that is the current language;
        // any other language, English included, falls back to Traditional Chinese.
        if (language != Language.SimplifiedChinese) {
            language = Language.TraditionalChinese;
        }
        final SpannableString spannableString = new SpannableString(quote.longNames.getText(Language.English));
        final SpannableString spannableString2 = new SpannableString(quote.longNames.getText(language));
        if (!TextUtils.isEmpty(this.highlightCode)) {
            final TextRange match = quote.findMatch(Language.English, this.highlightCode);
            if (match.isValid()) {
                // -65536 is opaque red and 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the span covers the
                // matched range and is applied only when findMatch found a match.
                spannableString.setSpan(new ForegroundColorSpan(-65536), match.start, match.end, 33);
            }
            // The Chinese match is always searched in Traditional Chinese, after the highlight
            // text goes through a character substitution, even when the second name is shown in
            // Simplified Chinese.
            final TextRange match2 = quote.findMatch(Language.TraditionalChinese, DataUtils.substituteChars(android.support.v4.media.JsonUtils.substituteFromChars, android.support.v4.media.StringCryptoUtils.substituteToChars, this.highlightCode));
            if (match2.isValid()) {
                spannableString2.setSpan(new ForegroundColorSpan(-65536), match2.start, match2.end, 33);
            }
        }
        final String symbol = quote.symbol;

        final MarketCode market = AppHelper.getMarket(symbol);
        final String formatCode = AppHelper.formatCode(symbol, 2);
        final String marketName = ValueFormatter.getMarketName(market, false);

        // By position, the formatted code goes into nameText, the market name into priceText, the
        // English name into changeText and the Chinese name into volumeText.
        AppHelper.runOnUiThread(new QuoteTextTask(this, formatCode, marketName, spannableString, spannableString2), this.activity);
    }
}
