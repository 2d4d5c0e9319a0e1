/*
 * Feeds broker rows to a table list view, where each row holds up to two brokers. The row count
 * follows m_brokers, and the entry at the same index of m_oldBrokers fills the other side when
 * there is one. Rows reuse a BrokerRowHolder stored as the view's tag. createItemView rebinds that
 * holder, marks the selected side activated and reapplies theme colors, while bindItem detaches
 * holders so they stop observing brokers.
 */
package app.brokerlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.model2.OrderField;
import app.res.ColorRes2;
import app.table2.AbstractTableAdapter;
import app.util.AppHelper;
import app.message2.IconInfo;

public final class BrokerListAdapter extends AbstractTableAdapter
{
    public BrokerListFragment m_fragment = null;
    public boolean m_enabled = true;

    /**
     * Row source: its size is the row count, so it must hold an entry for every row index the
     * table asks for.
     */
    public final ArrayList<IconInfo> m_brokers = new ArrayList<IconInfo>();
    /**
     * Optional second entry per row; rows at or beyond its size get no broker on that side.
     */
    public final ArrayList<IconInfo> m_oldBrokers = new ArrayList<IconInfo>();

    /**
     * 1 shows one column per row; any other value shows two.
     */
    public int m_displayMode = 2;
    /**
     * Compared by reference with each holder's brokers to decide which side is drawn activated;
     * null activates neither side.
     */
    public IconInfo m_selectedBroker = null;

    public BrokerListAdapter(Activity activity, CustListView listView)
    {
        super(activity, listView);
    } // end constructor

    @Override public final int sectionCount() { return 0; }

    @Override
    public final int itemCountInSection(int section)
    {
        return m_brokers.size();
    } // end itemCountInSection

    @Override
    public final int getCount()
    {
        return m_brokers.size();
    } // end getCount

    @Override
    public final Object getItem(int position)
    {
        return null;
    } // end getItem

    @Override public final View createSectionView(int section, View convertView, ViewGroup parent) { return null; }

    @Override
    public final void bindItem(Object view)
    {
        // Only a LinearLayout container is handled; each child tagged with a BrokerRowHolder is
        // unbound without a redraw, dropping its broker observers.
        if ((view instanceof LinearLayout) == false) return;

        ViewGroup vg = (ViewGroup)view;

        int childCount = vg.getChildCount();
        if (childCount <= 0) return;

        for (int ii = 0; ii < childCount; ii++) {
            View child = vg.getChildAt(ii);
            Object tag = child.getTag();
            if (tag instanceof BrokerRowHolder) {
                BrokerRowHolder holder = (BrokerRowHolder)tag;
                holder.bindBrokers(null, null, false);
            }
        }
    } // end bindItem

    @Override
    public final View createItemView(ViewGroup convertView, View view, int section, int currrow)
    {
        // A recycled view carries its holder as its tag; a fresh holder supplies its own inflated
        // root as the view.
        BrokerRowHolder itemHolder = view != null ? (BrokerRowHolder)view.getTag() : null;

        if (itemHolder == null)
        {
            itemHolder = new BrokerRowHolder(activity);
            itemHolder.adapter = this;
            view = (RelativeLayout)itemHolder.views.a;
        } // end if
		
		itemHolder.mode = m_displayMode;
		
        // The m_brokers entry is passed first and so becomes the holder's leftBroker, and the
        // m_oldBrokers entry, if any, becomes its rightBroker; with 3 and 1 entries, row 2 shows
        // only the m_brokers item.
        IconInfo leftBroker = null, rightBroker;
        if (currrow < m_oldBrokers.size()) leftBroker = m_oldBrokers.get(currrow);
        rightBroker = m_brokers.get(currrow);
        itemHolder.bindBrokers(rightBroker, leftBroker, true);

        // The selection state must be copied before the activation tests below, which read it from
        // the holder.
        itemHolder.selectable = m_enabled;
        itemHolder.selectedBroker = m_selectedBroker;

        ((ViewGroup)itemHolder.views.b).setActivated((itemHolder.selectable && (itemHolder.selectedBroker != null) && (itemHolder.selectedBroker == itemHolder.leftBroker)));
        ((ViewGroup)itemHolder.views.e).setActivated((itemHolder.selectable && (itemHolder.selectedBroker != null) && (itemHolder.selectedBroker == itemHolder.rightBroker)));

        // The language is set after bindBrokers has already bound the names, so the CompanyName
        // rebind below is what applies the current language; an empty side returns early and keeps
        // its placeholder text.
        itemHolder.status = dimens.language;
		OrderField field = OrderField.CompanyName;

        // Only names are rebound here; the theme backgrounds and text colors that follow are
        // reapplied on every bind, so recycled rows pick up a theme change when they redraw.
        itemHolder.bindLeftItem(field, itemHolder.leftBroker);
        itemHolder.bindRightItem(field, itemHolder.rightBroker);

        ((ViewGroup)itemHolder.views.b).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BROKER_LIST_ROW));
        ((TextView)itemHolder.views.d).setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BROKER_LIST_TXT));
        ((ViewGroup)itemHolder.views.e).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BROKER_LIST_ROW));
        ((TextView)itemHolder.views.g).setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BROKER_LIST_TXT));
		

        return view;
    } // end createItemView

} // end class
