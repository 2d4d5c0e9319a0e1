/*
 * Restyles one confirmation row on the UI thread with values computed beforehand by
 * TicketConfirmRow.refresh. Both labels get the same pixel text size, the title gets the passed
 * style and the value label always StyleVal, and the row root gets the background color.
 */
package app.rightsub;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.biometric.RowPanelViews;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class TextSizeUpdater implements Runnable {
	public final TicketConfirmRow holder;
	public final float textSize;
	public final CellStyle styleKind;
	public final int backgroundColor;


	public TextSizeUpdater(TicketConfirmRow holder, float textSize, CellStyle styleKind, int backgroundColor)
	{
		this.holder = holder;
		this.textSize = textSize;
		this.styleKind = styleKind;
		this.backgroundColor = backgroundColor;
	}


	@Override
	public final void run() {
		TicketConfirmRow self = this.holder;
		float fontHeight = this.textSize;


		TextView lalTitle = (TextView)self.viewHolder.b;
		if (lalTitle != null)
			lalTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontHeight);

		RowPanelViews views = self.viewHolder;
		ColorStyler.applyStyleNoValue((TextView) views.b, this.styleKind);

		TextView titleLabel2 = (TextView)views.c;
		if (titleLabel2 != null)
		titleLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontHeight );

		CellStyle kind13 = CellStyle.StyleVal;
		ColorStyler.applyStyleNoValue((TextView) views.c, kind13);

		// A color of 0, used for rows that are not expanded, is fully transparent.
		int bgColor14 = this.backgroundColor;
		View root = (ViewGroup) views.a;
		if (root != null)
			root.setBackgroundColor(bgColor14);
		
	}
	
}
