/*
 * Holds one instrument's code with a position, long and short localized names, a market status and
 * a short code. Identity is the symbol string, and null or empty input is stored as "". merge and
 * the name setters notify observers of the fields they change. findMatch looks for a
 * case-insensitive hit in the short name, or in the long name when no short name is set.
 */
package app.message2;


import android.text.TextUtils;
import app.base.ObserverRegistry;

import app.lang.Language;
import app.localization.LocalizedStrings;

import app.model2.MarketCode;
import app.model2.OrderField;

public final class Symbol extends ObserverRegistry {

	public final String symbol;
	public int pos = 0;
	public LocalizedStrings longNames = new LocalizedStrings();
	public final LocalizedStrings shortNames = new LocalizedStrings();
	public MarketCode status = MarketCode.None;
	public short code = -32768;

	public Symbol() {
		this.symbol = "";
	}

	public Symbol(String symbolCode) {
		super();
		this.symbol = TextUtils.isEmpty(symbolCode) ? "" : symbolCode;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj != null && obj instanceof Symbol && ((Symbol) obj).symbol != null && ((Symbol) obj).symbol.equals(this.symbol)) {
			return true;
		}
		return false;
	}

	@Override
	public final Object clone() {
		Symbol copy = (Symbol) super.clone();
		copy.longNames = ((LocalizedStrings) this.longNames.clone());
		// Only longNames gets a cloned copy; shortNames is final and stays as super.clone()
		// produced it.
		return copy;
	}

	public final void merge(Symbol symbol) {
		if (symbol == null) {
			return;
		}
		else {
			if (symbol.longNames.hasTexts()) {
				this.longNames.copyFrom(symbol.longNames);
			}
			LocalizedStrings shorts = symbol.shortNames;
			if (shorts.hasTexts()) {
				this.shortNames.copyFrom(shorts);
			}
			// An incoming pos of 0 means unset and is never copied.
			if (symbol.pos != 0 && symbol.pos != pos) {
				this.pos = symbol.pos;
				notifyObservers(OrderField.Pos);
			}
			String symbolStr = symbol.symbol == null ? "" : symbol.symbol;
			// Observers get Symbol when the incoming code, with null read as "", equals this
			// symbol's code.
			if (this.symbol == null || symbolStr.equals(this.symbol)) {
				notifyObservers(OrderField.Symbol);
			}
		}
	}

	public final void setLongName(Language lang, String name) {
		if (lang != Language.None && name != null) {
			this.longNames.setText(lang, name);
			this.notifyObservers(OrderField.LongName);
		}
	}

	public final void setNames(String longname, String shortname, Language lang) {
		if (lang != Language.None && longname != null) {
			this.longNames.setText(lang, longname);
			// shortname is stored even when it is null, under the same language as longname, and
			// only LongName is notified.
			this.shortNames.setText(lang, shortname);
			this.notifyObservers(OrderField.LongName);
		}
	}

	public final TextRange indexOfMatch(String name, String symbol) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(symbol)) {
			return null;
		}
		// Both strings are lowercased before the search. Searching "ab" in "xAbc" gives index 1,
		// so the range runs from 1 to an end of 3, one past the match.
		int currentIdx = name.toLowerCase().indexOf(symbol.toLowerCase());
		return currentIdx <= -1 || currentIdx >= name.length() ? null : new TextRange(currentIdx, symbol.length() + currentIdx, this);
	}

	public final TextRange findMatch(Language language, String name) {
		TextRange range = null;

		if (language != Language.None) {
			String cname = this.longNames.getText(language);
			String sname = this.shortNames.getText(language);
			// prefer the short name when one is set
			range = this.indexOfMatch(!TextUtils.isEmpty(sname) ? sname : cname, name);
		}

		// A missing match or Language.None gives a range whose ends are both Integer.MIN_VALUE;
		// isValid reports it false, so callers never receive null.
		return range == null ? new TextRange(Integer.MIN_VALUE, Integer.MIN_VALUE, this) : range;
	}
}
