/*
 * Runnable that sets visibility of a group of views on one of three targets chosen by kind: 0 for
 * a NumPadView's buttons, 1 for a WorkspaceFragment's toolbar buttons, anything else for a
 * TicketFragment's icons. The three flags mean different things per kind, and target must be the
 * type that kind casts to or run throws ClassCastException. Each view is null-checked before use.
 */
package app.ui4;

import android.widget.Button;
import android.widget.ImageButton;

import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.order.confirm.TicketFragment;
import app.res.ColorRes2;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import android.view.View;

public final class ViewVisibilityUpdater implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean visibleFlag;
    public final boolean enabledFlag;
    public final boolean showFlag;

    public ViewVisibilityUpdater(Object target, boolean visibility, boolean enable, boolean show, int index) {
        this.kind = index;
        this.target = target;
        this.visibleFlag = visibility;
        this.enabledFlag = enable;
        this.showFlag = show;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // Each flag drives one button; GONE removes it from layout so the remaining
                // buttons take its space.
                NumPadView pad = (NumPadView) this.target;
                if (pad.buttons != null) {
                    if (pad.buttons.intView != null) {
                        ((Button) pad.buttons.intView).setVisibility(this.visibleFlag ? View.VISIBLE : View.GONE);
                    }
                    if (pad.buttons.indexBuffer != null) {
                        ((Button) pad.buttons.indexBuffer).setVisibility(this.enabledFlag ? View.VISIBLE : View.GONE);
                    }
                    if (pad.buttons.floatView != null) {
                        ((Button) pad.buttons.floatView).setVisibility(this.showFlag ? View.VISIBLE : View.GONE);
                    }
                }
                return;
            }
            case 1: {
                // enabledFlag shows the right button or hides it while keeping its space, and
                // visibleFlag picks the zoom-in or zoom-out image.
                WorkspaceFragment fragment = (WorkspaceFragment) this.target;
                if (fragment.toolbarViews.rightButton != null) {
                    int resKey;
                    if (this.visibleFlag) {
                        resKey = ColorRes2.DRAW_BTN_ZOOM_IN;
                    } else {
                        resKey = ColorRes2.DRAW_BTN_ZOOM_OUT;
                    }
                    ((ImageButton) fragment.toolbarViews.rightButton).setVisibility(this.enabledFlag ? View.VISIBLE : View.INVISIBLE);
                    ((ImageButton) fragment.toolbarViews.rightButton).setImageResource(AppHelper.getThemeResource(resKey));
                }
                // The icon's image is reset to the menu drawable every run, so a theme change is
                // picked up.
                if (fragment.toolbarViews.iconView != null) {
                    ((ImageButton) fragment.toolbarViews.iconView).setVisibility(this.showFlag ? View.VISIBLE : View.INVISIBLE);
                    ((ImageButton) fragment.toolbarViews.iconView).setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_WSMENU));
                }
                return;
            }
            default: {
                TicketFragment holder = (TicketFragment) this.target;
                if (holder.views.statusIcon != null) {
                    // The two icons split on enabledFlag: both are hidden when showFlag is set or
                    // when isHongKong is true and visibleFlag false; otherwise the status icon
                    // shows when enabledFlag is true and the close button when it is false, so
                    // they are never visible together.
                    int iconVisibility;
                    // && binds tighter than ||, so this reads (isHongKong && !visibleFlag) ||
                    // !enabledFlag || showFlag. Example: isHongKong false, enabledFlag true,
                    // showFlag false gives 0 (VISIBLE) here and 4 (INVISIBLE) for the close
                    // button.
                    if (WorkspaceFragment.isHongKong && !this.visibleFlag || !this.enabledFlag || this.showFlag) {
                        iconVisibility = 4;
                    } else {
                        iconVisibility = 0;
                    }
                    holder.views.statusIcon.setVisibility(iconVisibility);
                }
                if (holder.views.closeButton != null) { // the add-to-my-quote button (the star is statusIcon)
                    int iconVisibility;
                    if ((!WorkspaceFragment.isHongKong || this.visibleFlag) && !this.enabledFlag && !this.showFlag) {
                        iconVisibility = 0;
                    } else {
                        iconVisibility = 4;
                    }
                    holder.views.closeButton.setVisibility(iconVisibility);
                }
                return;
            }
        }
    }
}
