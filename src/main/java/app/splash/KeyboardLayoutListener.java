/*
 * Detects the soft keyboard opening or closing by comparing the window's visible height on each
 * global layout pass with the height from the pass before. It writes the result into the
 * activity's settings, together with the keyboard height in dp when that height changes.
 */
package app.splash;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.model2.OrderField;
import app.settings.AppSettings;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

public final class KeyboardLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  /**
   * Visible height from the last pass; it is 0 until the first pass, and then no comparison is
   * made.
   */
  public int previousHeight;
  public final RootBaseActivity activity;
  public final View rootView;
  public final Rect visibleFrame;
  
  @Override
  public final void onGlobalLayout()
  {
    View contentView = this.rootView;
    Rect bounds = this.visibleFrame;
    contentView.getWindowVisibleDisplayFrame(bounds);
    int visibleHeight = bounds.height();
    int heightDelta = this.previousHeight;
    if (heightDelta != 0)
    {
      RootBaseActivity activity = this.activity;
      boolean isKeyboardVisible;
      // a change of more than 150px in the visible height is taken as the keyboard opening or closing
      if (heightDelta > visibleHeight + 150)
      {
        isKeyboardVisible = true;
        // Keyboard height is the root view's height minus the visible bottom, in dp; e.g. (1920 -
        // 1000) / 2.0 = 460. The division is by a float density and the cast truncates.
        int keyboardHeightDp = (int)((contentView.getHeight() - bounds.bottom) / activity.settings.displayMetrics.density);
        AppSettings settings = activity.settings;
        // Only a changed value is stored and reported through notifyChanged.
        if (settings.keyboardHeightDp != keyboardHeightDp)
        {
          settings.keyboardHeightDp = keyboardHeightDp;
          settings.notifyChanged(OrderField.KeyboardHeightDP);
        }
        activity.settings.setShowKeyboard(isKeyboardVisible);
      }
      else if (heightDelta + 150 < visibleHeight)
      {
        isKeyboardVisible = false;
        activity.settings.setShowKeyboard(isKeyboardVisible);
      }
    }
    this.previousHeight = visibleHeight;
  }
  
  public KeyboardLayoutListener(RootBaseActivity activity, View rootView)
  {
    this.activity = activity;
    this.rootView = rootView;
    this.visibleFrame = new Rect();
  }
}
