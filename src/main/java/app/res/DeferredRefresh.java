/*
 * A Runnable bound to a RootActivity, with an animated flag, a code, a level and a forced flag
 * fixed at construction. run reads only the owner, so with a null owner it throws
 * NullPointerException.
 */
package app.res;

public final class DeferredRefresh implements java.lang.Runnable {
    public final boolean animated;
    public final int code;
    public final boolean forced;
    public final int level;
    public final RootActivity owner;

    public DeferredRefresh(RootActivity owner, boolean animated, int code, int level, boolean forced) {
        this.owner = owner;
        this.animated = animated;
        this.code = code;
        this.level = level;
        this.forced = forced;
    }

    @Override
    public final void run() {
        this.owner.getClass();
    }
}
