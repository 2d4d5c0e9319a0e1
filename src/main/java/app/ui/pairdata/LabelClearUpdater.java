/*
 * Clears a pair-view label group on the UI thread: it empties the title and value text when they
 * exist, then gives each of the six views in turn to PairDataView.attachView together with the
 * host.
 */
package app.ui.pairdata;

import android.view.View;
import android.widget.TextView;

public final class LabelClearUpdater implements Runnable {
	public final PairDataView host;
	public final TextView titleView;
	public final TextView valueView;
	public final TextView labelG;
	public final TextView labelC;
	public final TextView labelB;
    public final View divider;

    /**
     * The divider is the fourth argument but is stored after the labels; callers must pass it
     * between the value view and labelG.
     */
    public LabelClearUpdater( final PairDataView host,
    					final TextView titleView,
                       	final TextView valueView,
                       	final View divider,
                    	final TextView labelG,
                   		final TextView labelC,
                    	final TextView labelB
    		){
    	this.host = host;
    	this.titleView = titleView;
        this.valueView = valueView;
        this.labelG = labelG;
        this.labelC = labelC;
        this.labelB = labelB;
        this.divider = divider;
    }

	@Override
	public void run() {
		// Only the two text views are null-checked here; the views passed to attachView reach it
		// as given.
		if (this.titleView != null) {
			this.titleView.setText("");
		}
		if (this.valueView != null) {
			this.valueView.setText("");
		}
		// attachView is called in a fixed order: divider, labelG, labelC, title, labelB, then
		// value.
		PairDataView.attachView(this.host, this.divider );
		PairDataView.attachView(this.host, this.labelG);
		PairDataView.attachView(this.host, this.labelC);
		PairDataView.attachView(this.host, this.titleView);
		PairDataView.attachView(this.host, this.labelB);
		PairDataView.attachView(this.host, this.valueView);
	}
}
