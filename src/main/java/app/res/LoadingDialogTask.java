/*
 * Runnable that shows or hides the activity's full-screen loading dialog with a new label. Nothing
 * happens unless both the progress dialog and the loading view exist.
 */
package app.res;

import android.view.View;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import android.view.WindowManager;

public final class LoadingDialogTask implements Runnable {
	public final RootBaseActivity owner; public final String message; public final boolean visible;
	
	public LoadingDialogTask(final RootBaseActivity p, final String m, final boolean v) { owner = p; message = m; visible = v; }
	
	@Override
	public final void run() {
		final RootBaseActivity p = this.owner;
		if (p.progressDialog != null) {
			if (p.loadingView != null) {
				p.loadingView.setLabel(this.message);
				if (this.visible) {
					p.loadingView.setVisibility(View.VISIBLE);
					p.progressDialog.show();
					// The loading view is set as content only after show.
					p.progressDialog.setContentView(p.loadingView);
					final WindowManager.LayoutParams t = new WindowManager.LayoutParams();
					// The window's own attributes are copied first, so only width and height
					// change to MATCH_PARENT and the dialog fills the screen.
					t.copyFrom(p.progressDialog.getWindow().getAttributes());
					t.width = WindowManager.LayoutParams.MATCH_PARENT;
					t.height  = WindowManager.LayoutParams.MATCH_PARENT;
					p.progressDialog.getWindow().setAttributes(t);
				} else {
					p.loadingView.setVisibility(View.INVISIBLE);
					p.progressDialog.dismiss();
				}
			}
		}
	}
}
