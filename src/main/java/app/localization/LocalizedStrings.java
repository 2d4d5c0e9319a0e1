/*
 * Holds one text per language in a concurrent map. A lookup returns the requested language, then
 * English or another chosen fallback, then an empty string. Copies get their own map, and toString
 * reads through the shared static defaultLanguage.
 */
package app.localization;


import android.text.TextUtils;
import app.lang.Language;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/* 本地化字符串 */
public final class LocalizedStrings implements Cloneable {
    public static Language defaultLanguage;

    public ConcurrentHashMap translations = new ConcurrentHashMap();

    /**
     * Language.None is never stored. Text for which TextUtils.isEmpty holds removes the entry, so hasTexts
     * counts only stored entries.
     */
    public final void setText(Language language, String text) {
        if (language == Language.None)
            return;
        else if (TextUtils.isEmpty(text))
            this.translations.remove(language);
        else
            this.translations.put(language, text);
    }

    public final void clear() {
        if (this.translations.size() > 0)
            this.translations.clear();
    }

    public final boolean hasTexts() {
        return this.translations.size() > 0;
    }

    @Override
    public final Object clone() {
        LocalizedStrings strings;
        try {
            strings = (LocalizedStrings) super.clone();
            // A fresh map is needed because super.clone would leave both objects sharing one map;
            // the String values themselves are shared.
            strings.translations = new ConcurrentHashMap();
            Iterator iterator = this.translations.keySet().iterator();

            while (iterator.hasNext()) {
                Language lang = (Language) iterator.next();
                strings.translations.put(lang, this.translations.get(lang));
            }
        } catch (CloneNotSupportedException e) {
            strings = this;
        }
        return strings;
    }

    public final void copyFrom(LocalizedStrings other) {
        // Clearing and copying happen under this map's lock, so getTextOrFallback, which takes the
        // same lock, never sees it half filled. A null source leaves the map empty.
        synchronized (this.translations) {
            this.translations.clear();
            if (other != null) {
                Iterator iterator = other.translations.keySet().iterator();

                while (iterator.hasNext()) {
                    Language key = (Language) iterator.next();
                    this.translations.put(key, other.translations.get(key));
                }
            }
        }
    }

    public final String getText(Language language) {
        return this.getTextOrFallback(language, Language.English);
    }

    public final String getTextOrFallback(Language language, Language fallback) {
        synchronized (this.translations) {
            String text = "";
            // Language.None is skipped on both tries. With only English set to "Open", asking for
            // German returns "Open"; with nothing stored, the result is "".
            if (language != Language.None && this.translations.containsKey(language))
                text = (String) this.translations.get(language);
            else if (fallback != Language.None && this.translations.containsKey(fallback))
                text = (String) this.translations.get(fallback);
            return text == null ? "" : text;
        }
    }

    @Override
    public final String toString() {
        // Uses the static default, English unless reassigned, so changing it affects every
        // instance.
        return this.getText(defaultLanguage);
    }

    static {
        defaultLanguage = Language.English;
    }
}
