package app.ticket2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.support.v4.media.ValueUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.OwnerActionTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.base.AnchoredDialog;
import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.base.ViewUpdateTask;
import app.cell.ContentLoadAction;
import app.datepick.DateListAdapter;
import app.gateway.UiTask;
import app.message2.MarketData;
import app.model.Sample;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.order.model.TrackMetadata;
import app.quote3.Quote2;
import app.res.BaseApplication;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.ImageRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.UiUpdateTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.ui3.InputPadType;
import app.ui3.NumPadListener;
import app.ui3.OrderFieldType;
import app.ui3.TextSelectListener;
import app.ui5.WorkspaceFragment;
import app.util.OrderRequests;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import model.PriceQuote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Equity order ticket: three prices, a quantity and an optional GTD date are edited through a
 * number pad and sent to listener as a TrackMetadata. Which price fields apply depends on the
 * order type.
 */
public class TicketEquityInputView extends EmptyFragment implements DataObserver, TextSelectListener, NumPadListener
{
	public static final int DEFAULT_INDEX = 0;

	public TCUCNumPadView numPadView;
	public WorkspaceFragment listener = null;
	public final AvatarHolder views = new AvatarHolder();

	public Activity activity = null;
	public BaseApplication appContext = null;
	public final AppSettings settings = AppSettings.getInstance();
	public final MarketState orderBook = MarketState.getInstance();

	public final ArrayList<OrderField> exchangeFields = new ArrayList<OrderField>();
	public final ArrayList<OrderField> selectedFields = new ArrayList<OrderField>();
	public final ArrayList<String> priceOptions = new ArrayList<String>();
	public final ArrayList<Date> dateOptions = new ArrayList<Date>();

	public Quote2 product = null;
	public PriceQuote order = null;
	public String productKey = null;

	/**
	 * Prices are kept per unit; tick rounding and submitOrder scale them by product.priceScale and
	 * divide back where needed.
	 */
	public double price1 = Double.NaN;
	public double price2 = Double.NaN;
	public double price3 = Double.NaN;
	public long quantity = 0;
	/**
	 * The lot size, never below 1; quantities step and floor in multiples of it.
	 */
	public long quantityStep = 1;

	public boolean inputEnabled = true;
	public boolean buttonsEnabled = true;

	/**
	 * 0 to 2 select price1 to price3, 3 selects quantity, and 4 means no field is selected.
	 */
	public int selectedIndex = DEFAULT_INDEX;
	public String currency = null;
	public String orderType = null;
	public Date expiryDate = CompatUtils.epochDate();
	public boolean gtdActive = false;

	public String price1Text = null;
	public String price2Text = null;
	public String price3Text = null;
	public String qtyText = null;
	/**
	 * Snapshot of orderType taken when price1 is selected.
	 */
	public String priceTypeCode = null;

	public boolean isSpread = false, isSpecial = false, hasTicketPrice = false;
	/** The contract multiplier the ticket shows (lblVal_Multiplier), 1 when none is shown; the amount uses it. */
	public double contractMultiplier = 1;

	public boolean initialized = false;

	public TicketEquityInputView()
	{
		super();
		resetInputs();
		initExchangeFields();
		// selectedFields holds only MaxQty.
		synchronized (selectedFields)
		{
			if (selectedFields.size() > 0)
				selectedFields.clear();
			selectedFields.add(OrderField.MaxQty);
		}
	}

	/**
	 * Applies an order type and refreshes the inputs
	 * @param code - the order type code to apply
	 * @param forceRefresh - flag indicating if the inputs are refreshed when the code is unchanged
	 */
	public final void applyOrderType(final String code, final boolean forceRefresh)
	{
		if (TextUtils.isEmpty(code)) return;
		// Without forceRefresh, reselecting the current type keeps the typed inputs.
		if (!forceRefresh)
			if ((orderType != null) && (code.equals(orderType)))
				return;
		orderType = code;
		// resetInputs clears currency and quantityStep. refreshOptions replays the exchange fields
		// against the product so they can be set again before the displays below read them.
		resetInputs();
		refreshOptions();
		clearSelection();
		// dateOptions must be rebuilt before updateDateText, updateTickImage and
		// updateNumPadState, which all read its size.
		refreshDates();
		updateDateText();
		updateTickImage();
		updateNumPadState();

		// Inputs open only with a product and a type accepted by isSupportedMarket. Buttons are
		// re-enabled either way, since resetInputs turned them off.
		final boolean anyBackDated = product == null ? false : AppHelper.isSupportedMarket(orderType), enableInputs = (product != null) && anyBackDated;
		setInputEnabled(enableInputs);
		buttonsEnabled = true;
		AppHelper.runOnUiThread(new OwnerActionTask(10, this));

		updatePrice1Display(false);
		updatePrice2Display(false);
		updatePrice3Display(false);
		updateQtyDisplay(false);

		updateQtyLabel(true);
		updatePrice1Label(true);
		updatePrice2Label(true);
		updatePrice3Label(true);
		AppHelper.runOnUiThread(new UiTask(12, this));
	}

	/**
	 * Resets the ticket input fields, including the quantity, price and GTD value.
	 */
	public final void resetInputs()
	{
		price1 = price2 = price3 = 0;
		// Starts with no field selected.
		selectedIndex = 4;
		// Spread and special tickets start at one contract.
		quantity = isSpread || isSpecial ? 1 : 0;
		currency = null;
		quantityStep = 1;
		price1Text = price2Text = price3Text = qtyText = "";
		expiryDate = CompatUtils.epochDate();
		gtdActive = false;
		buttonsEnabled = false;
		AppHelper.runOnUiThread(new OwnerActionTask(10, this));
		setInputEnabled(false);
	}

	public final void commitSelectedField()
	{
		switch (selectedIndex)
		{
			case 0:
				// The order type snapshot taken when price1 was selected becomes the live type
				// again on commit.
				orderType = priceTypeCode;
				// Types rejected by isSupportedMarket carry no price1: it is forced to 0 and its
				// text blanked.
				if (AppHelper.isSupportedMarket(orderType))
					price1 = parsePrice(price1Text, true);
				else price1 = 0;
				price1Text = AppHelper.isSupportedMarket(selectedIndex == 0 ? priceTypeCode : orderType) ? formatPrice(price1) : "";
				updatePrice1Display(false);
				break;
			case 1:
				price2 = parsePrice(price2Text, true);
				price2Text = formatPrice(price2);
				updatePrice2Display(false);
				break;
			case 2:
				price3 = parsePrice(price3Text, true);
				price3Text = formatPrice(price3);
				updatePrice3Display(false);
				break;
			case 3:
				final long roundedQty = DataUtils.toLongOr(0, qtyText, false), divDelta = roundedQty / quantityStep;
				// Quantities of at least one lot are floored to a lot multiple and smaller ones
				// are kept, e.g. with step 100, 250 becomes 200 and 50 stays 50. Unparseable text
				// gives 0.
				quantity = roundedQty < quantityStep ? roundedQty : (divDelta * quantityStep);
				qtyText = formatQty(quantity);
				updateQtyDisplay(false);
				break;
		}
	}

