package app.tasks;

import app.options.OptionsFragment;

/**
 * Task (kind, target) posted on a page's view. Kind 14: after the options chain is loaded, the
 * call and put scrollers both move to the centred column (OptionsFragment.scrollOthers with no
 * reporting scroller and offset 0).
 */
public final class LayoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public LayoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((OptionsFragment) target).scrollOthers(null, 0);
    }
}
