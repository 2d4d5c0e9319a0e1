/*
 * Holder for the views of a news story screen, which NewsStoryFragment fills after inflation. The
 * int constructor leaves all fields at their defaults, and the fragment constructor stores the
 * fragment in contentView.
 */
package app.news;

import android.view.View;
import android.widget.TextView;

import app.rightsub.RightSubTicketFragment;

public final class NewsStoryViews {
	public View scrollView;
	public View workspaceView;
	public View categoryView;
	public Object contentView;
	public TextView titleView;
	public TextView dateTimeView;
	
	public NewsStoryViews(int i) {
	}
	
	public NewsStoryViews() {
		scrollView = null;
		workspaceView = null;
		categoryView = null;
		contentView = null;
		titleView = null;
		dateTimeView = null;
	}
	
	public NewsStoryViews(RightSubTicketFragment fragment) {
		contentView = fragment;
		scrollView = null;
		dateTimeView = null;
		categoryView = null;
		titleView = null;
	}
}