	public final void dismissDialog()
	{
		if ((views.anchoredDialog != null) && (views.anchoredDialog.isShowing()))
			views.anchoredDialog.dismiss();
	}

	/**
	 * Returns a rounded price based on the valid price movements on the exchange
	 * @param currentPrice - the price to be rounded
	 * @param increase - flag indicating if the price is being increased or decreased
	 * @return - the rounded price
	 */
	public final double adjustPrice(final double currentPrice, final boolean increase)
	{
		// Without a product the result is NaN, and the click handlers store that NaN.
		if (product == null) return Double.NaN;
		double price = currentPrice;
		boolean priceValued = false;
		// a zero price starts from the last price or the previous close
		if (price == 0.0)
		{
			final double multiplier = product == null ? 1 : product.priceScale;
			double refPrice = 0.0;
			if ((product != null) && (!Double.isNaN(product.nominal)) && (product.nominal > 0.0f))
				refPrice = product.nominal;
			else if ((product != null) && (!Double.isNaN(product.prevClose)) && (product.prevClose > 0.0f))
				refPrice = product.prevClose;
			// The reference is scaled to match the caller's scaled input, e.g. lastPrice 0.5 with
			// multiplier 100 gives 50, which the caller divides back to 0.5.
			price = multiplier * refPrice;
			priceValued = price > 0.0f;
		}
		// A price seeded from lastPrice or prevClose is returned as is, without tick rounding.
		// Only a non-zero input, or a zero with no positive reference, is ceiled or floored to the
		// tick for currency.
		if (priceValued) return price;
		return increase ? appContext.pageHelper.addTick(currency, price) : appContext.pageHelper.subtractTick(currency, price);
	}

	/**
	 * Performs an action when the user clicks on a quantity button (e.g. up/down button).
	 * @param source - the UI button clicked
	 */
	public final void onQtyButtonClick(final View source)
	{
		if (!buttonsEnabled) return;
		if (!(source instanceof Button)) return;
		final Object o = ((Button) source).getTag();
		final boolean increase = (o != null) && o.equals("1");
		commitSelectedField();
		selectedIndex = 4;
		clearSelection();
		// Unlike commitSelectedField, stepping always lands on a lot multiple, e.g. with step 100,
		// 250 plus one step is 350, floored to 300; 50 minus one step drops below zero and is
		// clamped to 0.
		quantity = increase ? (quantity + quantityStep) : (quantity - quantityStep);
		if (quantity < 0L)
			quantity = 0L;
		else
		{
			final long divDelta = quantity / quantityStep;
			quantity = (divDelta * quantityStep);
		}
		updateQtyDisplay(true);
		updateQtyLabel(true);
	}

	/**
	 * Populates the dates with the valid GTD dates for the current order type.
	 */
	public final void refreshDates()
	{
		synchronized (dateOptions)
		{
			if (dateOptions.size() > 0)
				dateOptions.clear();
			final MarketCode market = product != null ? AppHelper.getMarket(product.ric) : MarketCode.None;
			final MarketData group = orderBook.getExchangeGroup(market, false);
			// Dates are offered only when the market group allows GTD for this type and lists GTD
			// dates. With GTD off, the single date from CompatUtils.epochDate() is offered instead of the list.
			if (group != null)
				if (!TextUtils.isEmpty(orderType) && group.allowGtdOrderTypes.contains(orderType))
					if ((group.gtds != null) && (group.gtds.size() > 0))
						if (gtdActive) dateOptions.addAll(group.gtds);
						else dateOptions.add(CompatUtils.epochDate());
		}
		// An expiry not among the options moves to the first option, or to CompatUtils.epochDate() when there are
		// none.
		if (CompatUtils.isNullOrEpoch(expiryDate) || (!dateOptions.contains(expiryDate)))
			expiryDate = dateOptions.size() > 0 ? dateOptions.get(0) : CompatUtils.epochDate();
	}

	/**
	 * Populates the list of order types available for the product.
	 */
	public final void refreshFieldList()
	{
		synchronized (priceOptions)
		{
			if (priceOptions.size() > 0)
				priceOptions.clear();
			final MarketCode market = product != null ? AppHelper.getMarket(product.ric) : MarketCode.None;
			// Local products list their exchange group's types, spreads and special products a
			// fixed stock group's, derivatives only "012", and everything else only "04".
			if (market.equals(MarketCode.Local))
			{
				final MarketData group = orderBook.getExchangeGroup(MarketCode.Local, false);
				if ((group != null) && (group.orderTypes.size() > 0))
					priceOptions.addAll(group.orderTypes);
			}
			else if (isSpread || isSpecial)
			{
				final MarketData group = orderBook.findStockGroup(isSpecial ? "SI_G2SOF" : "SI_G2FF");
				if ((group != null) && (group.orderTypes.size() > 0))
					priceOptions.addAll(group.orderTypes);
			}
			else if ((product != null) && (AppHelper.isDerivative(product.ric)))
				priceOptions.add("012");
			else priceOptions.add("04");
		}

		// get order type
		String orderType = !TextUtils.isEmpty(orderBook.currOrderType) ? orderBook.currOrderType : this.orderType;
		// A type held in orderBook.currOrderType wins over this view's own. If it is not offered
		// for this product, it is replaced by ValueUtils.firstOrNull(priceOptions).
		if ((priceOptions.size() > 0) && (orderType != null) && (!priceOptions.contains(orderType)))
			orderType = (String) ValueUtils.firstOrNull(priceOptions);

		// format items with type names
		final ArrayList<String> labelList = new ArrayList<String>();
		for (final String item : priceOptions)
		{
			final String typeName = isSpread || isSpecial ? ValueFormatter.getTradeTypeLabel(item) : orderBook.getQuoteValue(settings.language, item);
			// Types without a name are labelled with LBL_OT_LO.
			labelList.add(!TextUtils.isEmpty(typeName) ? typeName : AppHelper.getStringRes(StringRes.LBL_OT_LO));
		}

		// update UI and re-apply
		AppHelper.runOnUiThread(new ContentLoadAction(this, labelList, 4));
		updateNumPadState();
		// Forced, so the inputs reset even when the type did not change.
		applyOrderType(orderType, true);
	}

