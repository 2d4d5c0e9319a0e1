/*
 * Base for popups that show a menu as a list. It reports whether any visible item has an icon,
 * measures the widest item view for sizing, and turns a list click into performItemAction on the
 * menu behind the adapter. Subclasses supply anchor, offsets, gravity and dismissal through the
 * abstract setters.
 */
package ui.menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class ListMenuPopup implements LabelKeys, DrawableRes, AdapterView.OnItemClickListener {
    public Rect anchorBounds;

    public static boolean hasVisibleIcons(MenuBuilder menuBuilder) {
        int size = menuBuilder.size();
        // Stops at the first visible item that has an icon; hidden items with icons do not count.
        for (int i = 0; i < size; i++) {
            MenuItem item = menuBuilder.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    // Widest measured item view, capped at the given maximum.
    public static int measureMaxItemWidth(DetailRow detailRow, Context context, int i) {
        // Both specs are UNSPECIFIED with size 0, so each view reports its natural width. A view
        // is reused as convertView only while consecutive items share a view type, and one
        // FrameLayout, created on the first item, is the parent for all of them. With a cap of 250
        // and widths 120 then 300, the loop stops at the second item and returns 250; an empty
        // adapter returns 0.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = detailRow.getCount();
        FrameLayout frameLayout = null;
        int i2 = 0;
        View view = null;
        int i3 = 0;
        for (int i4 = 0; i4 < count; i4++) {
            int itemViewType = detailRow.getItemViewType(i4);
            if (itemViewType != i3) {
                view = null;
                i3 = itemViewType;
            }
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            view = detailRow.getView(i4, view, frameLayout);
            view.measure(makeMeasureSpec, makeMeasureSpec2);
            int measuredWidth = view.getMeasuredWidth();
            if (measuredWidth >= i) {
                return i;
            }
            if (measuredWidth > i2) {
                i2 = measuredWidth;
            }
        }
        return i2;
    }

    public abstract void setAnchorView(View view);

    public abstract void setForceShowIcon(boolean z);

    public abstract void setGravity(int i);

    public abstract void setHorizontalOffset(int i);

    public abstract void setMenu(MenuBuilder menuBuilder);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setOverlapAnchor(boolean z);

    public abstract void setVerticalOffset(int i);

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // With headers or footers, the list's adapter is a HeaderViewListAdapter, so it is
        // unwrapped to reach the DetailRow and its menu; the item itself still comes from the
        // outer adapter at the clicked position. The flag passed is 4 for AccountIdContent popups
        // and 0 otherwise.
        ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
        (listAdapter instanceof HeaderViewListAdapter ? (DetailRow) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : (DetailRow) listAdapter).menu.performItemAction((MenuItem) listAdapter.getItem(i), this, !(this instanceof AccountIdContent) ? 0 : 4);
    }

    @Override
    public final boolean onSubMenuSelected(Category category) {
        return false;
    }

    @Override
    public final void initMenu(Context context, MenuBuilder menuBuilder) {
    }

    @Override
    public final boolean onCloseSubMenu(Category category) {
        return false;
    }
}
