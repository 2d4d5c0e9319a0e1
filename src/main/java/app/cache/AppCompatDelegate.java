/*
 * Declares the window and content operations a delegate must supply, such as content views, menus,
 * title, theme and lifecycle callbacks. It also keeps a process-wide registry of delegates held
 * only through weak references, so being registered does not keep a delegate alive. removeDelegate
 * edits that registry while holding activeDelegatesLock.
 */
package app.cache;

import android.content.Context;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import collection.WeakReferenceList;

public abstract class AppCompatDelegate
{
  /**
   * Holds WeakReferences rather than delegates, so an entry can read null once its delegate is
   * collected.
   */
  public static final WeakReferenceList activeDelegates = new WeakReferenceList();
  /**
   * removeDelegate holds this lock while it iterates and edits activeDelegates. Other code
   * touching the list has to take the same lock, or an iteration could see a concurrent change.
   */
  public static final Object activeDelegatesLock = new Object();
  
  // Drops the given delegate and any cleared references from the active set.
  public static void removeDelegate(AppCompatDelegate paramAppCompatDelegate)
  {
    synchronized (activeDelegatesLock)
    {
      Iterator localIterator = activeDelegates.iterator();
      while (localIterator.hasNext())
      {
        // Each element is cast to WeakReference and dereferenced, and a cleared reference yields
        // null.
        AppCompatDelegate localAppCompatDelegate = (AppCompatDelegate)((WeakReference)localIterator.next()).get();
        // Matching is by identity (==), so an equal but distinct delegate stays. The loop runs to
        // the end, so every duplicate entry of the delegate is removed.
        if ((localAppCompatDelegate == paramAppCompatDelegate) || (localAppCompatDelegate == null)) {
          localIterator.remove();
        }
      }
    }
  }
  
  public abstract void addContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams);
  
  /**
   * By default the context is returned unchanged. Subclasses may return a wrapped one.
   */
  public Context attachBaseContext(Context paramContext)
  {
    return paramContext;
  }
  
  public abstract View findViewById(int paramInt);
  
  /**
   * The base implementation always reports -100, and subclasses override it to report their own
   * value.
   */
  public int getLocalNightMode()
  {
    return -100;
  }
  
  public abstract MenuInflater getMenuInflater();
  
  public abstract void installViewFactory();
  
  public abstract void invalidateOptionsMenu();
  
  public abstract void onConfigurationChanged();
  
  public abstract void onDestroy();
  
  public abstract void onPostCreate();
  
  public abstract void onPostResume();
  
  public abstract void onStart();
  
  public abstract void onStop();
  
  public abstract boolean requestWindowFeature(int paramInt);
  
  public abstract void setTheme(int paramInt);
  
  public abstract void setContentFromView(View paramView);
  
  public abstract void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams);
  
  /**
   * No-op by default, so only subclasses that override it react to a closed panel.
   */
  public void onPanelClosed(int paramInt) {}
  
  public abstract void setTitle(CharSequence paramCharSequence);
}
