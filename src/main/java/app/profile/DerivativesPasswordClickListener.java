/*
 * Handles a click on the derivatives password entry of the user profile screen. The mode given at
 * construction picks the path: mode 0 asks the owning fragment to dispatch the derivatives
 * change-password request with no extra argument. Any other mode passes a UiUpdateTask, built with
 * code 5 and this listener, to AppHelper.runInBackground.
 */
package app.profile;

import android.view.View;

import app.model2.ModuleId;
import app.res.UiUpdateTask;
import app.util.AppHelper;

public final class DerivativesPasswordClickListener implements View.OnClickListener
{
	public final UserProfileFragment owner;
	/**
	 * Fixed at construction; only 0 takes the dispatch path.
	 */
	public final int mode;
	
	public DerivativesPasswordClickListener(final UserProfileFragment owner, final int source)
	{
		this.mode = source;
		this.owner = owner;
	}
	
//----------------------------------------------------------------------------
	
	@Override
	public void onClick(final View v)
	{
		final ModuleId lookupID;
		
		switch (mode)
		{
			case 0:
			{
				lookupID = ModuleId.DerivativesChangePassword;
				
				owner.dispatchRequest(lookupID, null);
			}
			break;
			
			default:
			{
				AppHelper.runInBackground(new UiUpdateTask(5, this));
			}
		}
	}
}
