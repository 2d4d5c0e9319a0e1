/*
 * Checks how LocalizedStrings picks a text per Language. It uses the requested language if stored,
 * then a fallback, then an empty string. Setting an empty text deletes the entry, and
 * Language.None is never stored.
 */
package app.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.lang.Language;

import org.junit.Test;

/** The language choice behind the names the quote and code displays show. */
public class LocalizedStringsTest {

    @Test
    public void requestedLanguageThenFallbackThenEmpty() {
        // Only English and Traditional Chinese get texts, so any other language has to fall back.
        LocalizedStrings names = new LocalizedStrings();
        names.setText(Language.English, "Tencent");
        names.setText(Language.TraditionalChinese, "騰訊控股");
        assertEquals("騰訊控股", names.getText(Language.TraditionalChinese));
        // Thai has no text, so getText returns the English one.
        assertEquals("Tencent", names.getText(Language.Thai));
        // None is requested and is never stored, so the explicit English fallback answers.
        assertEquals("Tencent", names.getTextOrFallback(Language.None, Language.English));
        // Thai is missing and the fallback is None, so nothing matches and the result is "".
        assertEquals("", names.getTextOrFallback(Language.Thai, Language.None));
    }

    @Test
    public void emptyTextRemovesAndNoneIsNeverStored() {
        LocalizedStrings names = new LocalizedStrings();
        // Setting a text for None is ignored, so the store stays empty.
        names.setText(Language.None, "x");
        assertFalse(names.hasTexts());
        names.setText(Language.English, "HSI");
        // Writing "" over the English text removes it rather than storing an empty string.
        names.setText(Language.English, "");
        assertFalse(names.hasTexts());
        assertEquals("", names.getText(Language.English));
    }
}
