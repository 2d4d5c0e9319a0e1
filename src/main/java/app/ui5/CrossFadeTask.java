package app.ui5;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import app.util.AppHelper;

import java.util.TimerTask;

import parcel.FadeInRunnable;

public final class CrossFadeTask extends TimerTask {
    public final BottomAreaFragment owner;

    public CrossFadeTask(BottomAreaFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // The tag counter starts at 1 in onResume and must be an Integer. Even counts post
        // TransitionTask kind 0, and odd counts post FadeInRunnable. The counter advances even
        // when the drawable is not a TransitionDrawable.
        final int number = (int) this.owner.logoView.getTag() + 1;
        final Drawable drawable = this.owner.logoView.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            final TransitionDrawable drawable2 = (TransitionDrawable) drawable;
            drawable2.setCrossFadeEnabled(true);
            final Runnable task = (number % 2 == 0) ? new TransitionTask(this, drawable2, 0) : new FadeInRunnable(this, drawable2, 4);
            AppHelper.runOnUiThread(task);
        }
        this.owner.logoView.setTag(number);
    }
}
