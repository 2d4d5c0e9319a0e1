/*
 * Shows a row of tab labels whose TextViews are kept in a TextViewList. Selecting a tab activates
 * it and turns its text white while the others turn grey. A click then tells the owning
 * WorkspaceOptionsFragment to switch category.
 */
package app.ui5;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;


public final class TabBar extends LinearLayout implements View.OnClickListener {
    public final WorkspaceOptionsFragment host;
    public final TextViewList tabs = new TextViewList();
    public int selectedIndex = -1;

    /**
     * Only indexes at or above the tab count are ignored. For example, -1 passes the check and
     * clears every tab, because no i ever equals -1.
     */
    public void setSelectedIndex(final int index) {
        if (index < tabs.views.size()) {
            selectedIndex = index;
            for (var i = 0; i < tabs.views.size(); i++) {
                if (i == selectedIndex) {
                    tabs.views.get(i).setActivated(true);
                    tabs.views.get(i).setTextColor(Color.parseColor("#FFFFFFFF"));
                } else {
                    tabs.views.get(i).setActivated(false);
                    tabs.views.get(i).setTextColor(Color.parseColor("#FFAAAAAA"));
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Each tab's tag must hold its Integer index. The new category is read through the host's
        // categoryMenu, and options refresh only when it differs from the current one.
        setSelectedIndex(((Integer) view.getTag()).intValue());
        final var thisCtl = host;
        if (thisCtl.categoryMenu != null) {
            final var newCat = thisCtl.categories.get(thisCtl.categoryMenu.selectedIndex);
            if (newCat != thisCtl.category) {
                thisCtl.category = newCat;
                thisCtl.refreshOptions();
            }
        }
    }

    public TabBar(final WorkspaceOptionsFragment parent, final Activity context) {
        super(context);
        this.host = parent;
    }
}
