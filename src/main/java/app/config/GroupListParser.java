/*
 * Builds group and index entries from a configuration XML. A Group or Index start tag creates a
 * scratch Schedule in currentRic, and text elements fill its fields: ShowWarrant goes into
 * enabled, ShowBSBar into repeating, GroupID into offset, Page into timestamp, Udrly into note,
 * and localized Lang names into extras. Ric text goes into currentRicCode. At the matching end
 * tag, a new Schedule named by the RIC code is built from the scratch one and appended to groups
 * or indexes, and both scratch values are then cleared. The parser is enabled when Config closes.
 */
package app.config;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model.Schedule;
import app.model2.OrderField;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;

public final class GroupListParser extends BaseXmlParser {
    public final ArrayList<Schedule> groups;
    public final ArrayList<Schedule> indexes;
    public String defaultRic;
    /**
     * This is the scratch Schedule for the open Group or Index element. Its fields gather the
     * values, which are copied into the stored entry at the end tag.
     */
    public Schedule currentRic;
    /**
     * This is the language of the Lang element being read. It is None outside one, which makes
     * that element's text ignored.
     */
    public Language currentLanguage;
    public String currentRicCode;
    public GroupListParser() {
        super();
        this.groups = new ArrayList<>();
        this.indexes = new ArrayList<>();
        this.defaultRic = null;
        this.currentRic = null;
        this.currentLanguage = Language.None;
        this.currentRicCode = null;
    }

    @Override
    public final void onStartTag(String tagName, HashMap params) {
        switch (tagName) {
            case "Lang":
                String lang = BaseXmlParser.getStringOrDefault("ID",
                        null, params);
                this.currentLanguage = Language.None;

                if (!TextUtils.isEmpty(lang)) {
                    // For example, ID "zh-hk" becomes "ZH-HK" and maps to TraditionalChinese. A
                    // code such as "VN" is not listed here, so it gives None.
                    switch (lang.toUpperCase(Locale.US)) {
                        case "ZH-HK":
                            this.currentLanguage = Language.TraditionalChinese;
                            break;
                        case "ZH-CN":
                            this.currentLanguage = Language.SimplifiedChinese;
                            break;
                        case "EN":
                            this.currentLanguage = Language.English;
                            break;
                        default:
                            this.currentLanguage = Language.None;
                            break;
                    }
                }

                break;
            // The scratch entry is named GROUP or INDEX. That name is not used for the stored
            // entry, which is named by the RIC code.
            case "Group": case "Index":
                Schedule schedule = tagName.equals("Group") ?
                    new Schedule("GROUP") : new Schedule("INDEX");

                this.currentRic = schedule;
                break;
        }
    }

    @Override
    public final void onText(String tagName, String value) {
        // Every text element, including DefaultRic, is dropped unless a Group or Index is open.
        if (value == null || this.currentRic == null) { return; }

        switch (tagName) {
            case "ShowWarrant": {
                boolean showWarrant = DataUtils.toBooleanYN(value);

                if (this.currentRic.enabled != showWarrant) {
                    this.currentRic.enabled = showWarrant;
                    this.currentRic.notifyChanged(OrderField.ShowWarrant);
                }

                break;
            }
            case "Ric":
                this.currentRicCode = value;

                break;
            case "ShowBSBar": {
                boolean showBSBar = DataUtils.toBooleanYN(value);

                if (this.currentRic.repeating != showBSBar) {
                    this.currentRic.repeating = showBSBar;
                    this.currentRic.notifyChanged(OrderField.ShowBSBar);
                }

                break;
            }
            case "Lang":
                if (this.currentLanguage != Language.None) {
                    // Each language's name is stored in extras, and Name is notified for every
                    // Lang text, even one that repeats an existing name.
                    this.currentRic.extras.setText(this.currentLanguage, value);
                    this.currentRic.notifyChanged(OrderField.Name);
                }

                break;
            case "GroupID": {
                // GroupID is parsed with 0 passed as the fallback argument, and a change is
                // notified only when the value differs.
                short groupId = DataUtils.toShortOr(value, (short)0);

                if (this.currentRic.offset != groupId) {
                    this.currentRic.offset = groupId;
                    this.currentRic.notifyChanged(OrderField.GroupID);
                }

                break;
            }
            case "Page": {
                long pageNo = DataUtils.toLong(value);

                if (this.currentRic.timestamp != pageNo) {
                    this.currentRic.timestamp = pageNo;
                    this.currentRic.notifyChanged(OrderField.PageNo);
                }

                break;
            }
            case "Udrly": {
                String symbol = this.currentRic.note;

                if (symbol != null && symbol.equals(value)) {
                    break;
                }

                this.currentRic.note = value;
                this.currentRic.notifyChanged(OrderField.UdrlySymbol);

                break;
            }
            // This is reached only while a Group or Index is open, because of the early return
            // when currentRic is null.
            case "DefaultRic":
                this.defaultRic = value;
                break;
        }
    }

