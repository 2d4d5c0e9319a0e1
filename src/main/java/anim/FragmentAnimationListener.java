package anim;

import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

/**
 * Listener of a page's fade animation (kind, page):
 * 1 when the fade-in ends the page's view drops the finished animation, so a later layout pass does
 *   not run it again.
 */
public final class FragmentAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final Fragment page;

    public FragmentAnimationListener(int kind, Fragment page) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 1: {
                View view = page.getView();
                if (view != null) view.clearAnimation();
                break;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
