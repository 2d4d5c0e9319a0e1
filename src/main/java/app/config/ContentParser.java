/*
 * Turns a financial statement XML document into a list of Contract groups made of Row cells. A
 * start tag carrying an ID attribute is treated as the root and sets the document type, ID and
 * last update. Tags starting with "Grp" open a group. Inside a group, the first other tag name is
 * learned as the row tag, each later tag with that name starts a Row, and any other tag is a cell.
 * A cell's text has b, i and u tags removed and br turned into newlines. End tags close cells,
 * rows and groups in turn, and the root's end sets enabled.
 */
package app.config;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.message2.Contract;
import app.message2.Row;
import app.model2.FinancialStatementType;
import app.model2.OrderField;
import app.util2.BaseXmlParser;
import app.util2.DataUtils;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

public final class ContentParser extends BaseXmlParser {
    /**
     * These static lists are shared by every instance. Each constructor clears and refills them,
     * so building a new parser resets them for all instances.
     */
    public final static ArrayList<String> stripTags = new ArrayList<>();
    public final static ArrayList<String> lineBreakTags = new ArrayList<>();

    public final ArrayList<Contract> rows;
    public String documentId;
    public Date lastUpdate;

    public String rootTag;
    public FinancialStatementType documentType;
    public Contract currentGroup;
    public Row currentRow;

    /**
     * This is the index given to the next Row, and it restarts at 0 for each group.
     */
    public int rowCounter;
    /**
     * The row tag is learned afresh for each group and cleared when that group ends, so groups may
     * use different row tag names.
     */
    public String rowTag;
    public String textTag;
    /**
     * This records whether the current cell received text, so a cell element with no text event
     * still yields one empty cell at its end.
     */
    public boolean textWritten;

    public ContentParser() {
        super();
        this.rows = new ArrayList<>();
        this.timeZoneOffset = 0;
        this.documentId = null;
        this.lastUpdate = CompatUtils.epochDate();
        this.rootTag = null;
        this.documentType = null;
        this.currentGroup = null;
        this.currentRow = null;
        this.rowCounter = Integer.MIN_VALUE;
        this.rowTag = null;
        this.textTag = null;
        this.textWritten = false;

        stripTags.clear();
        stripTags.add("<b>");
        stripTags.add("</b>");
        stripTags.add("<i>");
        stripTags.add("</i>");
        stripTags.add("<u>");
        stripTags.add("</u>");
        lineBreakTags.clear();
        lineBreakTags.add("<br>");
    }

    @Override
    public final void onStartTag(String tagName, HashMap params) {
        // Any tag with an "ID" attribute is treated as the root, whatever its name. Its name is
        // also what onEndTag later compares against to set enabled.
        if (params != null && params.containsKey("ID")) {
            this.rootTag = tagName;
            // The tag name is converted to a FinancialStatementType, with null passed as the
            // fallback argument.
            this.documentType = (FinancialStatementType) DataUtils.toEnum(
                FinancialStatementType.class, tagName, null);
            this.documentId = BaseXmlParser.getStringOrDefault(
                "ID", null, params);
            // LastUpdate is read with the pattern "yyyy/MM/dd HH:mm:ss". Each group created
            // afterwards gets this value as its last query time.
            this.lastUpdate = this.getDate(
                "LastUpdate", "yyyy/MM/dd HH:mm:ss", params);

            String documentLanguage = BaseXmlParser.getStringOrDefault(
                "Lang", null, params);

            if (!TextUtils.isEmpty(documentLanguage)) {
                // Known language codes; the value is not used further.
                switch (documentLanguage.toLowerCase()) {
                    case "zh-cn":
                    case "id":
                    case "vi":
                    case "es":
                    case "fr":
                    case "ja":
                    case "ko":
                    case "zh-hk":
                    case "en": break;
                }
            }

            BaseXmlParser.getStringOrDefault(
                "StatementType", null, params);
        } else if (tagName.startsWith("Grp")) {
            // The group's tag name becomes its label, and onEndTag matches that label to close the
            // group.
            this.currentGroup = new Contract(
                this.documentId, this.documentType, tagName);
            this.currentGroup.setLastQueryTime(this.lastUpdate);
            // Restarting the counter gives the first row of each group index 0.
            this.rowCounter = 0;
        } else if (tagName.equals("Title")) {
            // Title text is handled in onText.
        } else {
            // The first tag inside a group is taken as the row tag; other tags are cells.
            if (!TextUtils.isEmpty(this.rowTag)) {
                // For example, in <GrpA><R header="1"><C>x</C></R>, R becomes the row tag and
                // opens Row 0 as a header row, and C becomes the cell tag.
                if (tagName.equals(this.rowTag)) {
                    String headerValue = BaseXmlParser.getStringOrDefault(
                        "header", "0", params);
                    // Only the exact value "1" marks a header row. A missing attribute defaults to
                    // "0", which gives false.
                    boolean isHeader = headerValue.equals("1");

                    this.currentRow = new Row(this.rowCounter++, isHeader);
                } else {
                    this.textTag = tagName;
                }
            } else if (TextUtils.isEmpty(this.rowTag)) {
                // After the row tag is recorded, the recursive call sees it as set and creates the
                // Row for this same start tag.
                this.rowTag = tagName;
                this.onStartTag(tagName, params);
            }
        }
    }

