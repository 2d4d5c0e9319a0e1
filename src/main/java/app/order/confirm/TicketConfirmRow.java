/*
 * Inflates one caption/value row of the order confirm list and tags the row's root view with this
 * object, so a recycled view can hand the same object back. bind() records the caption, field and
 * bound flag, then stores the value object by its runtime type: ChartSeries, PriceQuote,
 * TradingAccount or PriceBar. It formats a value string chosen by the field's ordinal and then
 * restyles the row. Views are never changed directly: setValueText and applyStyle post
 * FadeInRunnable and TextStyleUpdater to the UI thread, and both do nothing while bound is false.
 */
package app.order.confirm;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.DeferredTask;
import app.lang.Language;
import model.ChartSeries;
import model.PriceQuote;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.PriceBar;
import app.order.TradingAccount;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import parcel.FadeInRunnable;

/**
 * One order-confirm row: a caption/value pair whose value comes from the bound quote,
 * account, position or charges object. Bound in {@link OrderListAdapter#createItemView}.
 */
public final class TicketConfirmRow {

	/** The {@code ticket_confirm_row_ctrl} views: b = title, c = root, d = value. */
	public final androidx.fragment.app.RowHeaderViews views = new androidx.fragment.app.RowHeaderViews(this);

	/** Settings singleton. */
	public final AppSettings appState = AppSettings.getInstance();

	/**
	 * Used by the order type row outside the VN market to look up the displayed text for a series
	 * code in the settings language.
	 */
	public final MarketState appConfig = MarketState.getInstance();

	/** The hosting activity. */
	public Activity activity = null;

	/** Render highlighted caption. */
	public boolean highlighted = false;

	/**
	 * Each bind() replaces at most one of these four, and the others keep their earlier values.
	 * TextStyleUpdater reads account from here to colour the buying power row.
	 */
	public ChartSeries quote = null;
	public PriceQuote account = null;
	public TradingAccount position = null;
	public PriceBar charges = null;

	public String label = "";

	/** The row's order-field binding. */
	public OrderField rowType = OrderField.None;

	/** Whether the row updates its views. */
	public boolean bound = true;

	/**
	 * Language for the client name text, copied from settings at construction; the list adapter
	 * reassigns it when its own language differs.
	 */
	public Language currency = null;
	/**
	 * Theme captured from settings in the constructor; bind() passes it on to applyStyle.
	 */
	public ThemeColor style = null;

	/**
	 * Inflates without attaching to root, which only supplies layout params, then finds the title
	 * and value labels. Tagging the root with this object is what lets OrderListAdapter.createRow
	 * reuse the row from a recycled view.
	 */
	public TicketConfirmRow(Activity activity, ViewGroup root, boolean highlighted) {
		this.activity = activity;
		this.highlighted = highlighted;
		ViewGroup row = (ViewGroup) activity.getLayoutInflater()
				.inflate(LayoutRes.ticket_confirm_row_ctrl, root, false);
		views.c = row;
		views.b = (TextView) row.findViewById(IdRes.lbl_Title);
		views.d = (TextView) ((ViewGroup) views.c).findViewById(IdRes.lbl_Value);
		((ViewGroup) views.c).setTag(this);
		currency = appState.language;
		style = appState.theme;
	}

