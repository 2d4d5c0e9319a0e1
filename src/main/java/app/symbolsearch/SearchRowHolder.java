/*
 * Holds the label and add-button views of one search row; SymbolSearchAdapter fills them from the
 * inflated row layout and SymbolSearchRow writes into them.
 */
package app.symbolsearch;

import android.view.View;
import android.widget.TextView;

public final class SearchRowHolder {
	
	public TextView headerLabel;
	public View addButton;
	public TextView addedLabel;
	public TextView exchangeLabel;
	public TextView nameLabel;
	public TextView symbolLabel;
	
	public SearchRowHolder(int mode) {
		if (mode != 1) {
			headerLabel = null;
			addButton = null;
			addedLabel = null;
			exchangeLabel = null;
			nameLabel = null;
			symbolLabel = null;
			return;
		}
	}
}
