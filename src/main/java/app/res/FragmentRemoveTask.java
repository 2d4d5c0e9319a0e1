package app.res;

import androidx.fragment.app.a_2;
import androidx.fragment.app.d1_2;

public final class FragmentRemoveTask implements Runnable {
	public final int mode; public final RootActivity owner;
	
	public FragmentRemoveTask(final RootActivity p, final int m) { mode = m; owner = p; }
	
	@Override
	public final void run() {
		final RootActivity p = this.owner;
		switch (this.mode) {
		case 0:
			// Mode 0 always throws and never touches the pending fragment.
			throw new NullPointerException();
		default:
			if (p.pendingFragment != null) {
				// remove the pending fragment in its own transaction
				final d1_2 fm = p.fragmentManager();
				final a_2 t = new a_2(fm);
				
				t.j(p.pendingFragment);
				t.e(false);
				
				// Clearing this means a second run finds nothing pending and does nothing.
				p.pendingFragment = null;
			}
			break;
		}
	}
}
