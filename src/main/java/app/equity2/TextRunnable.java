/*
 * Carries a target and two arguments, and when run writes them into the views or list adapter of
 * one screen, chosen by the action number. Each branch casts target, arg1 and arg2 to the types it
 * expects, so callers must pair each action with the matching objects. Cases 0 and 4 set two
 * header texts, and case 1 sets an order status text and colour. Cases 3, 7 and default replace
 * adapter contents, then notify the adapter. Cases 5, 6 and 2 fill form fields, a time caption or
 * a styled label. The two constructors fill the same fields and differ only in parameter order and
 * types.
 */
package app.equity2;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import app.login.LoginFormFragment;
import app.login.TradeLoginFragment;
import app.model2.OrderStatus;
import app.order.Order3;
import app.portfolio2.OrderRowHolder;
import app.quote.TopRankFragment;
import app.stocktable.PortfolioListAdapter;
import app.ui.pairdata.PairDataView;
import app.util.AppHelper;
import app.util.ColorStyler;
import app.util.ValueFormatter;

/**
 * Runnable that updates text views and list contents
 */

public final class TextRunnable implements Runnable
{
	/**
	 * Values 0 to 7 have their own branch, and any other value replaces both adapter lists.
	 */
	public final int action;
	public final Object target;
	public final Serializable arg1;
	public final Object arg2;
//##############################################################################
	public TextRunnable(Object observer, Serializable v1, Object v2, int argCase) {
		action = argCase;
		target = observer;
		arg1 = v1;
		arg2 = v2;
	}
//##############################################################################
	@Override	public final void run()
	{
		switch (action)
		{
			case 0: {// ###### Update header text ######
				// Each header view is optional and checked on its own, so one can be updated
				// without the other.
				EquityHkFragment equityHkFragment = (EquityHkFragment) target;
				if (equityHkFragment._views.rankCatView != null) {
					((TextView) equityHkFragment._views.rankCatView).setText((String) arg1);
				}
				if (equityHkFragment._views.rankTypeView != null) {
					((TextView) equityHkFragment._views.rankTypeView).setText((String) arg2);
				}
				break;
			}
			case 1: // ###### Update order status text and color ######
				OrderRowHolder orderRowHolder = (OrderRowHolder)target;
				if (orderRowHolder.cells.statusView != null)
				{
					// arg1 is the OrderStatus and arg2 the Order3 whose smfType picks the colour
					// variant. The text is set before the colour.
					OrderStatus status = (OrderStatus)arg1;
					String statusMsg = ValueFormatter.getOrderStatusName(status, false);
					// Set the order status text
					((TextView)orderRowHolder.cells.statusView).setText(statusMsg);
					Order3 order = (Order3)arg2;
					// Set the order status text color
					ColorStyler.applyOrderStatusColor(status, (TextView)orderRowHolder.cells.statusView, order.smfType, false);
				}
				break;
			case 3:
				// The items are cleared first, so a null or empty arg2 leaves the list empty. arg1
				// becomes the adapter's extra string before the refresh.
				PortfolioListAdapter portfolioListAdapter = (PortfolioListAdapter) target;
				portfolioListAdapter.items.clear();
				ArrayList itemPortfolio = (ArrayList) arg2;
				if (itemPortfolio != null && itemPortfolio.size() > 0) {
					portfolioListAdapter.items.addAll(itemPortfolio);
				}
				portfolioListAdapter.extra = (String)arg1;
				portfolioListAdapter.notifyDataSetChanged();
				break;
			case 4: // ###### Update header text ######
				TopRankFragment rankPanel = (TopRankFragment) target;
				if (rankPanel.rankCatText != null) {
					rankPanel.rankCatText.setText((String) arg1);
				}
				if (rankPanel.rankTypeText != null) {
					rankPanel.rankTypeText.setText((String) arg2);
				}
				break;
			case 5: // ######### Update view (Description title and message) ########
				// arg1 goes to the user id field and arg2 to the password field.
				LoginFormFragment loginFragment = (LoginFormFragment) target;
				if (loginFragment.views.userIdField != null) {
					loginFragment.views.userIdField.setText((String) arg1);
				}
				if (loginFragment.views.passwordField != null) {
					loginFragment.views.passwordField.setText((String) arg2);
				}
				break;
			case 6: // ######### Update last update label and value ########
				TradeLoginFragment tradeLoginFragment = (TradeLoginFragment) target;
				if (tradeLoginFragment.views != null)
				{
					// When there is no separate value view, the value is appended to the caption.
					// For example, arg1 "A" and arg2 "B" give the caption "AB".
					boolean updateSign = tradeLoginFragment.views.modifiedTimeValue == null;
					if (tradeLoginFragment.views.modifiedTimeCaption != null) {
						// Append the value to the label when there is no separate value view
						tradeLoginFragment.views.modifiedTimeCaption.setText((String) arg1 + (updateSign ? (String) arg2 : ""));
					}
					if (tradeLoginFragment.views.modifiedTimeValue != null) {
						// Show last update time
						tradeLoginFragment.views.modifiedTimeValue.setText((String) arg2);
					}
				}
				break;
			case 7:
				// Here extra must be an ArrayList. Both lists are cleared before filling, so null
				// or empty arguments leave them empty.
				PortfolioListAdapter positionsListAdapter = (PortfolioListAdapter) target;
				positionsListAdapter.items.clear();
				((ArrayList)positionsListAdapter.extra).clear();
				ArrayList itemPositions = (ArrayList) arg1;
				if (itemPositions != null && itemPositions.size() > 0) {
					positionsListAdapter.items.addAll(itemPositions);
				}
				ArrayList extraPositions = (ArrayList) arg2;
				if (extraPositions != null && extraPositions.size() > 0) {
					((ArrayList)positionsListAdapter.extra).addAll(extraPositions);
				}
				// The adapter is notified only after both lists are refilled, so it never redraws
				// with just one list updated.
				positionsListAdapter.notifyDataSetChanged();
				break;
			case 2:
				// arg2 is the TextView to style. The PairDataView supplies the theme colour and a
				// font size in pixels, and the text is aligned left and centred vertically.
				final PairDataView dataView = (PairDataView) target;
				TextView targetText = (TextView) arg2;
				targetText.setText((String) arg1);
				targetText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				targetText.setTextColor(AppHelper.getThemeColor(dataView.capColor));
				targetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dataView.fontSize);
				targetText.setIncludeFontPadding(false);
				break;
			default: // ###### Replace items and extra data set ######
				// Unlike cases 3 and 7, arg1 and arg2 must both be non-null lists here, since
				// addAll is called on them unchecked.
				PortfolioListAdapter orderPortfolioListAdapter = (PortfolioListAdapter) target;
				orderPortfolioListAdapter.items.clear();
				orderPortfolioListAdapter.items.addAll((ArrayList) arg1);
				((ArrayList)orderPortfolioListAdapter.extra).clear();
				((ArrayList)orderPortfolioListAdapter.extra).addAll((ArrayList) arg2);
				orderPortfolioListAdapter.notifyDataSetChanged();
		}
	}
//##############################################################################
	public TextRunnable(Object observer, Object v2, String v1, int argCase) {
		// Same fields as the first constructor, but arg1 is typed String and comes after arg2. The
		// differing parameter types tell the two overloads apart.
		action = argCase;
		target = observer;
		arg2 = v2;
		arg1 = v1;
	}
}
