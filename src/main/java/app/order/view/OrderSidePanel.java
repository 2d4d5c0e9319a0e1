/*
 * Single-select list of order statuses used as the status filter of a HistOrderbookFragment. Only
 * the left column is populated, from items. Touching an entry calls selectLeft, which stores the
 * chosen status in selectedSide. onItemSelected then copies that status to the owner when it
 * differs, refreshes the owner's label and schedules a reload. Access to items is guarded by
 * locking on the list itself, since setItems can replace its contents.
 */
package app.order.view;

import android.app.Activity;
import android.view.View;

import app.res.UiUpdateTask;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.model2.DisplayMode;
import app.model2.OrderStatus;
import app.util.AppHelper;
import app.util.ValueFormatter;

import java.util.ArrayList;

final public class OrderSidePanel
    extends SelectorLayout
{

    /**
     * Must be set before selections take effect; onItemSelected does nothing while it is null.
     */
    public HistOrderbookFragment owner = null;
    public final ArrayList<OrderStatus> items = new ArrayList<>();
    /**
     * May hold a status that is not in items, in which case no row shows as selected.
     */
    public OrderStatus selectedSide = OrderStatus.Unknown;

    public OrderSidePanel(Activity activity)
    {
        super(activity);

        setMode(SelectMode.Single);
    }

    /**
     * Left empty so the current selection survives calls that would otherwise clear it.
     */
    @Override
    public final void clearSelection()
    {
        //do nothing
    }

    @Override
    public final String getLeftLabel(int index)
    {
        synchronized(items)
        {
            // Out-of-range indexes yield an empty label instead of throwing.
            if(index >= 0 && index < items.size())
                return ValueFormatter.getOrderStatusName(items.get(index), true);
            else
                return "";
        }
    }

    @Override
    public int getLeftSize()
    {
        return items.size();
    }

    @Override
    public float getLeftWidthRatio()
    {
        return 1.F;
    }

    @Override
    public final String getRightLabel(int index)
    {
        return null;
    }

    @Override
    public int getRightSize()
    {
        return 0;
    }

    @Override
    public final boolean isLeftSelected(int index)
    {
        synchronized(items)
        {
            // Compares by identity against selectedSide, so a row is marked only when it holds
            // that exact status instance.
            return ((index >= 0 && index < items.size()) && selectedSide == items.get(index));
        }
    }

    @Override
    public final boolean isRightSelected(int index)
    {
        return false;
    }

    @Override
    public final void onItemSelected(View view)
    {
        if(owner != null && selectedSide != null)
        {
            // The owner is only updated and reloaded when the status actually changes;
            // re-selecting the current status skips the reload.
            if(owner.orderStatus == null || selectedSide.equals(owner.orderStatus) == false)
            {
                owner.orderStatus = selectedSide;
                owner.updateStatusLabel();

                boolean isCompact = (owner.presentation == DisplayMode.Phone || owner.presentation == DisplayMode.Half);

                View button = (isCompact ? owner.views.secondaryButton : owner.views.primaryButton);

                owner.scheduleRefresh();
            }

            // Runs on every selection, even an unchanged one, so the UiUpdateTask with code 14
            // always reaches the owner.
            AppHelper.runOnUiThread(new UiUpdateTask(14, owner), owner.activity);
        }
    }

    @Override
    public final void selectLeft(int index)
    {
        synchronized(items)
        {
            // An out-of-range index leaves the previous selection in place.
            if(index >= 0 && index < items.size())
                selectedSide = items.get(index);
        }
    }

    @Override
    public final void selectRight(int index)
    {
        //do nothing
    }

    public void setItems(ArrayList<OrderStatus> items)
    {
        synchronized(this.items)
        {
            // The list is copied under the lock, so later changes to the caller's list do not
            // affect the panel; null or empty input leaves it empty.
            this.items.clear();

            if(items != null && items.size() > 0)
                this.items.addAll(items);
        }

        refresh();
    }

    public void setSelectedItem(OrderStatus status)
    {
        // Stored without checking against items; see selectedSide.
        selectedSide = status;

        refresh();
    }
}
