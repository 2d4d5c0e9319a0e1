/*
 * Builds the document in one StringBuilder: toJson clears it, writes the XML declaration, then
 * lets writeBody fill it through the tag helpers, so the helpers belong inside writeBody. Text
 * written outside that call is lost at the next reset. When writeBody returns false, toJson drops
 * the text and returns null.
 */
package app.animation;

import java.util.Map;

/**
 * Writes one XML document: subclasses emit their elements in writeBody; toJson returns the
 * document text and sets exportable to what writeBody returned.
 */
public abstract class XmlExporter {

    public final int version;
    public boolean exportable = false;
    private final StringBuilder out = new StringBuilder();

    public XmlExporter(int version) {
        this.version = version;
    }

    public abstract boolean writeBody();

    public final String toJson() {
        out.setLength(0);
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        exportable = writeBody();
        return exportable ? out.toString() : null;
    }

    public final void startTag(String name, Map attrs) {
        out.append('<').append(name);
        if (attrs != null) {
            for (Object e : attrs.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                out.append(' ').append(entry.getKey()).append("=\"").append(escape(String.valueOf(entry.getValue()))).append('"');
            }
        }
        out.append(">\n");
    }

    public final void endTag(String name) {
        out.append("</").append(name).append(">\n");
    }

    public final void textTag(String name, String text, Map attrs) {
        startTag(name, attrs);
        // Drops the newline that startTag just added, so textTag("a", "x", null) writes <a>x</a>
        // on a single line.
        out.setLength(out.length() - 1);
        out.append(text == null ? "" : escape(text));
        endTag(name);
    }

    public final void intTag(int value, String name, Map attrs) {
        textTag(name, Integer.toString(value), attrs);
    }

    public final void booleanTag(String name, boolean value) {
        textTag(name, value ? "1" : "0", null);
    }

    private static String escape(String s) {
        // Ampersands are replaced first so the entities added by the later replacements are not
        // escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
