/*
 * Binds one header row of the cash holding list to a CurrencyBalance. The adapter inflates the
 * header and then calls bindSource, which registers the holder as an observer for one OrderField
 * and can push the label and value at once. Later balance changes arrive in onDataChanged and take
 * the same label and amount path. Label and amount writes are posted to the UI thread as tasks, so
 * inflateHeader must run before they execute.
 */
package app.milavan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ValueUiUpdateTask;

import app.base.DataObserver;
import app.base.ObserverRegistry;


import app.model2.CountryCode;
import app.model2.OrderField;

import app.order.CurrencyBalance;

import app.settings.AppSettings;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Cash holding data holder
 */
public final class MilaVanHolder implements DataObserver {
	/**
	 * Read once when the class loads, so a later change of market type in settings does not change
	 * it.
	 */
	public static final boolean isVietnam = AppSettings.getInstance().marketType == CountryCode.VN;
	public final MilaVanViews views = new MilaVanViews();
	public Activity activity = null;
	public CurrencyBalance source = null;
	public String label = null;
	public OrderField displayMode = null;
	public ViewGroup parent = null;
	
	/**
	 * inflate header view for this cash holding view.
	 */
	public final void inflateHeader() {
		// clean view reference
		this.views.rowLayout = null;
		this.views.separatorView = null;
		this.views.captionText = null;
		this.views.valueText = null;
		// inflate view
		final ViewGroup group = (ViewGroup)this.activity.getLayoutInflater().inflate(LayoutRes.milavan_header_ctrl, this.parent, false);
		// store in row holder
		final MilaVanViews rh = this.views;
		rh.rowLayout = group;
		rh.separatorView = null;
		rh.indicatorImage = null;
		// map child data view
		rh.captionText = (TextView)group.findViewById(IdRes.lblCap_Key);
		// Either lookup gives null if the layout lacks that id, and AmountTextTask then writes
		// nothing.
		rh.valueText = (TextView)group.findViewById(IdRes.lblVal_Val);
		// update appearance of our row control
		rh.rowLayout.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_SUB));
		// set tag so that we can find back a holder from row view
		rh.rowLayout.setTag(this);
	}
	
	/**
	 * databind this holder with given model.
	 */
	public final void bindSource(CurrencyBalance model, String label, OrderField field, boolean notify) {
		// The field and label are kept even when no model is bound, so later refreshes and
		// notifications reuse this label.
		this.displayMode = field;
		this.label = label;
		// The previous source is detached first, so the holder observes at most one balance even
		// when a recycled holder is rebound to another model.
		if (this.source != null) {
			this.source.unregister(this);
			this.source = null;
		}
		// A None field means there is nothing to show, so no observer is registered and source
		// stays null. For example, bindSource(null, "", None, false) only detaches.
		if (model != null && this.displayMode != OrderField.None) {
			this.source = model;
			this.source.addObserver(this, field);
		}
		if (notify) {
			this.showLabel(this.displayMode, this.label);
			this.showAmount(this.displayMode, this.source);
		}
	}
	
	public final void showAmount(OrderField field, CurrencyBalance balance) {
		if (field != OrderField.None && balance != null) {
			final double value;
			// Every shown value uses StyleDownOnly. The switch matches enum ordinal positions, so
			// reordering OrderField constants changes which balance value each field shows.
			final CellStyle style = CellStyle.StyleDownOnly;
			
			// pick the balance value shown for the field
			switch (field.ordinal()) {
			case 642:
				value = balance.holdValue;
				break;
			case 643:
				value = balance.availBalance;
				break;
			case 649:
				value = balance.unsettledAmount;
				break;
			case 650:
				value = balance.cashBalance;
				break;
			case 656:
				value = balance.lockedAmount;
				break;
			case 657:
				value = balance.lockedAdj;
				break;
			case 658:
				value = balance.interestDue;
				break;
			case 663:
				value = balance.interestAmount;
				break;
			case 664:
				value = balance.bondRate;
				break;
			case 675:
				value = balance.fwTotal;
				break;
			case 682:
				value = balance.fwAdjust;
				break;
			case 683:
				value = balance.discount;
				break;
			case 696:
				value = balance.penalty;
				break;
			case 706:
				value = balance.rate2;
				break;
			case 725:
				value = balance.rate1;
				break;
			case 730:
				value = balance.rate0;
				break;
			// A field that is not listed leaves the current text unchanged rather than clearing
			// it.
			default:
				return;
			}
			// apply formatting
			final Double dValue = value;
			final String formatted = ValueFormatter.format(QuoteField.FormatCashAmount, dValue);
			this.setAmountText(formatted, style, dValue);
		}
		else {
			// With no field or no balance the text is cleared, and StyleDef makes AmountTextTask
			// skip restyling.
			this.setAmountText("", CellStyle.StyleDef, null);
		}
	}
	
	public final void showLabel(OrderField field, String label) {
		// A null label becomes empty, and only a non-empty label gets a currency suffix. For
		// example, "Total" with ordinal 716 becomes "Total (CNY)", and ordinal 715 gets "(HKD)"
		// only outside the Vietnam market.
		label = (TextUtils.isEmpty(label)) ? "" : label;
		// append currency to the caption of these fields
		if (!TextUtils.isEmpty(label)) {
			switch (field.ordinal()) {
			case 715:
				if (!isVietnam) {
					label = String.format(Locale.US, "%s (HKD)", label);
				}
				break;
			case 716:
				label = String.format(Locale.US, "%s (CNY)", label);
				break;
			default:
				break;
			}
		}

		final String finalLabel = label;
		ValueUiUpdateTask update = new ValueUiUpdateTask(this, finalLabel, 5);
		AppHelper.runOnUiThread(update, this.activity);
	}
	
	public final void setAmountText(String text, final CellStyle style, final Number amount) {
		text = (TextUtils.isEmpty(text)) ? "" : text;
		final String finalText = text;
		// The cast needs amount to be a Double or null, and showAmount only ever passes one of
		// these.
		AppHelper.runOnUiThread(new AmountTextTask(this, finalText, style, (Double)amount), this.activity);
	}
	
	public MilaVanHolder(Activity activity, ViewGroup parent) {
		this.activity = activity;
		this.parent = parent;
	}
	
	@Override
	public final void finalize() throws Throwable {
		// Unregisters from any bound balance without posting UI updates.
		this.bindSource(null, "", OrderField.None, false);
		super.finalize();
	}

	@Override
	public final void onDataChanged(ObserverRegistry observable, OrderField field) {
		if (observable instanceof CurrencyBalance) {
			final CurrencyBalance newSource = (CurrencyBalance)observable;

			// Uses the field from the notification, not displayMode, together with the stored
			// label.
			this.showLabel(field, this.label);
			this.showAmount(field, newSource);
		}
	}
}