	/** Bind the row: caption + value from the quote/account/position/charges object. */
	public final void bind(Object oValue, String sCaption, OrderField eOrderField, boolean bBound) {
		label = sCaption;
		rowType = eOrderField;
		bound = bBound;
		if (bBound) {
			// With bBound false nothing is queued, and setValueText and applyStyle below return
			// early. The adapter's clearing call therefore only resets the fields.
			AppHelper.runOnUiThread(new DeferredTask(26, this), activity);
		}
		// A null oValue matches none of the instanceof branches, so the stored objects are left as
		// they were.
		if (oValue instanceof ChartSeries) {
			ChartSeries qt = (ChartSeries) oValue;
			if (quote != null) quote = null;
			if (qt != null) quote = qt;
			updateValueText(rowType, quote);
		} else if (oValue instanceof PriceQuote) {
			PriceQuote ba = (PriceQuote) oValue;
			if (account != null) account = null;
			if (ba != null) account = ba;
			String sValue = "";
			if ((rowType != OrderField.None) && (account != null)) {
				// For PriceQuote rows, one ordinal shows quoteName and one shows buying power
				// formatted from ask. A third shows ric, and any other field leaves the value
				// empty.
				switch (rowType.ordinal()) {
					case 679: sValue = account.quoteName; break;
					case 715: sValue = ValueFormatter.format(QuoteField.FormatBuyPower, account.ask); break;
					case 734: sValue = account.ric; break;
					default:  break;
				}
			}
			setValueText(sValue);
		} else if (oValue instanceof TradingAccount) {
			TradingAccount tac = (TradingAccount) oValue;
			if (position != null) position = null;
			if (tac != null) position = tac;
			String sValue = "";
			// Only one field ordinal shows the client name, rendered in the row's current
			// language; every other field clears the value.
			if ((rowType != OrderField.None) && (position != null) && (rowType.ordinal() == 775)) {
				sValue = position.clientName.getText(currency);
			}
			setValueText(sValue);
		} else if (oValue instanceof PriceBar) {
			PriceBar chg = (PriceBar) oValue;
			if (charges != null) charges = null;
			if (chg != null) charges = chg;
			String sValue = "";
			// Only one field ordinal shows the charges, formatted from the PriceBar's low value;
			// other fields clear the value.
			if ((rowType != OrderField.None) && (charges != null) && (rowType.ordinal() == 825)) {
				sValue = ValueFormatter.format(QuoteField.TicketCharges, Double.valueOf(charges.low));
			}
			setValueText(sValue);
		}
		// Restyling runs on every bind, even when oValue matched no branch.
		applyStyle(style);
	}

	/** Value text of a quote row, chosen by the order field's ordinal. */
	public final void updateValueText(OrderField eOrderField, ChartSeries quote2) {

		// bValue is cleared when a nested call has already set the value, so this call must not
		// overwrite it with the empty string.
		boolean bValue = true;
		String sValue = "";

		if ((eOrderField != OrderField.None) && (quote2 != null)) {
			// True only when the settings market is VN; it changes the price and order type
			// branches below.
			boolean winVnStk = (AppSettings.getInstance().marketType == CountryCode.VN);
			switch (eOrderField.ordinal()) {
				case 183: {
					// In VN, an unsupported series makes the price row recurse with
					// OrderField.OrderType and show that text, skipping the outer setValueText.
					// Outside VN, a supported series shows scaledBid, series code "01" shows the
					// market price label, and any other series stays empty. The value layout is
					// applied in every non-VN case.
					boolean bPriced = AppHelper.isSupportedMarket(quote2.seriesCode);
					if (winVnStk) {
						if (!bPriced) {
							// no price: show the order type instead
							updateValueText(OrderField.OrderType, quote2);
							bValue = false;
						} else {
							sValue = ValueFormatter.format(QuoteField.FormatPrice, quote2.scaledBid);
							// applyValueLayout checks for HK, so from this VN branch its compact
							// case never applies: the label gets width 170, left gravity and
							// padding.
							applyValueLayout();
						}
					} else {
						if (bPriced) {
							sValue = ValueFormatter.format(QuoteField.FormatPrice, quote2.scaledBid);
						} else if (quote2.seriesCode.equals("01")) {
							sValue = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
						}
						applyValueLayout();
					}
					break;
				}
				case 485:
					sValue = quote2.symbol;
					break;
				case 494:
					sValue = AppHelper.getStringRes(StringRes.LBL_DISABLE);
					break;
				case 516:
					sValue = quote2.name;
					break;
				case 517: {
					// In VN the text is an order type code built from the series and exchange
					// codes; elsewhere it is looked up through MarketState.
					if (winVnStk) {
						sValue = ValueFormatter.getOrderTypeCode(quote2.seriesCode, quote2.exchangeCode);
					} else {
						sValue = appConfig.getQuoteValue(appState.language, quote2.seriesCode);
					}
					// Layout uses the stored quote, not quote2. It is compact (width resource 65,
					// centred, bordered, no padding) only for an unsupported series in VN;
					// otherwise it gets width 170, left gravity and padding 2.
					if (quote != null) {
						boolean bVn = (AppSettings.getInstance().marketType == CountryCode.VN);
						boolean bCompact = !AppHelper.isSupportedMarket(quote.seriesCode) && bVn;
						if ((TextView) views.d != null) {
							int padding = bCompact ? 0 : AppHelper.getResourceValue(2);
							// 17 = center, 19 = left + vertical center
							int gravity = bCompact ? 17 : 19;
							int background = bCompact ? AppHelper.getThemeResource(ColorRes2.DRAW_BORDER_ORDERTYPE) : 0;
							((RelativeLayout.LayoutParams) ((TextView) views.d).getLayoutParams()).width =
									AppHelper.getResourceValue(bCompact ? 65 : 170);
							((TextView) views.d).setGravity(gravity);
							((TextView) views.d).setPadding(padding, 0, 0, 0);
							((TextView) views.d).setBackgroundResource(background);
						}
					}
					break;
				}
				case 523:
					sValue = ValueFormatter.format(QuoteField.FormatQty, quote2.volume);
					break;
				case 760:
					sValue = ValueFormatter.format(QuoteField.TicketAmount, quote2.value);
					break;
				case 817:
					sValue = ValueFormatter.format(QuoteField.TicketCharges, quote2.total);
					break;
				case 818:
					sValue = ValueFormatter.format(QuoteField.FormatPrice, quote2.high);
					break;
				case 819:
					sValue = ValueFormatter.format(QuoteField.FormatPrice, quote2.low);
					break;
				case 820:
					sValue = ValueFormatter.format(QuoteField.FormatPrice, quote2.scaledBid);
					break;
				case 821:
					sValue = ValueFormatter.format(QuoteField.FormatPrice, quote2.open);
					break;
				case 822:
					sValue = ValueFormatter.format(QuoteField.FormatPrice, quote2.close);
					break;
				case 824:
					sValue = ValueFormatter.format(QuoteField.TicketCharges, quote2.deviation);
					break;
				default:
					break;
			}
			if (bValue) {
				setValueText(sValue);
			}
			return;
		}

		// Reached for OrderField.None or a null quote, clearing the value.
		setValueText("");
	}

