/*
 * Writes text into a pair-view cell on the UI thread. Mode 0 also styles the cell as a caption
 * using the host's caption colour and pixel font size; any other mode changes only the text.
 */
package app.ui.pairdata;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.util.AppHelper;

public final class TextRowUpdater implements Runnable {
	public final TextView view;
	public final String text;
	public final PairDataView host;
	public final int mode;

	@Override
	public void run() {
		switch(this.mode){
		case 0:
			this.view.setText(this.text);
			this.view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// capColor is a theme attribute that getThemeColor turns into a colour, and fontSize
			// is used as raw pixels.
			this.view.setTextColor(AppHelper.getThemeColor(this.host.capColor));
			this.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.host.fontSize);
	        this.view.setIncludeFontPadding(false);
			break;
		// Any mode other than 0 leaves the gravity, colour and size the view already has.
		default:	
			this.view.setText(this.text);
			break;
		}
	}

    public TextRowUpdater( final PairDataView host, final TextView textView, final String text, final int mode){
    	this.mode = mode;
		this.host = host;
        this.view = textView;
        this.text = text;
    }
}
