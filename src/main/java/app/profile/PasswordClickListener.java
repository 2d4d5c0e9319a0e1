/*
 * Handles a click on the equity password entry of the user profile screen. In mode 0 it dispatches
 * the equity change-password request through the owning fragment. Any other mode passes an
 * OwnerActionTask, built with code 8 and this listener, to AppHelper.runInBackground.
 */
package app.profile;

import android.view.View;

import androidx.emoji2.text.OwnerActionTask;

import app.model2.ModuleId;
import app.util.AppHelper;

public final class PasswordClickListener implements View.OnClickListener
{
	public final UserProfileFragment owner;
	public final int mode;
	
	public PasswordClickListener(final UserProfileFragment owner, final int source)
	{
		this.mode = source;
		this.owner = owner;
	}
	
//----------------------------------------------------------------------------
	
	@Override
	public void onClick(final View v)
	{
		switch (mode)
		{
			case 0:
			{
				owner.dispatchRequest(ModuleId.EquityChangePassword, null);
			}
			break;
			
			default:
			{
				AppHelper.runInBackground(new OwnerActionTask(8, this));
			}
		}
	}
}
