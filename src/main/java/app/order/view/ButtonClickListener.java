/*
 * Works like ActionClickListener, but any nonzero action opens the filter panel anchored on the
 * owner's retypeButton, whichever view was clicked. Action 0 schedules a refresh of the owner
 * fragment.
 */
package app.order.view;

import android.view.View;

import app.table2.CellGrid;

final public class ButtonClickListener
    implements View.OnClickListener
{

    public final int action;
    public final HistOrderbookFragment owner;

    public ButtonClickListener(HistOrderbookFragment owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        switch(action)
        {
            default:
                HistOrderbookFragment.showFilterPanel(owner, owner.views.retypeButton);

                break;

            case 0: 
            {
                CellGrid table = HistOrderbookFragment.wideGrid;
                owner.scheduleRefresh();

                break;
            }
        }
    }
}
