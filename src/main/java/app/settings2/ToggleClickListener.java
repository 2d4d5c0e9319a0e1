/*
 * Flips one of two userSettings booleans on each tap and redraws the tapped switch through
 * owner.updateSwitch: mode 0 toggles autoLogin and any other mode toggles clearTradePwOnLock.
 */
package app.settings2;

import android.view.View;
import android.widget.ImageView;

// Toggle on/off listener used for two independent fields
public final class ToggleClickListener implements View.OnClickListener
{
    public final TradeUserInfoFragment owner;

    public final int mode;

    public ToggleClickListener(TradeUserInfoFragment owner, int mode)
    {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View view)
    {
        int dummy = TradeUserInfoFragment.DEFAULT_FLAG;
        boolean activated;
        switch(mode)
        {
            case 0:
            {
                // Mode 0 reads the current state from views.imgAutoLogin rather than the clicked
                // view, yet casts and redraws the clicked view. The default branch reads the
                // clicked view and skips a null view.
                activated = !owner.views.imgAutoLogin.isActivated();
                owner.userSettings.autoLogin = activated;

                owner.updateSwitch((ImageView)view, activated);
                break;
            }
            default:
            {
                if(view != null)
                {
                    activated = !view.isActivated();
                    owner.userSettings.clearTradePwOnLock = activated;

                    owner.updateSwitch((ImageView)view, activated);
                }


                break;
            }
        }
    }
}
