package app.quote3;

import java.util.Date;

import app.base.ObserverRegistry;

import app.lang.Language;

import app.localization.LocalizedStrings;

import app.model2.OrderField;

import android.support.v4.media.CompatUtils;

/**
 * Symbol object
 * <p/>
 * This class represents the static instrument data.
 */
public final class Symbol extends ObserverRegistry {

    /**
     * Immutable instrument key
     */
    public final int key;

    /**
     * Instrument code
     */
    public int code = Integer.MIN_VALUE;

    /**
     * Short name
     */
    public String name = null;

    /**
     * Transaction code
     */
    public String ticker = null;

    /**
     * Long title (multilingual)
     */
    public LocalizedStrings title = new LocalizedStrings();

    /**
     * Date of first trade
     */
    public Date listedDate = CompatUtils.epochDate();

    @Override
    public boolean equals(final Object object) {
        // Only positive keys can match, so default-constructed symbols and symbols with zero or
        // negative keys never equal anything.
        return (object instanceof Symbol) && (key > 0 && (key != Integer.MIN_VALUE) && (key == ((Symbol)object).key));
    }

    @Override
    public int hashCode() {
        return key;
    }

    public Symbol() {
        key = Integer.MIN_VALUE;
    }

    public Symbol(final int key) {
        this.key = key;
    }

    @Override
    public Object clone() {
        final Symbol symbol = (Symbol) super.clone();
        symbol.listedDate = (Date) listedDate.clone();
        // The title and date are copied so that edits on the clone do not reach the original.
        symbol.title = (LocalizedStrings) title.clone();
        return symbol;
    }

    /**
     * Set the long name (symbol title)
     *
     * @param language title language
     * @param title title string
     */
    public void setLongName(final Language language, final String title) {
        // Language.None and null titles are ignored. Any other call notifies, even when the text
        // is unchanged.
        if ((language != Language.None) && (title != null)) {
            this.title.setText(language, title);
            notifyObservers(OrderField.LongName);
        }
    }

    /**
     * Set the date of first trade
     *
     * @param firstTradeDate date of first trade
     */
    public void setFirstTradeDate(final Date firstTradeDate) {
        // firstTradeDate must be non-null. Its value is copied into the existing listedDate.
        if (!listedDate.equals(firstTradeDate)) {
            listedDate.setTime(firstTradeDate.getTime());
            notifyObservers(OrderField.FirstTradeDate);
        }
    }
}
