/*
 * Runnable that first gives the local button, the industry button and the world index panel from
 * the owner's view holder the same background resource, then paints the one matching the owner's
 * current category with a solid color, so only that one stands out. Any of the three that is null
 * is skipped.
 */
package app.index;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.options.ViewHolder;

// ===== ButtonBackgroundUpdater =====
public final class ButtonBackgroundUpdater implements Runnable {
    public final IndexFragment owner;
    public final int backgroundRes;
    public final int color;
	public ButtonBackgroundUpdater(IndexFragment owner, int backgroundRes, int color) {
		super();
		this.owner = owner;
		this.backgroundRes = backgroundRes;
		this.color = color;
	}
	@Override
	public void run() {
	    final ViewHolder holder = owner.viewHolder;
        if (null != holder.localIndexButton) {
		      holder.localIndexButton.setBackgroundResource(backgroundRes);
	    }
        Button tabBtn = holder.industryButton;
        if (null != tabBtn) {
		      tabBtn.setBackgroundResource(backgroundRes);
	    }
        RelativeLayout panel = holder.worldIndexView;
        if (null != panel) {
		      panel.setBackgroundResource(backgroundRes);
	    }
		View item = null;
		// cases are ordinals of the owner's current category
		switch(owner.category.ordinal()) {
			// Ordinals 1 and 2 share the world panel; an ordinal above 3 leaves all three on the
			// plain resource background.
			case 0: 
					item = holder.localIndexButton;
					if(null == item) break;
				    item.setBackgroundColor(color);
					break;
			case 1:
			case 2:
					item = holder.worldIndexView;
					if(null == item) break;
				    item.setBackgroundColor(color);
					break;
			case 3:
			    item = holder.industryButton;
				if(null == item) break;
			    item.setBackgroundColor(color);
				break;
			default:
				break;
		}
		return;
	}

}