	/**
	 * Sets the product of the ticket and registers for its updates.
	 */
	public final void setProduct(final Quote2 product, final String productRic)
	{
		productKey = productRic;
		resetInputs();
		// The old product is unregistered before being replaced so its updates stop reaching this
		// view.
		final ObserverRegistry oldProduct = this.product;
		if (oldProduct != null)
		{
			oldProduct.unregister(this);
			this.product = null;
		}
		if (product != null)
		{
			this.product = product;
			// exchangeFields is rebuilt before addObservers because that list decides which fields
			// are observed.
			initExchangeFields();
			buttonsEnabled = true;
			AppHelper.runOnUiThread(new OwnerActionTask(10, this));
			setInputEnabled(true);
			this.product.addObservers(this, exchangeFields);
		}
		// refreshFieldList ends in a forced applyOrderType, which resets the inputs once more for
		// the new product.
		refreshFieldList();
		refreshDates();
		updateDateText();
		refreshOptions();
	}

	/**
	 * Relays submission of an order
	 */
	public final void submitOrder(final boolean clickSuccess)
	{
		//check if we can go ahead with the order
		if (product == null) return;

		// verify inputs
		final boolean reqPrice2 = isTriggerOrder() || isStopLoss(), reqPrice3 = isStopLoss();
		// price1 is required only when the effective type passes isSupportedMarket. While price1
		// is being edited, the snapshot in priceTypeCode decides instead of orderType.
		final boolean price1OK = !(AppHelper.isSupportedMarket(selectedIndex == 0 ? priceTypeCode : orderType) && ((Double.isNaN(price1)) || (price1 <= 0)));
		final boolean price2OK = !(reqPrice2 && ((Double.isNaN(price2)) || (price2 <= 0)));
		final boolean price3OK = !(reqPrice3 && ((Double.isNaN(price3)) || (price3 <= 0)));
		final boolean qtyOK = !(quantity <= 0);

		// check for empty fields
		updatePrice1Label(price1OK);
		updatePrice2Label(price2OK);
		updatePrice3Label(price3OK);
		updateQtyLabel(qtyOK);

		// Every label was refreshed before this check, so all missing fields are flagged at once,
		// not just the first.
		final boolean success = (price1OK) && (price2OK) && (price3OK) && (qtyOK);
		// On success a TrackMetadata is built and passed to listener, which must implement
		// TicketOrderListener or the cast throws ClassCastException; with a null listener nothing
		// is sent.
		if (success)
		{
			final Date expiryDate = !CompatUtils.isNullOrEpoch(this.expiryDate) ? this.expiryDate : null;
			final MarketData orderGroup = orderBook.findStockGroup("SI_G2Trade");
			final double multiplier = product != null ? product.priceScale : 1;
			// The per-unit prices are scaled up for the order, e.g. price1 1.25 with multiplier
			// 100 is sent as 125.
			final double price1 = this.price1 * multiplier, price2 = this.price2 * multiplier, price3 = this.price3 * multiplier;

			// build the order data
			final TrackMetadata trackMD = new TrackMetadata(productKey);
			trackMD.title = OrderRequests.marketCodeOf(settings.marketType);
			trackMD.mode = product != null ? product.market : MarketCode.None;
			trackMD.album = product != null ? product.tradeExchangeRaw : "";
			trackMD.rating = product != null ? product.exchange : 0;

			trackMD.composer = orderType;
			trackMD.comment = product != null ? product.tradeCurrency : "";
			trackMD.enabled = clickSuccess;
			trackMD.addedDate = expiryDate;
			trackMD.hasAudio = !CompatUtils.isNullOrEpoch(expiryDate);
			if (orderGroup != null)
				trackMD.trackNumber = orderGroup.version;
			// latitude is NaN only for a stop-loss order; every other type, including market
			// types, carries price1.
			trackMD.latitude = (isTriggerOrder()) || (!isStopLoss()) ? price1 : Double.NaN;
			trackMD.longitude = isTriggerOrder() ? price1 : Double.NaN;
			trackMD.altitude = isTriggerOrder() ? price2 : Double.NaN;
			trackMD.speed = isStopLoss() ? price1 : Double.NaN;
			trackMD.bearing = isStopLoss() ? price2 : Double.NaN;
			trackMD.accuracy = isStopLoss() ? price3 : Double.NaN;
			// For a trigger order the first two slots both hold price1, since latitude equals
			// price1 there. With %g each value gets six significant digits, so 10.5 is written as
			// 10.5000.
			trackMD.source = isTriggerOrder() ? String.format(Locale.US, "%g^%g^%g", trackMD.latitude, price1, price2) : isStopLoss() ? String.format(Locale.US, "%g^%g^%g", price1, price2, price3) : "";
			trackMD.timestamp = quantity;

			// raise event
			if (listener != null)
				((LayoutCallback) listener).onItemClicked(trackMD);
		}
	}

	/**
	 * Handles a change of a product field
	 * @param field - the field that was updated
	 * @param product - the product that was updated
	 */
	public final void handleEvent(final OrderField field, final Quote2 product)
	{
		if (product == null) return;
		if (field.equals(OrderField.None)) return;
		String priceStr;

		// The cases match OrderField ordinals as literal numbers, so inserting or reordering
		// OrderField constants changes which case a field reaches.
		switch (field.ordinal())
		{
			case 181:
			{
				Sample sampleValue = null;
				if (isSpread)
				{
					if (orderBook.productAliases.containsKey(product.ric))
						sampleValue = orderBook.productAliases.get(product.ric);
				}
				else if (isSpecial && orderBook.productCfgMap.containsKey(product.ric))
					sampleValue = orderBook.productCfgMap.get(product.ric);
				// The ticket price comes from productAliases for spreads and from productCfgMap
				// for special products, and counts only when positive.
				hasTicketPrice = (sampleValue != null) && (!Double.isNaN(sampleValue.high.doubleValue())) && (sampleValue.high > 0.0);
				contractMultiplier = hasTicketPrice ? sampleValue.high : 1;
				priceStr = hasTicketPrice ? ValueFormatter.format(QuoteField.TicketPrice, sampleValue.high) : "";
				setText(views.lblValMultiplier, priceStr);
				updateNumPadState();
				break;
			}
			case 216:
			case 384:
			{
				// displayPrice wins. spreadCode (FID 153, the spread table's key) is used only when it is not Integer.MIN_VALUE;
				// otherwise currency keeps its last value.
				if (!TextUtils.isEmpty(product.tradeSpreadCode))
					currency = product.tradeSpreadCode;
				else if (product.spreadCode != Integer.MIN_VALUE)
					currency = String.format(Locale.US, "%d", product.spreadCode);
				final double multiplier = product.priceScale;
				// Stored prices are re-rounded to the tick of the new currency at contract scale,
				// e.g. with multiplier 10, price1 1.234 becomes 12.34, is rounded to the tick,
				// then divided by 10.
				price1 = appContext.pageHelper.roundToTick(currency, price1 * multiplier) / multiplier;
				price2 = appContext.pageHelper.roundToTick(currency, price2 * multiplier) / multiplier;
				price3 = appContext.pageHelper.roundToTick(currency, price3 * multiplier) / multiplier;
				updatePrice1Display(true);
				updatePrice2Display(true);
				updatePrice3Display(true);
				break;
			}
			case 385:
				// The remarks text fills the currency label, or "-" when empty.
				priceStr = !TextUtils.isEmpty(product.tradeCurrency) ? product.tradeCurrency : "-";
				setText(views.lblValCurrency, priceStr);
				break;
			case 386:
				// A non-positive lot size falls back to 1, which keeps the divisions by
				// quantityStep away from zero.
				quantityStep = product.lotSize <= 0 ? 1 : product.lotSize;
				updateQtyDisplay(true);
				break;
		}
	}

