package app.velnotor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the linked-warrant drawer's height animation ends, the drawer button shows the icon for
 * the new state (expand up or down, a theme key).
 */
public final class DrawerAnimatorListener extends AnimatorListenerAdapter {
    public final VelnoTorFragment owner;
    public final int drawable;

    public DrawerAnimatorListener(VelnoTorFragment owner, int drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.setImageResourceKey(owner.views.drawerButton, drawable);
    }
}
