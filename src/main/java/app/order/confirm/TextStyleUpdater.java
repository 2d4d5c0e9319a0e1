package app.order.confirm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model2.OrderField;
import app.util.CellStyle;
import app.util.ColorStyler;
import android.util.TypedValue;

/** Text size, caption and value style and background of a {@link TicketConfirmRow}. */
public final class TextStyleUpdater implements Runnable {

	public final TicketConfirmRow row;
	public final float textSize;

	public final CellStyle style;
	public final int backgroundColor;


	public TextStyleUpdater(TicketConfirmRow row, float textSize, CellStyle style, int backgroundColor) {
		this.row = row;
		this.textSize = textSize;
		this.style = style;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public final void run() {

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize must already be in pixels, as
		// Resources.getDimension returns it.
		if (this.row.views.b != null) {
			((TextView) this.row.views.b).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		}
		ColorStyler.applyStyleNoValue((TextView) this.row.views.b, this.style);

		if (this.row.views.d != null) {
			((TextView) this.row.views.d).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		}
		// The buying-power value is coloured from account.ask with StyleDownOnly. Every other
		// row, or one without an account, gets the plain value style.
		if ((this.row.rowType == OrderField.BuyingPower) && (this.row.account != null)) {
			ColorStyler.applyStyle((TextView) this.row.views.d, CellStyle.StyleDownOnly, this.row.account.ask, false);
		} else {
			ColorStyler.applyStyleNoValue((TextView) this.row.views.d, CellStyle.StyleVal);
		}
		View root = (ViewGroup) this.row.views.c;
		if (root != null) {
			root.setBackgroundColor(this.backgroundColor);
		}
	}
}
