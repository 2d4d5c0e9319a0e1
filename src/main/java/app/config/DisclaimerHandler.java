/*
 * Builds a table of disclaimer texts keyed by language from XML parser callbacks. For each
 * language element, the start tag records its id, the text callback records its body, and the end
 * tag pairs them into disclaimers and clears both, so the calls must arrive in that order. Closing
 * the disclaimer element sets the inherited enabled flag.
 */
package app.config;


import android.text.TextUtils;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.util2.BaseXmlParser;

import java.util.HashMap;

public final class DisclaimerHandler extends BaseXmlParser {
  public final LocalizedStrings disclaimers = new LocalizedStrings();
  public String languageId = null;
  public String disclaimerText = null;

  @Override
  public final void onText(String tag, String text) {
    switch (tag) {
      case "language":
        this.disclaimerText = text;
        break;
    }
  }

  @Override
  public final void onStartTag(String tag, HashMap attributes) {
    switch (tag) {
      case "language":
        this.languageId = BaseXmlParser.getStringOrDefault("id", null, attributes);
        break;
    }
  }

  @Override
  public final void onEndTag(String tag) {
    Language language;
    String id;
    int byteValue = -1;

    switch (tag) {
      case "disclaimer":
        this.enabled = true;
        break;
      case "language":
        language = Language.None;
        if (!TextUtils.isEmpty(this.languageId)) {
          // Lowercasing makes the id case-insensitive: "EN" becomes "en", maps to 1 and then to
          // English, while any id other than cn, en or tw keeps -1 and so stays Language.None.
          id = this.languageId.toLowerCase();
          switch (id) {
            case "cn":
              byteValue = 0;
              break;
            case "en":
              byteValue = 1;
              break;
            case "tw":
              byteValue = 2;
              break;
          }
          switch (byteValue) {
            case 0:
              language = Language.SimplifiedChinese;
              break;
            case 1:
              language = Language.English;
              break;
            case 2:
              language = Language.TraditionalChinese;
              break;
            default:
              break;
          }
        }
        // An entry with an unknown language or empty text is dropped rather than stored.
        if (language != Language.None && !TextUtils.isEmpty(this.disclaimerText)) {
          this.disclaimers.setText(language, this.disclaimerText);
        }
        // Cleared so a later language element without its own id or text cannot reuse these
        // values.
        this.disclaimerText = null;
        this.languageId = null;
        break;
    }
  }
}
