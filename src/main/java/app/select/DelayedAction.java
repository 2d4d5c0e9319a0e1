/*
 * Runnable posted to run later that, by its mode, either dismisses the owner's overlay dialog if
 * it is showing, or sets the owner's loading view visible or invisible to match its loading flag.
 */
package app.select;

import android.view.View;

/**
 * 지연 액션
 */
public final class DelayedAction implements Runnable
{
  public static final int DISMISS_DIALOG = 0;
  
  public final int          mode;
  public final TLogFragment owner;
  
  public DelayedAction(TLogFragment owner, int mode)
  {
    this.mode  = mode;
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    switch(mode)
    {
    default:
      if(owner.views.loadingView != null)
      {
        owner.views.loadingView.setVisibility(owner.loading? View.VISIBLE : View.INVISIBLE);
      }
      break;
    case DISMISS_DIALOG:
      if(owner.overlayDialog != null && owner.overlayDialog.isShowing())
      {
        owner.overlayDialog.dismiss();
      }
      break;
    }
  }
}
