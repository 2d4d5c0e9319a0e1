/*
 * One label-and-value row of a confirmation list. The constructor inflates the row layout, stores
 * its root, title label and value label in viewHolder, and tags the root with this object so a
 * list adapter can reuse it. bindItem records the text, field and visibility, queues a
 * UiRefreshTask and, for a bound record, a ListRefillTask carrying value text taken from a
 * TradeRecord field. It then calls refresh, which queues a TextSizeUpdater whose size, style and
 * background follow the expanded flag.
 */
package app.rightsub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.UiRefreshTask;
import androidx.biometric.RowPanelViews;
import androidx.fragment.app.ListRefillTask;

import java.util.Locale;

import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import model.TradeRecord;

public final class TicketConfirmRow {

	public final RowPanelViews viewHolder = new RowPanelViews(this);

	public final AppSettings settings = AppSettings.getInstance();
	public final MarketState prefs = MarketState.getInstance();
	public Activity activity = null;
	public boolean expanded = false;
	public TradeRecord item = null;
	public String text = "";
	public OrderField valueType = OrderField.None;
	/**
	 * When false, bindItem queues nothing and refresh returns at once.
	 */
	public boolean visible = true;
	public Language region = null;
	public ThemeColor priceInfo = null;

	public TicketConfirmRow(Activity context, ViewGroup container, boolean isMajorItem)
	{
		activity = context;
		expanded = isMajorItem;

		// Inflated with attachToRoot false, so the returned view is the row itself and is not yet
		// added to container.
		View aToolBarRow = (ViewGroup)context.getLayoutInflater().inflate(LayoutRes.ticket_confirm_row_ctrl, container, false);
		this.viewHolder.a = aToolBarRow;
		
		viewHolder.b= (TextView)(((ViewGroup)(viewHolder.a)).findViewById(IdRes.lbl_Title));
		
		this.viewHolder.c = (TextView)((ViewGroup)viewHolder.a).findViewById(IdRes.lbl_Value);
		((ViewGroup) this.viewHolder.a).setTag(this);

		// Language and theme are read from settings once here; adapters later overwrite region,
		// and refresh may replace priceInfo.
		this.region = this.settings.language;
		this.priceInfo = this.settings.theme;
	}

	public final void bindItem(TradeRecord item, String text, OrderField valueType, boolean visible)
	{
		this.text = text;
		this.valueType = valueType;
		this.visible = visible;

		Activity activity = this.activity;
		if (visible)
			AppHelper.runOnUiThread(new UiRefreshTask(21, this), activity);

		// A null item fails the instanceof test, so the previously bound item stays and no value
		// text is queued; a non-null item replaces it.
		if (item instanceof TradeRecord) {
			{
				if (this.item != null) {

					this.item = null;
				}
			

				if (item != null) {
					this.item = item;
				}
			}
			final OrderField valueType1 = this.valueType;
			final TradeRecord item1 = this.item;
			String display = "";
			// The value text comes from the field's ordinal; None, a missing item or an unlisted
			// field leaves it empty, and the ratio case gives two formatted rates joined as "from
			// : to".
			if (valueType1 != OrderField.None && item1 != null) {
				double value2;
				// the field types are matched by their ordinals
				switch (valueType1.ordinal()) {
				case 183:
					value2 = item1.price;
					display = ValueFormatter.format(QuoteField.Nominal, value2);
					break;
				case 485:
					display = item1.ref1;
					break;
				case 516:
					display = item1.stockCode;
					break;
				case 753:
					display = item1.name;
					break;
				case 762:
					display = ValueFormatter.format(QuoteField.FormatExerciseQty, item1.exerciseQty);
					break;
				case 856:
					display = String.format(Locale.US, "%s : %s", new Object[] {ValueFormatter.format(QuoteField.FormatSubRatio, item1.rateFrom), ValueFormatter.format(QuoteField.FormatSubRatio, item1.rateTo)});
					break;
				case 858:
					display = ValueFormatter.format(QuoteField.FormatExercisableQty, item1.exercisableQty);
					break;
				case 859:
					display = ValueFormatter.format(QuoteField.FormatExerciseAmount, item1.exerciseAmount);
					break;
				default:
					break;
				}
			}

			if (this.visible && display != null)
				AppHelper.runOnUiThread(new ListRefillTask(this, display, 17), activity);

		}

		// Runs even when no item is bound; passing the stored theme keeps it.
		this.refresh(this.priceInfo);
	}

	public final void refresh(ThemeColor priceInfo)
	{
		if (!this.visible)
			return;

		if (priceInfo != null) {
			this.priceInfo = priceInfo;
		}

		// Expanded rows get StyleVal, the header-top theme color and the x-large font size; others
		// get StyleDefCap, color 0 and the medium size.
		CellStyle styleKind = this.expanded ? CellStyle.StyleVal : CellStyle.StyleDefCap;
		int backgroundColor = this.expanded ? AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_TOP): 0 ;

		Activity activity = this.activity;
		float fontHeight = activity.getResources().getDimension(this.expanded ? DimenRes.fontsize_x_large : DimenRes.fontsize_medium);
		AppHelper.runOnUiThread(new TextSizeUpdater(this, fontHeight, styleKind, backgroundColor), activity);
	}
}
