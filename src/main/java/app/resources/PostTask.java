package app.resources;

import app.options.OptionsFragment;

/**
 * Work posted to a view's queue, so it runs after the pending layout pass; picked by kind. Kind 15:
 * once the options tables have their widths, both side scroll views move to the centred column
 * (OptionsFragment.scrollOthers with no reporting view).
 */
public final class PostTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15:
                ((OptionsFragment) target).scrollOthers(null, 0);
                break;
            default:
                throw new IllegalStateException("PostTask kind " + kind + " is not written yet");
        }
    }
}
