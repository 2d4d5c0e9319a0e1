/*
 * Adapts ViewPager page events into IndexedTask runnables, with kind choosing which event is
 * forwarded. Kind 0 posts a task for each selected page through AppHelper.runOnUiThread and
 * ignores scrolling. Any other kind ignores selection and posts a task for every scroll callback
 * onto a workspace fragment's left button view. A ViewPager reports scrolling many times during
 * one drag, so that path queues many tasks.
 */
package app.ui3;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import app.task.IndexedTask;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

public final class ForwardingCallback implements ViewPager.OnPageChangeListener {

    public final int kind;
    public final Object target;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int i) {
        switch (kind) {
            case 0:
                AppHelper.runOnUiThread(new IndexedTask(i, 1, this));
                return;
            default:
        }
    }

    @Override
    public void onPageScrolled(int i, float offset, int i2) {
        switch (kind) {
            case 0:
                return;
            default:
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) target;
                int i3 = WorkspaceFragment.s_bInitData;
                ((ViewGroup) workspaceFragment.toolbarViews.leftButton).post(new IndexedTask(i, 2, this));
                return;
        }
    }

    public ForwardingCallback(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }
}