    @Override
    public final void onEndTag(String tagName) {
        switch (tagName) {
            case "Index": case "Group":
                boolean isGroup = tagName.equals("Group");

                // For example, a Group with GroupID 12 and no Ric is keyed "GROUP-12". An Index
                // without a Ric keeps an empty code and is not stored.
                if (TextUtils.isEmpty(this.currentRicCode) && isGroup) {
                    // A group without its own RIC is keyed by its group ID.
                    this.currentRicCode = String.format(
                        Locale.US, "GROUP-%d",
                        this.currentRic.offset);
                }

                if (!TextUtils.isEmpty(this.currentRicCode) &&
                        this.currentRic != null) {
                    // A fresh Schedule is built and each field is copied into it, so every copied
                    // value fires its own notifyChanged on the new entry.
                    Schedule ric = new Schedule(this.currentRicCode);
                    Schedule source = this.currentRic;

                    if (source.extras.hasTexts()) {
                        LocalizedStrings names = source.extras;

                        if (names != null) {
                            ric.extras.copyFrom(names);
                        } else {
                            ric.extras.clear();
                        }

                        ric.notifyChanged(OrderField.Name);
                    }

                    long pageNo = source.timestamp;

                    // Long.MIN_VALUE here, and Short.MIN_VALUE for the group ID below, are treated
                    // as unset and are not copied.
                    if (pageNo != Long.MIN_VALUE && ric.timestamp != pageNo) {
                        ric.timestamp = pageNo;
                        ric.notifyChanged(OrderField.PageNo);
                    }

                    short groupId = source.offset;

                    if (groupId != Short.MIN_VALUE && ric.offset != groupId) {
                        ric.offset = groupId;
                        ric.notifyChanged(OrderField.GroupID);
                    }

                    String symbol = source.note;

                    if (symbol != null) {
                        String currentSymbol = ric.note;

                        if (currentSymbol == null || !currentSymbol.equals(symbol)) {
                            ric.note = symbol;
                            ric.notifyChanged(OrderField.UdrlySymbol);
                        }
                    }

                    boolean showBSBar = source.repeating;

                    // Both flags are copied whenever they differ from the new entry's initial
                    // values.
                    if (ric.repeating != showBSBar) {
                        ric.repeating = showBSBar;
                        ric.notifyChanged(OrderField.ShowBSBar);
                    }

                    boolean showWarrant = source.enabled;

                    if (ric.enabled != showWarrant) {
                        ric.enabled = showWarrant;
                        ric.notifyChanged(OrderField.ShowWarrant);
                    }

                    if (isGroup) {
                        this.groups.add(ric);
                    } else {
                        this.indexes.add(ric);
                    }
                }

                // Both scratch values are cleared even when no entry was stored, so a RIC code
                // never carries over into the next element.
                this.currentRicCode = null;
                this.currentRic = null;

                break;
            case "Lang":
                // Resetting the language stops text from a later Lang element with an unrecognized
                // ID from being filed under the previous language.
                this.currentLanguage = Language.None;
                break;
            case "Config":
                this.enabled = true;
                break;
        }
    }
}
