/*
 * Applies one boolean to one of several WorkspaceFragment screens, chosen by the action number,
 * after casting target to that screen's type. The flag means something different in each branch: a
 * scroll state, the visibility of a title or chart image, a busy state that locks inputs, or
 * whether a transfer form can be edited. Every view is checked for null before use.
 */
package app.equity2;

import android.view.View;
import android.widget.ProgressBar;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.changepassword.ChangePasswordFragment;
import app.chart4.ChartFragment;
import app.index.IndexFragment;
import app.res.ColorRes;
import app.stocktransfer.StockTransferFormFragment;
import app.ticket2.EquityTicketFragment;
import app.ticket2.RowViews;
import app.ui5.WorkspaceFragment;

public final class VisibilityRunnable implements Runnable
{
	/**
	 * Values 0 to 4 have their own branch, and any other value drives the stock transfer form.
	 */
	public final int action;
	public final WorkspaceFragment target;
	/**
	 * In case 4 true means busy, so inputs are disabled. In the default branch true means
	 * editable.
	 */
	public final boolean visible;
	//##############################################################################
	public VisibilityRunnable(int actionId, WorkspaceFragment fragment, boolean isVisible) {
		action = actionId;
		target = fragment;
		visible = isVisible;
	}
	//##############################################################################
	@Override public final void run() {
		switch (action) {
		case 0: // ######## Set scrollable state ########
			EquityHkFragment equityHkFragment = (EquityHkFragment) target;
			if (equityHkFragment._views.ctrl != null) {
				((CompositeCtrl) equityHkFragment._views.ctrl).postScroll(visible);
			}
			break;
		case 1: // ######## Set loading view visibility ########
			EquityTicketFragment equityTicketFragment = (EquityTicketFragment) target;
			if (equityTicketFragment.views.titleText != null) {
				// GONE is used instead of INVISIBLE, so the hidden title takes no layout space.
				equityTicketFragment.views.titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			break;
		case 2: // ######### Update panel view state ########
			ChartFragment chartFragment = (ChartFragment) target;
			if (chartFragment.views.leftImage != null) {
				// Show the chart bitmap when visible
				if (visible) {
					// The image content is set before the visibility. When hidden, the image gets
					// a transparent resource, and INVISIBLE keeps its layout space.
					chartFragment.views.leftImage.setImageBitmap(chartFragment.chartBitmap);
				}
				// Update bitmap to transparent otherwise
				else {
					chartFragment.views.leftImage.setImageResource(ColorRes.transparent);
				}
				// Update chart visibility
				chartFragment.views.leftImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
			// Apply placeholder view visibility
			if (chartFragment.views.subtitleView != null) {
				// The subtitle is the placeholder and is shown exactly when the chart image is
				// hidden.
				chartFragment.views.subtitleView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
			}
			break;
		case 3:
			IndexFragment indexFragment = (IndexFragment) target;
			if (indexFragment.tableView != null) {
				// Pull to refresh follows isAppReady rather than the flag. Only the loading state
				// comes from the flag.
				indexFragment.tableView.setPullToRefresh(indexFragment.isAppReady());
			}
			indexFragment.setLoading(visible);
			break;
		case 4: // ######## Set editable state ########
			ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) target;
			// The flag is inverted here: true disables the button and the three edit fields and
			// shows the footer progress bar. false reverses all of these.
			RowViews rowViews = changePasswordFragment.viewHolder;
			if (rowViews.button != null) {
				((CustButton) rowViews.button).setEnabled(!visible);
			}
			if (rowViews.separator != null) {
				((CustEditText) rowViews.separator).setEnabled(!visible);
			}
			if (rowViews.extra != null) {
				((CustEditText) rowViews.extra).setEnabled(!visible);
			}
			if (rowViews.extraSeparator != null) {
				((CustEditText) rowViews.extraSeparator).setEnabled(!visible);
			}
			if (rowViews.footer != null) {
				((ProgressBar) rowViews.footer).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		default: // ######## Set action buttons editable state ########
			// True enables the bottom and extra layouts, the quantity input and submit button, and
			// shows the quantity, average, cost and status labels.
			StockTransferFormFragment stockTransferFragment2 = (StockTransferFormFragment) target;
			// Enabled all movement action controls
			if (stockTransferFragment2.views.layoutBottom != null) {
				stockTransferFragment2.views.layoutBottom.setEnabled(visible);
			}
			// Enabled all movement action controls
			if (stockTransferFragment2.views.layoutExtra != null) {
				stockTransferFragment2.views.layoutExtra.setEnabled(visible);
			}
			// Enable editing of the quantity input text view
			if (stockTransferFragment2.views.quantityInput != null) {
				stockTransferFragment2.views.quantityInput.setEnabled(visible);
			}
			if (stockTransferFragment2.views.submitButton != null) {
				stockTransferFragment2.views.submitButton.setEnabled(visible);
			}
			if (stockTransferFragment2.views.labelName != null) {
				// The name label works the other way: it is shown only while the form is disabled.
				stockTransferFragment2.views.labelName.setVisibility(visible ? View.GONE : View.VISIBLE);
			}
			if (stockTransferFragment2.views.labelQuantity != null) {
				stockTransferFragment2.views.labelQuantity.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			if (stockTransferFragment2.views.labelAverage != null) {
				stockTransferFragment2.views.labelAverage.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			if (stockTransferFragment2.views.labelCost != null) {
				stockTransferFragment2.views.labelCost.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			if (stockTransferFragment2.views.labelStatus != null) {
				stockTransferFragment2.views.labelStatus.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		}
	}
	//##############################################################################
}
