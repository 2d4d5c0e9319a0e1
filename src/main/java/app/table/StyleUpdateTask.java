/*
 * Runnable that applies CellStyle.StyleVal, fixed by the constructor, to a text view through
 * ColorStyler. It passes flag on, turns animation off, and skips a null view.
 */
package app.table;

import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class StyleUpdateTask implements Runnable {
	public final TableCellView owner;
	public final View view;
	public final CellStyle style;
	public final boolean flag;
	
	public StyleUpdateTask(TableCellView owner, TextView view, boolean flag) {
		this.owner = owner;
		this.view = view;
		this.style = CellStyle.StyleVal;
		this.flag = flag;
	}
	
	@Override
	public final void run() {
		if (view != null) {
			CellStyle expectedColor = CellStyle.None;
			CellStyle targetColor = style;
			if (expectedColor != targetColor) {
				ColorStyler.applyStyle(view, targetColor, flag, false);
			}
		}
	}
}
