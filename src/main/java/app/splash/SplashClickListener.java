/*
 * Handles clicks on the splash screen, with the action picked by kind. Kind 0 calls
 * scheduleLaunch(false); any other kind asks the delegate for the server config and then starts
 * the OTP timer.
 */
package app.splash;

import android.view.View;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

public final class SplashClickListener
  implements View.OnClickListener
{
  public final int kind;
  public final SplashBaseActivity activity;
  
  @Override
  public final void onClick(View v)
  {
    int i = this.kind;
    SplashBaseActivity activity = this.activity;
    switch (i)
    {
    default: 
      break;
    case 0: 
      activity.scheduleLaunch(false);
      return; 
    }
    activity.delegate.requestServerConfig(false);
    activity.startOtpTimer();
  }
  
  public SplashClickListener(SplashBaseActivity activity, int kind)
  {
    this.kind = kind;
    this.activity = activity;
  }
}
