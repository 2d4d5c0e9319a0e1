package app.res;

import app.profile.UserProfileFragment;

/** Runnable by kind: 11 redraws the profile hub's menu table after its items were rebuilt. */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 11) {
            UserProfileFragment hub = (UserProfileFragment) target;
            if (hub.views.table != null) {
                hub.views.table.postAdapterUpdate();
            }
        }
    }
}