    @Override
    public final void onText(String tagName, String value) {
        switch (tagName) {
            case "Title":
                if (this.currentGroup != null) {
                    Contract group = this.currentGroup;

                    // Title text replaces the group comment and fires Heading unless it equals the
                    // current comment. A null on either side always counts as a change.
                    if (group.comment == null || value == null ||
                            !group.comment.equals(value)) {
                        group.comment = value;
                        group.notifyChanged(OrderField.Heading);
                    }
                }

                break;
            default:
                if (tagName.equals(this.textTag)) {
                    if (this.currentRow != null) {
                        String cleanText = "";

                        // For example, "<b>Net</b> profit<br>2" becomes "Net profit\n2". A null or
                        // empty value adds an empty cell.
                        if (!TextUtils.isEmpty(value)) {
                            cleanText = value;

                            for (String tag : stripTags) {
                                cleanText = cleanText.replaceAll(tag, "");
                            }

                            for (String breakTag : lineBreakTags) {
                                cleanText = cleanText.replaceAll(breakTag,
                                    "\n");
                            }
                        }

                        this.currentRow.addCell(cleanText);
                        this.textWritten = true;
                    }
                }

                break;
        }
    }

    @Override
    public final void onEndTag(String tagName) {
        if (tagName.equals(this.textTag)) {
            // A cell element that got no text still adds "", so it still yields one cell.
            if (this.currentRow != null && !this.textWritten) {
                this.currentRow.addCell("");
            }

            this.textTag = null;
            this.textWritten = false;
        } else if (tagName.equals(this.rowTag)) {
            if (this.currentRow != null) {
                boolean succeeded = false;

                if (this.currentGroup != null) {
                    // The lookup and the add run under the rows list's lock, so they form a single
                    // step against other code that locks the same list.
                    synchronized (this.currentGroup.rows) {
                        // indexOf uses Row.equals. When an equal row is found, the new row is not
                        // added and no notification fires.
                        int idx = this.currentGroup.rows.indexOf(this.currentRow);
                        boolean isExist =
                            idx > -1 && idx < this.currentGroup.rows.size();

                        if (isExist) {
                            // An existing row is left in place.
                            Row memRow = (Row) this.currentGroup.rows.get(idx);
                            this.currentRow.equals(memRow);
                        } else {
                            this.currentGroup.rows.add(this.currentRow);
                            succeeded = true;
                        }
                    }

                    if (succeeded) {
                        this.currentGroup.notifyChanged(OrderField.Rows);
                    }
                }

                // currentRow is cleared whether or not it was added, so stray cell text after the
                // row end is ignored.
                this.currentRow = null;
            }
        } else if (this.currentGroup != null &&
                tagName.equals(this.currentGroup.label)) {
            // The group is appended only when its own label closes. The row tag is cleared so that
            // the next group learns its own.
            this.rows.add(this.currentGroup);
            this.rowTag = null;
            this.currentGroup = null;
        } else if (tagName.equals(this.rootTag)) {
            this.enabled = true;
        }
    }
}
