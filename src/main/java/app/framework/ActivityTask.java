package app.framework;

import android.app.Activity;

import app.model2.ModuleId;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

/**
 * UI-thread tasks on an activity, by kind. Kind 7 follows a logout: the root activity goes back
 * to its home module.
 */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final Activity target;

    public ActivityTask(int kind, Activity target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                if (target instanceof RootBaseActivity)
                    ((RootBaseActivity) target).navigate(ModuleId.Main, null);
                break;
            default:
                break;
        }
    }
}
