/*
 * Runnable holding a kind and an activity; running it throws NullPointerException whatever the
 * kind, and the activity field is never read.
 */
package app.res;

public final class FailingTask implements Runnable {
	public final int kind; public final RootActivity target;
	
	public FailingTask(final RootActivity p, final int k) { kind = k; target = p; }
	
	@Override
	public final void run() {
		// both modes always fail
		switch (this.kind) {
		case 0:
			throw new NullPointerException();
		default:
			throw new NullPointerException();
		}
	}
}
