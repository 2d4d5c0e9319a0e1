/*
 * Shows a dialog whose window is placed next to an anchor view. Callers set the anchor and content
 * views with setViews and the size with setSize before showing. onStart then measures both views
 * on screen with getViewRect, turns those rects into a window gravity and x/y offsets, and applies
 * the size, background and animation. The gravity field is shared state: getViewRect and onStart
 * both branch on it, and setViews resets it to 2.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.EnumInts;

import app.res.BaseApplication;
import app.res.ThemeRes;
import app.settings.AppSettings;
import app.util.AppHelper;

public final class AnchoredDialog extends Dialog {
    /**
     * Tested with EnumInts.same(gravity, 1) in both getViewRect and onStart to choose the above
     * layout over the below one.
     */
    public int gravity = 2;
    public int height;
    public View anchorView;
    public View contentView;
    public int width;

    /**
     * Returns the view's screen rectangle shifted up by the gap between the screen height and the
     * visible window frame, or an empty rect for a null view. Example: a screen height of 1920 and
     * a visible frame of 1850 give an offset of 70. A view at screen y 500 that is 100 high then
     * yields top 430 and bottom 530, or top 330 and bottom 430 when gravity matches 1.
     */
    public final Rect getViewRect(View view) {
        Rect rect = new Rect();
        if (view != null) {
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            Rect rect2 = new Rect();
            Activity activity = BaseApplication.currentActivity;
            int statusBarHeight;
            if (activity != null) {
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect2);
                AppSettings settings = AppHelper.settings;
                // Screen height for the current orientation minus the visible frame height
                statusBarHeight = (EnumInts.same(settings.layoutMode, 3) && settings.orientation == 2 ? settings.screenWidth : settings.screenHeight) - rect2.height();
            } else {
                // With no current activity the frame can't be measured, so nothing is subtracted.
                statusBarHeight = 0;
            }
            rect.left = iArr[0];
            rect.right = rect.left + view.getWidth();
            // When EnumInts.same(gravity, 1) holds, the rect spans one view height above the view's top;
            // otherwise it covers the view.
            if (EnumInts.same(this.gravity, 1)) {
                rect.top = (iArr[1] - statusBarHeight) - view.getHeight();
                rect.bottom = iArr[1] - statusBarHeight;
            } else {
                rect.top = iArr[1] - statusBarHeight;
                rect.bottom = rect.top + view.getHeight();
            }
        }
        return rect;
    }

    public AnchoredDialog(Context context) {
        super(context);
        requestWindowFeature(1);
    }

    public final void setViews(View view, ViewGroup viewGroup) {
        this.anchorView = view;
        this.contentView = viewGroup;
        this.gravity = 2;
    }

    /**
     * Both arguments are resource ids resolved through AppHelper. A non-positive width id gives
     * -1, and a non-positive height id gives 0.
     */
    public final void setSize(int i, int i2) {
        int i3;
        this.width = i > 0 ? AppHelper.getResourceValue(i) : -1;
        if (i2 > 0) {
            i3 = AppHelper.getResourceValue(i2);
        } else {
            i3 = 0;
        }
        this.height = i3;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        Rect viewRect = getViewRect(this.anchorView);
        Rect viewRect2 = getViewRect(this.contentView);
        boolean showAbove = EnumInts.same(this.gravity, 1);
        int i = showAbove ? viewRect.top : viewRect.bottom;
        if (i <= 0) {
            i = 0;
        }
        int i2 = viewRect2.top;
        if (i2 <= 0) {
            i2 = 0;
        }
        // The vertical offset is the anchor edge minus the content view's top, with both clamped
        // at zero. For example, anchor bottom 530 and content top 430 give y = 100.
        i2 = i - i2;
        i = viewRect.left;
        if (i <= 0) {
            i = 0;
        }
        int i3 = showAbove ? 83 : 51;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every window setting that isn't overridden
        // below.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.gravity = i3;
        layoutParams.y = i2;
        layoutParams.x = i;
        layoutParams.width = this.width;
        layoutParams.height = this.height;
        window.setAttributes(layoutParams);
        window.clearFlags(2);
        window.setBackgroundDrawableResource(17170445);
        EnumInts.ordinal(this.gravity);
        window.setWindowAnimations(ThemeRes.spinnerDropDownAnim);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