	/**
	 * Updates the max. quantity label
	 * @param field - the field that was updated
	 * @param order - the order that was updated
	 */
	public final void updateMaxQty(final OrderField field, final PriceQuote order)
	{
		if (order == null) return;
		if (field.equals(OrderField.None)) return;

		// Same ordinal rule: only the field whose ordinal is 828 updates the max quantity label.
		if (field.ordinal() == 828)
		{
			final String hint = String.format(Locale.US, "%s%s", ValueFormatter.format(QuoteField.FormatQty, Long.valueOf((long) order.volume)), AppHelper.getStringRes(StringRes.LBL_QTY_S));
			setText(views.lblValMaxQty, hint);
		}
	}

	/**
	 * Updates the date label to show the selected GTD date to the user.
	 */
	public final void updateDateText()
	{
		final boolean showDateDrop = dateOptions.size() == 0;
		final String dateValue = !CompatUtils.isNullOrEpoch(expiryDate) ? ValueFormatter.formatDate(QuoteField.Date, expiryDate) : "";
		setText(views.lblValGtd, dateValue);
		AppHelper.runOnUiThread(new app.widget.ViewUpdateTask(this, showDateDrop, 2));
	}

	/**
	 * Updates the amount label from the price, multiplier and quantity.
	 */
	public final void updateAmount()
	{
		final double multiplier = contractMultiplier;
		// The amount is price1 × multiplier × quantity, e.g. 1.25 × 100 × 3 = 375.
		final double value = price1 * multiplier * quantity;
		final String amtText = ValueFormatter.format(QuoteField.TicketAmount, value);
		setText(views.lblValAmount, amtText);
	}

	/**
	 * Populates the price based on the price type selected
	 * which could be market, stop or limit price text.
	 */
	public final void updatePrice1Display(final boolean showAll)
	{
		final boolean disablePrice1 = !AppHelper.isSupportedMarket(selectedIndex == 0 ? priceTypeCode : orderType);
		final double displayedPrice1 = Double.isNaN(price1) || (price1 <= 0) ? 0 : price1;
		// For types rejected by isSupportedMarket the price shows a blank and the market-price
		// label appears. While price1 is being edited, the typed text is shown; otherwise the
		// committed value is.
		final String priceText1 = displayedPrice1 <= 0 ? "" : ValueFormatter.format(QuoteField.TicketPrice, displayedPrice1), placeholderStr = !TextUtils.isEmpty(priceText1) ? formatPriceText(priceText1) : "", formatText = formatPriceText(price1Text), trigger1Text = AppHelper.isSupportedMarket(selectedIndex == 0 ? priceTypeCode : orderType) ? "" : AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
		final boolean showSpecialPrice1 = (disablePrice1) && (!TextUtils.isEmpty(trigger1Text));
		AppHelper.runOnUiThread(new app.quote4.VisibilityUpdater(this, showSpecialPrice1, 2));
		setText(views.lblValSpecialPrice1, trigger1Text);
		final String finalText;
		if (disablePrice1)
			finalText = " ";
		else if ((showAll) && (selectedIndex == 0))
			finalText = formatText;
		else finalText = placeholderStr;
		setText(views.lblValPrice1, finalText);
		// The amount depends on price1, so it is refreshed with every price1 display.
		updateAmount();
		if (listener instanceof EquityTicketFragment)
			((EquityTicketFragment) listener).requestMaxQty(false); // Max Buy Qty at a new stock or price
	}

	/**
	 * Populates the price based on the price type selected
	 * which could be trigger or stop price text.
	 */
	public final void updatePrice2Display(final boolean showAll)
	{
		final double price2Cpy = Double.isNaN(price2) || (price2 <= 0) ? 0 : price2;
		final String priceText2 = price2Cpy <= 0 ? "" : ValueFormatter.format(QuoteField.TicketPrice, price2Cpy), placeholderStr = !TextUtils.isEmpty(priceText2) ? formatPriceText(priceText2) : "", formatText = formatPriceText(price2Text);
		final String finalText;
		if ((showAll) && (selectedIndex == 1))
			finalText = formatText;
		else finalText = placeholderStr;
		setText(views.lblValPrice2, finalText);
	}

	/**
	 * Populates the price based on the price type selected
	 * which could be lower limit price text.
	 */
	public final void updatePrice3Display(final boolean showAll)
	{
		final double price3Cpy = Double.isNaN(price3) || (price3 <= 0) ? 0 : price3;
		final String priceText3 = price3Cpy <= 0 ? "" : ValueFormatter.format(QuoteField.TicketPrice, price3Cpy), placeholderStr = !TextUtils.isEmpty(priceText3) ? formatPriceText(priceText3) : "", formatText = formatPriceText(price3Text);
		final String finalText;
		if ((showAll) && (selectedIndex == 2))
			finalText = formatText;
		else finalText = placeholderStr;
		setText(views.lblValPrice3, finalText);
	}

