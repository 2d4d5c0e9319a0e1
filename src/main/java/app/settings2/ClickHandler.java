/*
 * Sends one MenuAction to the owner fragment's menuListener per click, chosen by the mode fixed at
 * construction: mode 0 sends AccountID and any other mode sends PinPeriod. Nothing is sent while
 * menuListener is null.
 */
package app.settings2;

import android.view.View;

import app.ui5.MenuAction;

public final class ClickHandler  implements View.OnClickListener
{
    public final int mode;
    public final TradeUserInfoFragment owner;

    public ClickHandler(TradeUserInfoFragment owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public void onClick(View view)
    {
        int dummy = TradeUserInfoFragment.DEFAULT_FLAG;
        switch(mode)
        {
            case 0:
            {
                // Mode 0 does nothing for a null view, while the default branch fires even when
                // the view is null.
                if(view != null)
                {
                    if(owner.menuListener != null)
                    {
                        owner.menuListener.onMenuAction(MenuAction.AccountID);
                    }
                }
                break;
            }
            default:
            {
                if(owner.menuListener != null)
                {
                    owner.menuListener.onMenuAction(MenuAction.PinPeriod);
                }
                break;
            }
        }
    }
}
