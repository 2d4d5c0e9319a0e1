/*
 * Writes a list of layouts as nested XML elements. A "layouts" root carries the default layout and
 * both info-bar values as attributes, and each layout becomes a "layout" element holding a "cells"
 * wrapper with one "cell" per cached entry. writeBody writes nothing and returns false when the
 * list is null or empty; otherwise it closes every tag it opened and returns true.
 */
package app.export.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import app.animation.XmlExporter;
import app.message2.SessionState;
import app.message2.OrderParams;

public final class LayoutExport extends XmlExporter {

    public ArrayList layouts = null;
    public int defaultLayout = 0;
    public int leftInfoBar = 0;
    public int rightInfoBar = 0;

    public LayoutExport(ArrayList list, int defaultLayout, int leftInfoBar, int rightInfoBar) {
        super(1);
        this.layouts = list;
        this.leftInfoBar = leftInfoBar;
        this.rightInfoBar = rightInfoBar;
        this.defaultLayout = defaultLayout;
    }

    @Override
    public final boolean writeBody() {
        ArrayList layouts = this.layouts;
        // An empty list is treated like a missing one, so no empty "layouts" root is ever written.
        if(layouts != null && layouts.size() != 0) {
            HashMap rootAttrs = new HashMap();
            // Locale.US keeps the digits ASCII whatever the device locale is, so 3 is always
            // written as "3".
            rootAttrs.put("default", String.format(Locale.US, "%d", new Object[]{Integer.valueOf(this.defaultLayout)}));
            rootAttrs.put("inforbarL", String.format(Locale.US, "%d", new Object[]{Integer.valueOf(this.leftInfoBar)}));
            rootAttrs.put("inforbarR", String.format(Locale.US, "%d", new Object[]{Integer.valueOf(this.rightInfoBar)}));
            this.startTag("layouts", rootAttrs);

            // Every element must be a SessionState or the cast throws ClassCastException.
            for (SessionState layout : (ArrayList<SessionState>) layouts) {
                HashMap layoutAttrs = new HashMap();
                layoutAttrs.put("pos", String.format(Locale.US, "%d", new Object[]{Integer.valueOf(layout.retries)}));
                layoutAttrs.put("type", layout.mode.toString());
                this.startTag("layout", layoutAttrs);
                this.startTag("cells", null);
                // Cells are copied from the Hashtable's values, so they come out in the table's
                // iteration order, not insertion order. An empty cache still yields an empty
                // "cells" element.
                ArrayList cells = new ArrayList();
                Hashtable cache = layout.cache;
                if(cache.size() > 0) {
                    cells.addAll(cache.values());
                }

                for (OrderParams cell : (ArrayList<OrderParams>) cells) {
                    HashMap cellAttrs = new HashMap();
                    cellAttrs.put("id", String.format(Locale.US, "%d", new Object[]{Integer.valueOf(cell.quantity)}));
                    cellAttrs.put("type", cell.side.toString());
                    this.startTag("cell", cellAttrs);
                    // Each of these cell fields and mode must be non-null, because toString is
                    // called on them directly.
                    this.textTag("wstype", cell.timeInForce.toString(), null);
                    this.textTag("subtype", cell.orderKind.toString(), null);
                    this.textTag("CellIndex", cell.account, null);
                    this.textTag("CellSymbol", cell.clientId, null);
                    this.textTag("symbol", cell.note, null);
                    this.endTag("cell");
                }

                // Tags close in the reverse order they were opened, cells before layout, which
                // keeps the nesting valid.
                this.endTag("cells");
                this.endTag("layout");
            }

            this.endTag("layouts");
            return true;
        }

        return false;
    }
}
