/*
 * Holds an ordered list of TextViews, which TabBar addresses by position.
 */
package app.ui5;

import android.widget.TextView;

import java.util.ArrayList;

public final class TextViewList {
    public final ArrayList<TextView> views = new ArrayList<TextView>();

    public TextViewList() {
        super();
    }
}