	/**
	 * Method to be invoked to update the displayed quantity
	 */
	public final void updateQtyDisplay(final boolean showAll)
	{
		final String qtyText, multipleText;
		if (quantity > 0)
		{
			if ((quantityStep > 0) && (quantity > 0))
			{
				final long multipleQty = quantity / quantityStep;
				multipleText = String.format(Locale.US, "(%s)", ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(multipleQty)));
			}
			else multipleText = "";
			qtyText = ValueFormatter.format(QuoteField.FormatQty, quantity);
		}
		else qtyText = multipleText = "";
		final String displayText;
		// While quantity is edited, the typed text is shown parsed to a whole number; 0 or less
		// shows empty.
		if ((showAll) && (selectedIndex == 3))
		{
			final long roundedQty = DataUtils.toLongOr(0, this.qtyText, false);
			displayText = roundedQty > 0 ? ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(roundedQty)) : "";
		}
		else displayText = qtyText;
		setText(views.lblValQty, displayText);
		updateAmount();
	}

	/**
	 * Returns the price text with its integer part formatted
	 * @param priceText - the price text to check
	 * @return - formatted price text
	 */
	public final String formatPriceText(final String priceText)
	{
		String formatText = priceText;
		if (formatText != null)
		{
			// split drops trailing empty strings, so "1234." yields one part. checkText then keeps
			// the dot, fails the check below and is returned unchanged, letting a trailing decimal
			// point survive typing.
			final String[] parts = formatText.split("\\.");
			final String checkText = parts.length > 1 ? String.format(Locale.US, "%s", parts[0]) : formatText;
			final double value = parsePrice(checkText, false);
			final boolean isValid = !(Double.isNaN(value) || (value <= 0) || (checkText.endsWith(".")));
			// Only the integer part is reformatted and the decimals are kept as typed, e.g.
			// "1234.50" keeps "50" after the formatted 1234. A zero integer part, as in "0.5",
			// fails the value check and is returned as typed.
			if (isValid)
				formatText = parts.length > 1 ? String.format(Locale.US, "%s.%s", ValueFormatter.format(QuoteField.AmountRAW, Double.valueOf(value)), parts[1]) : ValueFormatter.format(QuoteField.AmountRAW, value);
		}
		return formatText == null ? "" : formatText;
	}

	/**
	 * Returns the amount representing the input price value
	 * @param priceText - the price text to parse
	 * @param adjust - flag indicating if price adjustment is needed
	 * @return - the rounded amount
	 */
	public final double parsePrice(final String priceText, final boolean adjust)
	{
		final double multiplier = product != null ? product.priceScale : 1;
		final double price = DataUtils.toDoubleOr(0, priceText, true);
		// Unparseable text gives 0. With adjust the price is rounded at contract scale, e.g. with
		// multiplier 100, "1.234" becomes 123.4, is rounded to the tick, then divided by 100.
		return !adjust ? price : ((appContext.pageHelper.roundToTick(currency, price * multiplier) / multiplier));
	}

	/**
	 * Returns the formatted text of a price
	 * @param price - the price to be formatted
	 * @return - the price text
	 */
	public final String formatPrice(final double price)
	{
		// NaN and non-positive prices format as empty, so the field shows blank.
		return Double.isNaN(price) || (price <= 0) ? "" : ValueFormatter.format(QuoteField.TicketPrice, Double.valueOf(price));
	}

	/**
	 * Returns the text of an input quantity
	 * @param quantity - the quantity to be formatted
	 * @return - the quantity text
	 */
	public final String formatQty(final long quantity)
	{
		// Zero and negative quantities format as empty.
		return quantity <= 0 ? "" : String.format(Locale.US, "%d", quantity);
	}

	/**
	 * Returns a boolean result indicating whether order type is a stop loss or not
	 * @return - the 'is stoploss' boolean result
	 */
	public final boolean isStopLoss()
	{
		return TextUtils.isEmpty(orderType) ? false : orderType.equals("211");
	}

	/**
	 * Returns a boolean result indicating whether order type is a trigger or not
	 * @return - the 'is trigger order' boolean result
	 */
	public final boolean isTriggerOrder()
	{
		return TextUtils.isEmpty(orderType) ? false : orderType.equals("212");
	}

	// handles input from the number pad and moves to the next field
	public final void processInput(final String input, final Boolean doneInput)
	{
		int newIndex = 4;
		switch (selectedIndex)
		{
			// Fields advance price1, price2 (trigger or stop loss), price3 (stop loss only),
			// quantity, then none; the next field's text is seeded from its committed value.
			case 0:
				price1Text = input;
				if ((isTriggerOrder()) || (isStopLoss()))
				{
					price2Text = formatPrice(price2);
					newIndex = 1;
				}
				else
				{
					qtyText = formatQty(quantity);
					newIndex = 3;
				}
				break;
			case 1:
				price2Text = input;
				if (isStopLoss())
				{
					price3Text = formatPrice(price3);
					newIndex = 2;
				}
				else
				{
					qtyText = formatQty(quantity);
					newIndex = 3;
				}
				break;
			case 2:
				price3Text = input;
				qtyText = formatQty(quantity);
				newIndex = 3;
				break;
			case 3:
				qtyText = input;
				newIndex = 4;
				break;
		}
		// The pad hides when the entry is not final or the last field was reached; a final entry
		// on a price field keeps it open for the next field.
		if ((!doneInput) || (newIndex == 4))
			numPadView.hidePad();
		// With nothing selected, newIndex is also 4, so nothing is committed.
		if (selectedIndex != newIndex)
		{
			// The old field must be committed before selectedIndex moves, since
			// commitSelectedField reads selectedIndex.
			commitSelectedField();
			// Only a final entry advances to the next field; otherwise nothing stays selected.
			selectedIndex = doneInput ? newIndex : 4;
			clearSelection();
			if (doneInput) syncNumPadMode();
		}
	}

	/**
	 * Performs an action when the user clicks on a Price button (e.g. up/down button).
	 * @param source - the UI button clicked
	 */
	public final void onPrice1Click(final View source)
	{
		if (!inputEnabled) return;
		if (!(source instanceof Button)) return;
		final Object o = ((Button) source).getTag();
		final boolean increase = (o != null) && o.equals("1");
		commitSelectedField();
		selectedIndex = 4;
		clearSelection();
		final double multiplier = product == null ? 1 : product.priceScale;
		// adjustPrice works at contract scale, so price1 is multiplied before and divided after,
		// e.g. with multiplier 10, 1.23 becomes 12.3, is moved to the tick, and is divided back.
		price1 = adjustPrice(price1 * multiplier, increase) / multiplier;
		updatePrice1Display(true);
		updatePrice1Label(true);
	}

	/**
	 * Updates the price button label
	 * @param priceValid flag indicating whether price is valid or not
	 */
	public final void updatePrice1Label(final boolean priceValid)
	{
		String captionText = AppHelper.getStringRes(StringRes.LBL_PRICE);
		if (isTriggerOrder())
			captionText = AppHelper.getStringRes(StringRes.LBL_TRIGGER_PRICE);
		else if (isStopLoss())
			captionText = AppHelper.getStringRes(StringRes.LBL_STOP_GAIN);
		setText(views.lblCapPrice1, captionText);
		setButtonState(views.btnPrice1, priceValid);
	}

	/**
	 * Performs an action when the user clicks on a Stop Loss button.
	 * @param source - the UI button clicked
	 */
	public final void onPrice2Click(final View source)
	{
		if (!inputEnabled) return;
		if (!(source instanceof Button)) return;
		final Object o = ((Button) source).getTag();
		final boolean increase = (o != null) && o.equals("1");
		commitSelectedField();
		selectedIndex = 4;
		clearSelection();
		final double multiplier = product == null ? 1 : product.priceScale;
		// On a trigger order, the first tap on an empty price2 copies price1 instead of stepping
		// from zero.
		price2 = isTriggerOrder() && (price2 <= 0) ? price1 : adjustPrice(price2 * multiplier, increase) / multiplier;
		updatePrice2Display(true);
		updatePrice2Label(true);
	}

	/**
	 * Updates the Stop Loss button label
	 * @param priceValid flag indicating whether price is valid or not
	 */
	public final void updatePrice2Label(final boolean priceValid)
	{
		String captionText = isTriggerOrder() ? AppHelper.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT) : !isStopLoss() ? "" : AppHelper.getStringRes(StringRes.LBL_STOP_LOSS);
		setText(views.lblCapPrice2, captionText);
		setButtonState(views.btnPrice2, priceValid);
	}

	/**
	 * Performs an action when the user clicks on an Lower Limit button.
	 * @param source - the UI button clicked
	 */
	public final void onPrice3Click(final View source)
	{
		if (!inputEnabled) return;
		if (!(source instanceof Button)) return;
		final Object o = ((Button) source).getTag();
		boolean increase = (o != null) && o.equals("1");
		commitSelectedField();
		selectedIndex = 4;
		clearSelection();
		final double multiplier = product == null ? 1 : product.priceScale;
		price3 = isTriggerOrder() && (price3 <= 0) ? price1 : adjustPrice(price3 * multiplier, increase) / multiplier;
		updatePrice3Display(true);
		updatePrice3Label(true);
	}

	/**
	 * Updates the Lower Limit button label
	 * @param priceValid flag indicating whether price is valid or not
	 */
	public final void updatePrice3Label(final boolean priceValid)
	{
		String captionText = !isStopLoss() ? "" : AppHelper.getStringRes(StringRes.LBL_LOWER_LIMIT);
		setText(views.lblCapPrice3, captionText);
		setButtonState(views.btnPrice3, priceValid);
	}

	/** Updates the validity (GTD) caption; a valid selection also refreshes the date shown. */
	public final void updateGtdLabel(final boolean valid)
	{
		setText(views.lblCapGtd, AppHelper.getStringRes(StringRes.LBL_VALIDITY));
		if (valid) updateDateText();
	}

	/**
	 * Updates the Quantity button label
	 * @param priceValid flag indicating whether price is valid or not
	 */
	public final void updateQtyLabel(final boolean priceValid)
	{
		String captionText = AppHelper.getStringRes(!isSpread && !isSpecial ? StringRes.LBL_QTY : StringRes.LBL_NUM_OF_CONTRACT);
		setText(views.lblCapQty, captionText);
		setButtonState(views.btnQty, priceValid);
	}

	/**
	 * Sets the input buttons enabled state
	 * @param isEnabled - flag indicating whether they are enabled
	 */
	public final void setInputEnabled(final boolean isEnabled)
	{
		inputEnabled = isEnabled;
		// price2 buttons open only for trigger and stop-loss orders, price3 only for stop loss;
		// orderType must already be set when this runs.
		final boolean enablePrice2 = isEnabled && (isTriggerOrder() || isStopLoss()), enablePrice3 = inputEnabled && (isStopLoss());
		AppHelper.runOnUiThread(new SetButtonsEnabledRunnable(this, isEnabled, enablePrice2, enablePrice3));
	}

	/**
	 * Sets an input price to all price fields
	 * @param price - the price to set
	 * @param refresh - unused flag
	 */
	public final void setPrice(final double price, final boolean refresh)
	{
		// A pending edit is committed first so its text cannot later overwrite the price set here.
		if ((selectedIndex == 0) || (selectedIndex == 1) || (selectedIndex == 2) || (selectedIndex == 3))
			commitSelectedField();
		final double multiplier = product != null ? product.priceScale : 1;
		// NaN leaves all prices untouched but still refreshes labels and displays.
		if (!Double.isNaN(price))
		{
			// One tick-rounded value goes into all three prices.
			final double roundedPrice = appContext.pageHelper.roundToTick(currency, price * multiplier) / multiplier;
			price1 = roundedPrice;
			price2 = roundedPrice;
			price3 = roundedPrice;
		}
		updateQtyLabel(true);
		updatePrice1Label(true);
		updatePrice2Label(true);
		updatePrice3Label(true);
		updatePrice1Display(true);
		updatePrice2Display(true);
		updatePrice3Display(true);
		updateQtyDisplay(true);
	}

	// sets the active state of the numpadview
	public final void setNumPadActive(final boolean activate)
	{
		if (numPadView == null) return;
		// Only the plain number pad is offered. The listener is cleared on hide so later pad input
		// no longer reaches this view.
		if (activate)
		{
			numPadView.listener = this;
			numPadView.setAvailableModes(new ArrayList<InputPadType>(Arrays.asList(new InputPadType[] {InputPadType.NumPad})));
			numPadView.showPad();
		}
		else
		{
			numPadView.hidePad();
			numPadView.listener = null;
		}
	}

	/**
	 * Sets the number pad mode and text for the selected field
	 */
	public final void syncNumPadMode()
	{
		// With no field selected the pad falls back to PIN mode with empty text.
		OrderFieldType mode = OrderFieldType.PIN;
		String numberStr = "";
		switch (selectedIndex)
		{
			case 0:
				mode = OrderFieldType.Price;
				numberStr = price1Text;
				updatePrice1Display(true);
				break;
			case 1:
				mode = OrderFieldType.Price;
				numberStr = price2Text;
				updatePrice2Display(true);
				break;
			case 2:
				mode = OrderFieldType.Price;
				numberStr = price3Text;
				updatePrice3Display(true);
				break;
			case 3:
				mode = OrderFieldType.Qty;
				numberStr = qtyText;
				updateQtyDisplay(true);
				break;
		}
		if (numPadView != null)
		{
			numPadView.setMode(mode);
			// Input is capped at 12 characters.
			numPadView.setMaxChar(12);
			numPadView.setInputText(numberStr);
		}
	}

	/**
	 * Updates the layout of the number pad
	 */
	public final void updateNumPadState()
	{
		final boolean reqPrice2 = isTriggerOrder() || isStopLoss(), reqPrice3 = isStopLoss();
		final boolean noDates = dateOptions.size() == 0;
		AppHelper.runOnUiThread(new LayoutStackRunnable(this, noDates, reqPrice2, reqPrice3, this));
	}

	/**
	 * Initialize exchange specific fields
	 */
	public final void initExchangeFields()
	{
		synchronized (exchangeFields)
		{
			// Cleared first so repeated calls add no duplicates. The same list is what the product
			// is observed for and what refreshOptions replays.
			if (exchangeFields.size() > 0)
				exchangeFields.clear();
			exchangeFields.add(OrderField.Exchange);
			exchangeFields.add(OrderField.TradeExchange);
			exchangeFields.add(OrderField.SpreadCode);
			exchangeFields.add(OrderField.TradeLotSize);
			exchangeFields.add(OrderField.TradeSpreadCode);
			exchangeFields.add(OrderField.TradeCurrency);
			exchangeFields.add(OrderField.Symbol);
		}
	}

	@Override
	public final void onQueryResult(final String code, final MarketCode market)
	{
	}

	/**
	 * Updates the GTD tick image
	 */
	public final void updateTickImage()
	{
		final boolean noDates = dateOptions.size() == 0;
		final int imageRes = AppHelper.getThemeResource(gtdActive ? ImageRes.IMG_BTN_CLICK_SQUARE_TICK : ImageRes.IMG_BTN_CLICK_SQUARE);
		AppHelper.runOnUiThread(new app.base.ViewActionTask(this, imageRes, noDates, 2));
	}

	@Override
	public final void onMessage(final String text)
	{
		// The text goes to the selected field, to every price field after it, and always to
		// quantity; with no field selected nothing changes.
		switch (selectedIndex)
		{
			case 0:
				priceTypeCode = orderType;
				price1Text = text;
				updatePrice1Display(true);
				price2Text = text;
				updatePrice2Display(true);
				price3Text = text;
				updatePrice3Display(true);
				break;
			case 1:
				price2Text = text;
				updatePrice2Display(true);
				price3Text = text;
				updatePrice3Display(true);
				break;
			case 2:
				price3Text = text;
				updatePrice3Display(true);
				break;
			case 3:
				break;
			default:
				return;
		}
		qtyText = text;
		updateQtyDisplay(true);
	}

	@Override
	public final void onAttach(final Context context)
	{
		super.onAttach(context);
		// appContext is set only when attached to an Activity; the tick rounding and onViewCreated
		// use its pageHelper and displayHelper.
		if (context instanceof Activity)
			appContext = (BaseApplication)
				(activity = (Activity) context).getApplicationContext();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(LayoutRes.ticket_equity_input_view_ctrl, container, false);
		views.rootView = (ViewGroup) view;
		views.containerExtra = (RelativeLayout) view.findViewById(IdRes.container_Extra);
		views.containerPriceInput1 = (RelativeLayout) view.findViewById(IdRes.container_PriceInput1);
		views.containerPriceInput2 = (RelativeLayout) view.findViewById(IdRes.container_PriceInput2);
		views.containerPriceInput3 = (RelativeLayout) view.findViewById(IdRes.container_PriceInput3);
		views.containerQty = (RelativeLayout) view.findViewById(IdRes.container_Qty);
		views.containerAmount = (RelativeLayout) view.findViewById(IdRes.container_Amount);
		views.containerMultiplier = (RelativeLayout) view.findViewById(IdRes.container_Multiplier);
		views.containerGtd = (RelativeLayout) view.findViewById(IdRes.viewGTD);
		views.imgSeparator = (ImageView) view.findViewById(IdRes.imgView_imgSep);
		views.imgDownArrow = (ImageView) view.findViewById(IdRes.imgDownArrow);
		views.btnBuy = (Button) view.findViewById(IdRes.btn_Buy);
		views.btnSell = (Button) view.findViewById(IdRes.btn_Sell);
		views.btnPriceUp1 = (Button) view.findViewById(IdRes.btn_PriceUp_1);
		views.btnPriceDown1 = (Button) view.findViewById(IdRes.btn_PriceDw_1);
		views.btnPrice1 = (Button) view.findViewById(IdRes.btn_Price1);
		views.lblCapPrice1 = (TextView) view.findViewById(IdRes.lblCap_Price1);
		views.lblValPrice1 = (TextView) view.findViewById(IdRes.lblVal_Price1);
		views.lblValSpecialPrice1 = (TextView) view.findViewById(IdRes.lblVal_SpecialPrice1);
		views.btnPriceUp2 = (Button) view.findViewById(IdRes.btn_PriceUp_2);
		views.btnPriceDown2 = (Button) view.findViewById(IdRes.btn_PriceDw_2);
		views.btnPrice2 = (Button) view.findViewById(IdRes.btn_Price2);
		views.lblCapPrice2 = (TextView) view.findViewById(IdRes.lblCap_Price2);
		views.lblValPrice2 = (TextView) view.findViewById(IdRes.lblVal_Price2);
		views.btnPriceUp3 = (Button) view.findViewById(IdRes.btn_PriceUp_3);
		views.btnPriceDown3 = (Button) view.findViewById(IdRes.btn_PriceDw_3);
		views.btnPrice3 = (Button) view.findViewById(IdRes.btn_Price3);
		views.lblCapPrice3 = (TextView) view.findViewById(IdRes.lblCap_Price3);
		views.lblValPrice3 = (TextView) view.findViewById(IdRes.lblVal_Price3);
		views.btnQtyUp = (Button) view.findViewById(IdRes.btn_QtyUp);
		views.btnQtyDown = (Button) view.findViewById(IdRes.btn_QtyDw);
		views.btnQty = (Button) view.findViewById(IdRes.btn_Qty);
		views.lblCapQty = (TextView) view.findViewById(IdRes.lblCap_Qty);
		views.lblValQty = (TextView) view.findViewById(IdRes.lblVal_Qty);
		views.lblCapMaxQty = (TextView) view.findViewById(IdRes.lblCap_MaxQty);
		views.lblCapAmount = (TextView) view.findViewById(IdRes.lblCap_Amount);
		views.lblValCurrency = (TextView) view.findViewById(IdRes.lblVal_Currency);
		views.lblValMaxQty = (TextView) view.findViewById(IdRes.lblVal_MaxQty);
		views.lblValAmount = (TextView) view.findViewById(IdRes.lblVal_Amount);
		views.lblCapMultiplier = (TextView) view.findViewById(IdRes.lblCap_Multiplier);
		views.lblValMultiplier = (TextView) view.findViewById(IdRes.lblVal_Multiplier);
		views.lblCapGtd = (TextView) view.findViewById(IdRes.lblCap_GTD);
		views.lblValGtd = (TextView) view.findViewById(IdRes.lblVal_GTD);
		views.btnGtd = (CustImageButton) view.findViewById(IdRes.btn_GTD);
		views.viewSelect = (UCTextSelectView) view.findViewById(IdRes.viewSelect);
		return view;
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onDestroyView()
	{
		// The dialog is dismissed before its reference is dropped, and the pad's listener is
		// cleared so it no longer calls into this view.
		dismissDialog();
		if (views.dateListAdapter != null)
			views.dateListAdapter = null;
		if (views.anchoredDialog != null)
			views.anchoredDialog = null;
		if (numPadView != null)
		{
			numPadView.listener = null;
			numPadView = null;
		}
		super.onDestroyView();
	}

	@Override
	public final void onSelectChanged(final UCTextSelectView source, final int index)
	{
		// An index past the options falls back to "04". Not forced, so picking the current type
		// keeps the inputs.
		String newType = ((index < priceOptions.size()) ? priceOptions.get(index) : "04");
		applyOrderType(newType, false);
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
	}

	/**
	 * Refreshes the exchange specific options
	 */
	public final void refreshOptions()
	{
		// With no product an empty Quote2 is passed, so each field is still replayed.
		final Quote2 refQuote = product != null ? product : new Quote2(null);
		synchronized (exchangeFields)
		{
			for (final OrderField field : exchangeFields)
				handleEvent(field, refQuote);
		}
	}

	/**
	 * Sets the text for a UI label.
	 * @param target - the control to set
	 * @param text - the form text to set
	 */
	public final void setText(final TextView target, final String text)
	{
		// Always posted to the UI thread, so data callbacks may call it from any thread.
		AppHelper.runOnUiThread(new ViewUpdateTask(target, text, 6));
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		if (!initialized) return;
		orderBook.removeObserver(this, OrderField.IsOrderT1);
	}

	/**
	 * Refreshes captions and highlights for the selected field and fills its input text.
	 */
	public final void clearSelection()
	{
		// configure fields
		final int enabledBgColor = DrawableRes.btn_gray_highlight, disabledBgColor = DrawableRes.bd_orange_highlight;
		updatePrice1Label(true);
		updatePrice2Label(true);
		updatePrice3Label(true);
		updateQtyLabel(true);
		AppHelper.runOnUiThread(new TabBackgroundRunnable(this, disabledBgColor, enabledBgColor));

		// populate fields with defaults
		switch (selectedIndex)
		{
			// Selecting a field seeds its input text from the committed value; selecting price1
			// also snapshots orderType into priceTypeCode.
			case 0:
				price1Text = formatPrice(price1);
				priceTypeCode = orderType;
				break;
			case 1:
				price2Text = formatPrice(price2);
				break;
			case 2:
				price3Text = formatPrice(price3);
				break;
			case 3:
				qtyText = formatQty(quantity);
				break;
		}
	}

	@Override
	public final void onDataChanged(final ObserverRegistry sender, final OrderField field)
	{
		// Only Quote2 senders are handled; other registry updates are ignored.
		if (sender instanceof Quote2)
			handleEvent(field, (Quote2) sender);
	}

	/**
	 * Updates the buttons label
	 * @param button - the UI button to set
	 * @param newValue - the value used to determine background and text colors of the caption
	 */
	public final void setButtonState(final Button button, final boolean newValue)
	{
		// A false value marks the button as required, with LBL_REQUIRED in red on a red
		// background.
		final String text = newValue ? "" : AppHelper.getStringRes(StringRes.LBL_REQUIRED);
		final int bg = newValue ? DrawableRes.btn_gray_highlight : DrawableRes.bd_red_highlight, fgColor = newValue ? 0 : Color.RED;
		AppHelper.runOnUiThread(new ButtonStyleRunnable(button, bg, fgColor, text));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// Runs once per instance; later starts skip the setup and only register the observer
		// again. "04" is the default type when none was applied yet.
		if (initialized)
		{
			orderBook.addObserver(this, OrderField.IsOrderT1);
			return;
		}
		applyOrderType(orderType != null ? orderType : "04", true);
		updatePrice1Display(true);
		updatePrice2Display(true);
		updatePrice3Display(true);
		updateQtyDisplay(true);
		updateAmount();
		updateDateText();
		updateTickImage();
		views.rootView.post(new UiUpdateTask(8, this));
		orderBook.addObserver(this, OrderField.IsOrderT1);
		initialized = true;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		if (views.btnPriceDown1 != null)
			views.btnPriceDown1.setOnClickListener(new ModeClickListener(this, 0));
		if (views.btnPriceUp1 != null)
			views.btnPriceUp1.setOnClickListener(new ModeClickListener(this, 1));
		if (views.btnPriceDown2 != null)
			views.btnPriceDown2.setOnClickListener(new ActionClickListener(this, 1));
		if (views.btnPriceUp2 != null)
			views.btnPriceUp2.setOnClickListener(new ToggleModeClickListener(this, 1));
		if (views.btnPriceDown3 != null)
			views.btnPriceDown3.setOnClickListener(new RefreshClickListener(this, 1));
		if (views.btnPriceUp3 != null)
			views.btnPriceUp3.setOnClickListener(new CancelClickListener(this, 1));
		if (views.btnQtyDown != null)
			views.btnQtyDown.setOnClickListener(new DialogClickListener(this, 1));
		if (views.btnQtyUp != null)
			views.btnQtyUp.setOnClickListener(new ToggleClickListener(this, 1));
		if (views.btnPrice1 != null)
			views.btnPrice1.setOnClickListener(new ModeClickListener(this, 2));
		if (views.btnPrice2 != null)
			views.btnPrice2.setOnClickListener(new ActionClickListener(this, 2));
		if (views.btnPrice3 != null)
			views.btnPrice3.setOnClickListener(new ActionClickListener(this, 0));
		if (views.btnQty != null)
			views.btnQty.setOnClickListener(new ToggleModeClickListener(this, 0));
		if (views.btnBuy != null)
			views.btnBuy.setOnClickListener(new RefreshClickListener(this, 0));
		if (views.btnSell != null)
			views.btnSell.setOnClickListener(new CancelClickListener(this, 0));
		if (views.containerGtd != null)
			views.containerGtd.setOnClickListener(new DialogClickListener(this, 0));
		if (views.btnGtd != null)
			views.btnGtd.setOnClickListener(new ToggleClickListener(this, 0));
		if (views.viewSelect != null)
		{
			views.viewSelect.dirty = true;
			views.viewSelect.mode = 1;
			views.viewSelect.listener = this;
		}
		// The date adapter, dialog and pad are created only once and kept across calls.
		if (views.dateListAdapter == null)
		{
			views.dateListAdapter = new DateListAdapter(activity);
			views.dateListAdapter.dateDialog = this;
		}
		if (views.anchoredDialog == null)
		{
			views.anchoredDialog = new AnchoredDialog(activity);
			views.anchoredDialog.setSize(220, 195);
			views.anchoredDialog.setViews(views.containerGtd, AppHelper.getContainer(Boolean.FALSE));
			views.anchoredDialog.setContentView(views.dateListAdapter);
		}
		if (numPadView == null)
		{
			numPadView = appContext.displayHelper.createNumPadView();
			numPadView.setAvailableModes(new ArrayList<InputPadType>(Arrays.asList(new InputPadType[] {InputPadType.NumPad})));
			numPadView.setVisibility(View.INVISIBLE);
		}
		refreshFieldList();
	}

	@Override
	public final void onViewText(final View source, final String data)
	{
		processInput(data, Boolean.FALSE);
	}

	@Override
	public final void onNumPadInput(final TCUCNumPadView source, final String data)
	{
		processInput(data, Boolean.TRUE);
	}

	// when the value in the numpad changed
	@Override
	public final void onViewTextChanged(final View source, final String text)
	{
		// A text change counts as an unfinished entry: the text is stored, the pad hides and the
		// selection is cleared.
		processInput(text, Boolean.FALSE);
	}
}
