package app.orderdetail;

/**
 * Runnable whose only effect is the static read below.
 */
public final class ClassInitTrigger implements Runnable {

    @Override
    public void run() {
        // Reads the fragment's static state; the value is not used
        int state = OrderDetailFragment.DEFAULT_STATE;
    }

}
