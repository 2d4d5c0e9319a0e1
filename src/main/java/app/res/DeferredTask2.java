/*
 * Holds an owner activity together with two strings, four flags and a count captured at
 * construction; run calls getClass() on the owner, which throws NullPointerException if the owner
 * is null.
 */
package app.res;

public final class DeferredTask2 implements Runnable {
    public final RootActivity owner;
    public final String label;
    public final String subtitle;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final int count;
    public final boolean flagD;

    public DeferredTask2(RootActivity owner, String label, String subtitle, boolean flagA, boolean flagB,
                         boolean flagC, int count, boolean flagD) {
        this.owner = owner;
        this.label = label;
        this.subtitle = subtitle;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.count = count;
        this.flagD = flagD;
    }

    @Override
    public final void run() {
        owner.getClass();
    }
}
