package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

/**
 * Loads drawables through a shared {@link DrawableCache} and applies tints to them.
 */
public final class DrawableManager
{
  /**
   * Tints the drawable's color filter from a TintInfo and creates the shared instance that wraps
   * the DrawableCache.
   */
  private static final String TAG = "ResourceManagerInternal";

  public static DrawableManager instance;

  public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
  public DrawableCache drawableCache;

  /**
   * Tints the drawable with the tint list and tint mode of the given tint info, resolving
   * the color for the given state set. Clears the color filter when neither is set.
   */
  public static void tintDrawable(Drawable drawable, TintInfo tintInfo, int[] stateSet)
  {
    // A mutated copy would be tinted instead of the drawable the caller holds, so the method
    // returns without tinting.
    if (DrawableUtils.canMutate(drawable) &&
        drawable.mutate() != drawable) {
      Log.d(TAG, "Mutated drawable is not the same instance as the input.");
      return;
    }

    if (tintInfo.hasTintList || tintInfo.hasTintMode) {

      final PorterDuffColorFilter colorFilter;
      if (tintInfo.hasTintList) {
        final ColorStateList tintList = tintInfo.tintList;
        final PorterDuff.Mode tintMode;
        if (tintInfo.hasTintMode) {
          tintMode = tintInfo.tintMode;
        } else {
          tintMode = DrawableCache.DEFAULT_TINT_MODE;
        }
        // A tint mode without a tint list gives a null filter, which clears it. A state set with
        // no match tints with color 0.
        colorFilter = tintList == null || tintMode == null ? null : DrawableCache.getPorterDuffColorFilter(tintList.getColorForState(stateSet, 0), tintMode);
      } else {
        colorFilter = null;
      }

      drawable.setColorFilter(colorFilter);

    } else {
      drawable.clearColorFilter();
    }

    // Force a redraw on API 23 and below
    if (Build.VERSION.SDK_INT <= 23) {
      drawable.invalidateSelf();
    }
  }

  public static synchronized DrawableManager getInstance()
  {
    if (instance == null)
      createInstance();
    return instance;
  }

  /**
   * Checked again under the class lock, so the hook delegate is registered only once.
   */
  public static synchronized void createInstance()
  {
    if (instance == null) {
      instance = new DrawableManager();
      instance.drawableCache = DrawableCache.create();
      instance.drawableCache.addDelegate(new DrawableHookFactory(0));
    }
  }

  public final synchronized Drawable getDrawable(Context context, int resId)
  {
    return drawableCache.getDrawable(context, resId);
  }
}
