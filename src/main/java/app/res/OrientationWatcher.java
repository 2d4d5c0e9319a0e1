package app.res;

import android.content.Context;
import android.view.OrientationEventListener;

import app.settings.AppSettings;

public final class OrientationWatcher extends OrientationEventListener {
    public final RootActivity owner;

    public OrientationWatcher(RootActivity owner, Context context) {
        // 3 is passed as the sensor rate to OrientationEventListener.
        super(context, 3);
        this.owner = owner;
    }

    @Override
    public final void onOrientationChanged(int x) {
        RootActivity app = this.owner;
        int n;
        // Angles strictly within 10 degrees of 90 or 270 map to 2, and those within 10 of 0 map to
        // 1. Other values keep the previous one: 95 gives 2, 355 gives 1, 45 or -1 gives no
        // change.
        if ((x > 80 && x < 100) || (x > 260 && x < 280)) {
            n = 2;
        } else if (x >= 0 && (x < 10 || x > 350)) {
            n = 1;
        } else {
            n = app.retryCount;
        }

        // Reacts only when the mapped value changes: the settings take it, as the phone shell's
        // RotationListener hands its mode to them.
        if (n != app.retryCount) {
            app.retryCount = n;
            AppSettings.getInstance().setOrientation(n);
        }
    }
}
