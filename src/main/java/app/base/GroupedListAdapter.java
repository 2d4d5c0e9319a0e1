/*
 * Flattens groups into one scroll-synced list in which each group takes one header row followed by
 * its child rows. Subclasses supply the group count, the child count of each group, and the header
 * and child views. getView and getGroupForPosition walk the groups the same way: they subtract
 * each group's row span until the position falls inside one group.
 */
package app.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.listadapter.ScrollSyncAdapter;
import com.taltelin.mobilecore.customctrl.CustListView;

public abstract class GroupedListAdapter extends ScrollSyncAdapter {
    public GroupedListAdapter(Activity activity,CustListView customListView){
        super(activity,customListView);
    }
    public abstract View getChildView(ViewGroup parent, View view, int groupIndex, int child);
    public abstract void bindView(View view, int position);

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        int count = getGroupCount();
        View convertView = null;
        // With no groups, the position is handed straight to getChildView as a child of group 0.
        if (count == 0) {
            convertView = getChildView(parent,view,0,position);
        } else {
            int index = 0;
            for (count = 0; count < getGroupCount(); ++count) {
                if (position == 0) {
                    convertView = getGroupView(index, view, parent);
                    break;
                }

                if (position < getChildCount(count) + 1) {
                    convertView = getChildView(parent,view,index, position - 1);
                    break;
                }

                position -= getChildCount(count) + 1;
                ++index;
            }
        }
        return convertView;
    }

    public abstract int getChildCount(int groupIndex);
    @Override
    public long getItemId(int position) {
        return (long)position;
    }
    public abstract int getGroupCount();

    /**
     * Same walk as getView; returns -1 when the position lies beyond the rows of every group.
     */
    public final int getGroupForPosition(int position) {
        int result = 0;
        for (int i = 0; i < getGroupCount(); ++i)
        {
            if (position < getChildCount(i) + 1) {
                return result;
            }
            position -= getChildCount(i) + 1;
            ++result;
        }
        return -1;
    }

    public abstract View getGroupView(int index, View view, ViewGroup parent);
}
