/*
 * Reads an XML byte array with an Android pull parser and turns it into start-tag, text and
 * end-tag callbacks that subclasses implement. parse sets up the parser and moves to the root
 * element, then readEvents walks every event until the document ends. The currentTag field links
 * the events: a start tag sets it, an end tag clears it, and text is reported only while it is
 * set. Subclasses read typed attribute values with the static helpers, and getDate parses dates
 * through DataUtils in timeZoneOffset hours.
 */
package app.util2;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseXmlParser {
    public boolean enabled = false;
    public String currentTag = null;
    /**
     * Whole hours from GMT used by getDate; for example, -5 parses in GMT-5.
     */
    public int timeZoneOffset = 0;

    public BaseXmlParser() {}

    public abstract void onStartTag(String tag, HashMap attrs);
    public abstract void onText(String tag, String text);
    public abstract void onEndTag(String tag);

    public static String getValue(String key, HashMap attributes) {
        // Returns null when the key is empty, the map is null or the key is absent.
        if (!TextUtils.isEmpty(key) && ((attributes != null)) && (attributes.containsKey(key))) {
            return (String) attributes.get(key);
        } else {
            return null;
        }
    }

    public static String getStringOrDefault(String key, String defaultValue, HashMap attrs) {
        String value = getValue(key, attrs);
        // A missing or empty value gives defaultValue, while a blank one such as "  " passes the
        // check and trims to "".
        return !TextUtils.isEmpty(value) ? value.trim() : defaultValue;
    }

    public static int getInt(int defaultValue, String key, HashMap attrs) {
        String value = getValue(key, attrs);
        // Commas are not stripped, so "12" gives 12 but "1,2" or an out-of-range number gives
        // defaultValue.
        return !TextUtils.isEmpty(value) ? DataUtils.toIntOr(defaultValue, value.trim(), false) : defaultValue;
    }

    /**
     * Parses in timeZoneOffset hours. A missing format or value, or a failed parse, gives the
     * result of CompatUtils.epochDate() instead of null.
     */
    public final Date getDate(String key, String format, HashMap attrs) {
        Date d = null;
        String value = getStringOrDefault(key, "", attrs);
        if ((!TextUtils.isEmpty(format)) && (!TextUtils.isEmpty(value))) {
            d = DataUtils.parseDate(timeZoneOffset, value, format);
        }
        return ((d != null)) ? d : CompatUtils.epochDate();
    }

    public final boolean parse(byte[] bytes) {
        if ((bytes != null) && (bytes.length != 0))
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            try {
                XmlPullParser parser = Xml.newPullParser();
                // A null encoding lets the parser detect it, and nextTag then moves past the
                // prolog to the root start tag.
                parser.setInput(bais, null);
                parser.nextTag();
                readEvents(parser);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final void readEvents(XmlPullParser parser) throws IOException, XmlPullParserException {
        int ev = parser.getEventType();
        while (ev != XmlPullParser.END_DOCUMENT) {
            switch (ev)
            {
                case XmlPullParser.START_TAG:
                {
                    String tag = parser.getName();
                    HashMap attrs = null;
                    // attrs stays null for an element with no attributes, so onStartTag receives
                    // null rather than an empty map.
                    for (int i = 0, attributes = parser.getAttributeCount(); i < attributes; i++ )
                    {
                        if (attrs == null)
                            attrs = new HashMap();
                        attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    currentTag = tag;
                    onStartTag(tag, attrs);
                    break;
                }
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    // Text is trimmed, so whitespace between tags reaches onText as an empty
                    // string.
                    String text = parser.getText().trim();
                    // Text after a child's end tag is dropped: in <a><b>x</b>y</a>, "x" goes to
                    // onText for b, but "y" arrives after currentTag was cleared.
                    if (!TextUtils.isEmpty(currentTag))
                        onText(currentTag, text);
                    break;

                case XmlPullParser.END_TAG:
                    String tag = parser.getName();
                    onEndTag(tag);
                    currentTag = null;
                    break;
            }
            ev = parser.next();
        }
    }
}
