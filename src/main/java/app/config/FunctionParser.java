/*
 * Collects function entries from XML callbacks: a Function start tag opens a new FunctionEntry,
 * Url and Lang text fill its code and per-language notes, and the matching end tag appends it to
 * functions. The Lang start tag's ID attribute picks the language held in lang until the Lang end
 * tag resets it to None, so Lang text is stored only when read between those two events. Each
 * field change is followed by notifyObservers with the matching OrderField. enabled turns true
 * only when a TradeFuncEx end tag arrives.
 */
package app.config;


import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.model2.OrderField;
import app.order.FunctionEntry;
import app.util2.BaseXmlParser;

/**
 * Builds FunctionEntry entries from Function elements. The text of each Lang element becomes a note for
 * the current function, stored under that element's language.
 */
public final class FunctionParser extends BaseXmlParser {
    /**
     * Finished entries in document order; an entry is added only when its Function end tag is
     * reached.
     */
    public final ArrayList functions = new ArrayList<>();
    public FunctionEntry currentFunction = null;
    public Language lang = Language.None;

    @Override
    public final void onStartTag(String localName, HashMap attributes) {
        if (localName.equals("Function")) {
            this.currentFunction = new FunctionEntry();
        } else if (localName.equals("Lang")) {
            // The ID is upper-cased with Locale.US before matching, so "tw" also gives
            // TraditionalChinese; a missing, empty or unknown ID leaves None, and the Lang text
            // that follows is then dropped.
            String sLang = BaseXmlParser.getStringOrDefault("ID", null, attributes);
            Language lang2 = Language.None;
            if (!TextUtils.isEmpty(sLang)) {
                switch (sLang.toUpperCase(Locale.US)) {
                    case "EN":
                        lang2 = Language.English;
                        break;
                    case "TW":
                        lang2 = Language.TraditionalChinese;
                        break;
                    case "CN":
                        lang2 = Language.SimplifiedChinese;
                        break;
                }
            }
            this.lang = lang2;
        }
    }

    @Override
    public final void onText(String localName, String data) {
        if (data != null && this.currentFunction != null) {
            if (localName.equals("Url")) {
                String currentCode = this.currentFunction.code;
                // The code is set when none is stored yet, or when the new text equals the stored
                // one ignoring case, so a later, different Url never replaces the first; e.g. a
                // stored "abc" accepts "ABC" but not "xyz".
                if (currentCode == null || currentCode.equalsIgnoreCase(data)) {
                    this.currentFunction.code = data;
                    this.currentFunction.notifyObservers(OrderField.Url);
                }
            } else if (localName.equals("Lang")) {
                Language currentLang = this.lang;
                Language lang2 = Language.None;
                if (currentLang != lang2) {
                    FunctionEntry fn = this.currentFunction;
                    if (currentLang != lang2) {
                        fn.notes.setText(currentLang, data);
                        fn.notifyObservers(OrderField.Name);
                    }
                }
            }
        }
    }

    @Override
    public final void onEndTag(String localName) {
        switch (localName) {
            case "TradeFuncEx":
                this.enabled = true;
                return;
            case "Function": {
                FunctionEntry fn = this.currentFunction;
                if (fn != null) {
                    this.functions.add(fn);
                    // With no current entry, any text outside a Function element is ignored by
                    // onText.
                    this.currentFunction = null;
                    return;
                }
                return;
            }
            case "Lang":
                this.lang = Language.None;
                return;
            default:
                return;
        }
    }
}
