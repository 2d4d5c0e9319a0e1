/*
 * Runnable posted by setProgressVisible that attaches or detaches the screen's progress cover
 * inside the ViewGroup held by entryCache.target. Nothing happens when the cover or the container
 * is null.
 */
package app.ui5;

import android.view.View;
import android.view.ViewGroup;

import app.res.ColorRes2;
import app.util.AppHelper;
import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

public final class LabelOverlayTask implements Runnable
{
    public final BaseLoginScreen owner;
    public final String label;
    public final boolean visible;

    public LabelOverlayTask(BaseLoginScreen owner, boolean showIt, String label)
    {
        this.owner = owner;
        this.visible = showIt;
        this.label = label;
    }

    @Override
    public void run()
    {
        BaseLoginScreen screen = owner;
        ViewGroup container = (ViewGroup)screen.entryCache.target;
        View coverView = screen.progressView;
        if (coverView != null && container != null)
        {
            // The cover is detached when hiding, or when it already sits in a different parent.
            // For example, visible true with some other ViewGroup as its parent removes it, and it
            // is then re-added below. When it is already in the container, it stays there and its
            // label is not refreshed.
            boolean remove = !visible || (coverView.getParent() != null && screen.progressView.getParent() != container);
            if (remove)
            {
                ViewGroup parent = (ViewGroup)screen.progressView.getParent();
                if (parent != null)
                {
                    parent.removeView(screen.progressView);
                }
            }

            if (visible && screen.progressView.getParent() == null)
            {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                UCUpdatingView progress = screen.progressView;
                progress.setLabel(label == null ? "" : label);
                screen.progressView.setLabelColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
                container.addView(screen.progressView, params);
            }
        }
    }
}
