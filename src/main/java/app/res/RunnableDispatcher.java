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
            // The adapter's settings section shows the rebuilt menu, in its order.
            if (hub.listAdapter != null) {
                synchronized (hub.menuItems) {
                    hub.listAdapter.rowTypes.clear();
                    hub.listAdapter.rowTypes.addAll(hub.menuItems);
                }
            }
            if (hub.views.table != null) {
                hub.views.table.postAdapterUpdate();
            }
        }
    }
}
