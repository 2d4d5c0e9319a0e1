/*
 * Turns the raw sensor orientation in degrees into the activity's page mode and reports only real
 * changes to the settings.
 */
package app.splash;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

public final class RotationListener
  extends OrientationEventListener
{
  public final RootBaseActivity activity;
  
  @Override
  public final void onOrientationChanged(int orientation)
  {
    RootBaseActivity activity = this.activity;
    // Starts from the current mode, so angles outside both bands, e.g. 45, change nothing; 95 or
    // 270 give 2, and 5 or 355 give 1. The unknown orientation -1 fails the >= 0 check.
    int calculatedOrientation = activity.pageMode;
    // 2 = landscape, 1 = portrait; anything in between keeps the current mode
    if (((orientation > 80) && (orientation < 100)) || ((orientation > 260) && (orientation < 280))) {
      calculatedOrientation = 2;
    } else if ((orientation >= 0) && ((orientation < 10) || (orientation > 350))) {
      calculatedOrientation = 1;
    }
    if (calculatedOrientation != activity.pageMode)
    {
      activity.pageMode = calculatedOrientation;
      activity.settings.setOrientation(calculatedOrientation);
      Log.d("AFE:RootBaseActivity", "Rotation (Changed) >>> ".concat(String.valueOf(orientation)));
    }
  }
  
  public RotationListener(RootBaseActivity activity, Context context)
  {
    super(context, 3);
    this.activity = activity;
  }
}
