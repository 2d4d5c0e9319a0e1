/*
 * Runnable that keeps an activity and four ints in final fields set by the constructor; run reads
 * none of them and returns at once.
 */
package app.res;

public final class ForwardingTask implements Runnable {
	public final RootActivity owner;
	public final int firstValue, secondValue, thirdValue, fourthValue;
	
	public ForwardingTask(final RootActivity p, final int i, final int j, final int k, final int h) {
		owner = p; firstValue = i; secondValue = j; thirdValue = k; fourthValue = h;
	}
	
	@Override
	public final void run() {
		// no work is done with the stored values
	}
}