	/** Compact, bordered value label for an unpriced quote in the HK market. */
	public final void applyValueLayout() {
		// Uses the stored quote rather than the quote2 being formatted, and does nothing when no
		// ChartSeries has been bound yet.
		if (quote == null) {
			return;
		}
		boolean hk = (AppSettings.getInstance().marketType == CountryCode.HK);
		boolean bCompact = !AppHelper.isSupportedMarket(quote.seriesCode) && hk;
		if ((TextView) views.d != null) {
			int padding = bCompact ? 0 : AppHelper.getResourceValue(2);
			// 17 = center, 19 = left + vertical center
			int gravity = bCompact ? 17 : 19;
			int background = bCompact ? AppHelper.getThemeResource(ColorRes2.DRAW_BORDER_ORDERTYPE) : 0;
			((RelativeLayout.LayoutParams) ((TextView) views.d).getLayoutParams()).width =
					AppHelper.getResourceValue(bCompact ? 100 : 170);
			((TextView) views.d).setGravity(gravity);
			((TextView) views.d).setPadding(padding, 0, 0, 0);
			((TextView) views.d).setBackgroundResource(background);
		}
	}

	/** Apply the row label/value sizes, caption style and background. */
	public final void applyStyle(ThemeColor eStyle) {
		// Highlighted rows get the value style, the header top background and x-large text. Other
		// rows get the default caption style, background 0 and medium text.
		if (!bound) return;
		if (this.style != null) this.style = eStyle;
		CellStyle style = this.highlighted ? CellStyle.StyleVal : CellStyle.StyleDefCap;
		int style2 = this.highlighted ? AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_TOP) : 0;
		// The text size is read on the calling thread; only the view changes are posted to the UI
		// thread.
		Resources res = this.activity.getResources();
		float textSize = res.getDimension(this.highlighted ? DimenRes.fontsize_x_large : DimenRes.fontsize_medium);
		AppHelper.runOnUiThread(new TextStyleUpdater(this, textSize, style, style2), this.activity);
	}

	/** Set the value label on the UI thread. */
	public final void setValueText(String sValue) {
		// A null value or an unbound row is dropped without touching the label.
		if (!bound || (sValue == null)) return;
		AppHelper.runOnUiThread(new FadeInRunnable(this, sValue, 11), this.activity);
	}

}
