/*
 * Feeds a grouped list from a flat list of Row objects: each visible row heads a section, and the
 * hidden rows after it are that section's children. rebuildSections replaces dataItems and
 * sectionRanges together and then notifies on the UI thread; getGroupView and getChildView turn a
 * position back into a dataItems index and bind a TextRowView to it. A recycled view is reused
 * only if its holder's mode matches displayMode.
 */
package app.fundamental;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.base.GroupedListAdapter;
import app.message2.Row;
import app.model2.FinancialStatementType;
import app.resources.ColumnUpdateTask;
import app.resources.NotifyAdapterTask;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class SectionListAdapter extends GroupedListAdapter {

    public final ArrayList< Row > dataItems = new ArrayList<>();
    /**
     * Each entry is (dataItems index of the section's visible row, number of hidden rows after
     * it); getChildCount and both view getters read it, so it must be rebuilt together with
     * dataItems.
     */
    public final ArrayList< Map.Entry< Integer, Integer > > sectionRanges = new ArrayList<>();
    public FinancialStatementType displayMode = FinancialStatementType.CompanySummary;

    public SectionListAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    @Override
    public int getCount() {
        return dataItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position < dataItems.size() ? dataItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Visible rows are type 0 and hidden rows type 1, matching the two types reported above;
        // positions past the end return -1.
        return position >= dataItems.size() ? -1 : dataItems.get(position).visible ? 0 : 1;
    }

    @Override
    public int getChildCount(int groupPosition) {
        return sectionRanges.get(groupPosition).getValue();
    }

    @Override
    public int getGroupCount() {
        return sectionRanges.size();
    }

    @Override
    public View getGroupView(int groupPosition, View currentView, ViewGroup parentView) {

        TextRowView holder = null;

        if (columnWidth <= 0) columnWidth = settings.screenWidth;

        final int startIndex = sectionRanges.get(groupPosition).getKey();

        if (currentView != null) {

            holder = (TextRowView) currentView.getTag();

            // A recycled view from another display mode is discarded, because its cells were
            // created for a different layout.
            if (holder.displayMode != displayMode) holder = null;
            else if (holder.rowPosition == startIndex) {

                // Same row already shown: refresh its content only
                if (startIndex < dataItems.size()) {
                    holder.bindRow(startIndex, dataItems.get(startIndex).cells);
                    if (holder.dataBinding) holder.refreshTexts();
                    else holder.updateRowHeight();
                }
                // This path skips configureLayout, layoutColumns and refreshTheme, so width or
                // theme changes reach such a row only once it is rebound to another index or
                // rebuilt for another mode.
                holder.setScrollPosition(scrollPosition);

                return (ViewGroup) holder.views.rootView;
            }
        }

        if (holder == null) {

            holder = new TextRowView();
            holder.displayMode = displayMode;
            holder.applyRowMode();
            holder.configureLayout(columnWidth, columnHeight);
            holder.setupUI(activity, parentView, true);
            holder.listener = this;
            currentView = (ViewGroup) holder.views.rootView;
        } else {

            holder.displayMode = displayMode;
            holder.applyRowMode();
            holder.configureLayout(columnWidth, columnHeight);
        }

        if (startIndex < dataItems.size()) holder.bindRow(startIndex, dataItems.get(startIndex).cells);

        holder.layoutColumns();
        holder.refreshTheme();
        // With dataBinding set the texts are refreshed directly; otherwise updateRowHeight writes
        // them itself when a row is bound and then grows the row for wrapped lines.
        if (holder.dataBinding) holder.refreshTexts();
        else holder.updateRowHeight();
        holder.setScrollPosition(scrollPosition);

        return currentView;
    }

    @Override
    public View getChildView(ViewGroup parentView, View currentView, int groupPosition, int childPosition) {

        TextRowView holder = null;

        if (columnWidth <= 0) columnWidth = settings.screenWidth;

        // Children follow their group's visible row, so child 0 of a section starting at index 3
        // is dataItems index 4.
        final int startIndex = sectionRanges.get(groupPosition).getKey() + 1 + childPosition;

        if (currentView != null) {

            holder = (TextRowView) currentView.getTag();
            if (holder.displayMode != displayMode) holder = null;
        }

        if (holder == null) {

            holder = new TextRowView();
            holder.displayMode = displayMode;
            holder.applyRowMode();
            holder.configureLayout(columnWidth, columnHeight);
            holder.setupUI(activity, parentView, false);
            holder.listener = this;
            currentView = (ViewGroup) holder.views.rootView;
        } else {

            holder.displayMode = displayMode;
            holder.applyRowMode();
            holder.configureLayout(columnWidth, columnHeight);
        }

        if (startIndex < dataItems.size()) holder.bindRow(startIndex, dataItems.get(startIndex).cells);

        holder.layoutColumns();
        holder.refreshTheme();
        if (holder.dataBinding) holder.refreshTexts();
        else holder.updateRowHeight();
        holder.setScrollPosition(scrollPosition);

        return currentView;
    }

    @Override
    public void bindView(View view, int position) {
        // No action required in bind function
    }

    /**
     * A visible row closes the previous section, if it collected hidden rows, and opens a new one;
     * each hidden row moves lastIndex forward, so lastIndex - startIndex counts them. For visible
     * flags V,H,H,V,H the loop adds (0,2) on reaching index 3, and the final line adds (3,1);
     * children then map to indexes 1, 2 and 4. An empty list yields a single (0,0) section.
     */
    public void rebuildSections(ArrayList< Row > rows) {

        dataItems.clear();
        sectionRanges.clear();
        dataItems.addAll(rows);

        int startIndex = 0, lastIndex = 0, index = 0;
        final Iterator< Row > iterator = rows.iterator();

        while (iterator.hasNext()) {

            if (iterator.next().visible) {
                if (lastIndex != 0) {
                    sectionRanges.add(new AbstractMap.SimpleEntry< Integer, Integer >(Integer.valueOf(startIndex), lastIndex - startIndex));
                    lastIndex = 0;
                }
                startIndex = index;
            } else {
                lastIndex = index;
            }

            ++index;
        }

        sectionRanges.add(new AbstractMap.SimpleEntry< Integer, Integer >(Integer.valueOf(startIndex), lastIndex != 0 ? lastIndex - startIndex : 0));

        // Notification happens only after both lists are rebuilt, so the counts the views read
        // agree with each other.
        activity.runOnUiThread(new NotifyAdapterTask(25, this));

        // The row the base adapter tracks as current is rebound to whatever row now sits at its
        // position, and its columns are updated on the UI thread; a position beyond the new list
        // leaves it untouched.
        if (this.currentHolder instanceof TextRowView) {

            TextRowView holder = (TextRowView) this.currentHolder;

            final int position = holder.rowPosition;
            if (position < rows.size()) {
                holder.bindRow(position, rows.get(position).cells);
                activity.runOnUiThread(new ColumnUpdateTask(this, holder, 10));
            }
        }
    }
}
