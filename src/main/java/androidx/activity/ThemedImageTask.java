package androidx.activity;

import android.widget.ImageButton;

import app.util.AppHelper;

/**
 * Sets a themed image on a button (posted to the UI thread by the owner).
 */
public final class ThemedImageTask implements Runnable {
    public final Object owner;
    public final ImageButton button;
    public final int resId;

    public ThemedImageTask(Object owner, ImageButton button, int resId) {
        this.owner = owner;
        this.button = button;
        this.resId = resId;
    }

    @Override
    public final void run() {
        button.setImageResource(AppHelper.getThemeResource(resId));
    }
}
