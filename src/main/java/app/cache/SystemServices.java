/*
 * Holds a context, a LocationManager kept in the jobScheduler field, and a fresh ServiceLocator.
 * The static instance field is never assigned by this class itself.
 */
package app.cache;

import android.content.Context;
import android.location.LocationManager;

import widget.ServiceProvider;

public final class SystemServices
  implements ServiceProvider
{
  public static SystemServices instance;
  public final Object context;
  public final Object helper = new ServiceLocator();
  public final Object jobScheduler;
  
  public SystemServices(Context paramContext, LocationManager paramLocationManager)
  {
    this.context = paramContext;
    this.jobScheduler = paramLocationManager;
  }
}
