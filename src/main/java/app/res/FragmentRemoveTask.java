/*
 * Runnable that, for any mode other than 0, removes the activity's pending fragment in a committed
 * transaction and clears the field; mode 0 throws NullPointerException.
 */
package app.res;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentRemoveTask implements Runnable {
	public final int mode; public final RootActivity owner;
	
	public FragmentRemoveTask(final RootActivity p, final int m) { mode = m; owner = p; }
	
	@Override
	public final void run() {
		final RootActivity p = this.owner;
		switch (this.mode) {
		case 0:
			throw new NullPointerException();
		default:
			if (p.pendingFragment != null) {
				// remove the pending fragment in its own transaction
				final FragmentManager fm = p.getSupportFragmentManager();
				final FragmentTransaction t = fm.beginTransaction();
				
				t.remove(p.pendingFragment);
				t.commit();
				
				// Clearing the field makes a second run do nothing, instead of removing the same
				// fragment again.
				p.pendingFragment = null;
			}
			break;
		}
	}
}
