/*
 * Runs one deferred UI update chosen by the kind it was built with. run() casts the stored target
 * to the screen, row or view that kind expects, then changes visibility, layout rules, margins,
 * texts, adapters or dialogs on it. Most branches skip a view reference that is null instead of
 * failing. Two branches chain more work: kind 14 posts a RefreshTask of kind 15 onto the options
 * fragment's root view, and kind 24 posts a ViewUpdateTask of kind 16 to the main looper after 500
 * ms. Every branch touches Android views, so run() belongs on the main thread.
 */
package app.cache;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;


import app.accountselector.CashTransferFormFragment;
import app.auth.EquityLoginFragment;
import app.chart3.ChartSettingView;
import app.chart3.ChartSettingViews;
import app.fundamental.FundamentalFragment;
import app.login.DataUsageFragment;
import app.equity.view.StockOptionsFragment;
import app.equity.view.DerivativesViews;
import app.velnotor.VelnoTorFragment;
import app.velnotor.VelnoTorViews;
import app.model2.ConnectionState;
import app.options.OptionsFragment;
import app.order.confirm.TicketConfirmFragment;
import app.res.ColorIds;
import app.res.RootActivity;
import app.res.TextIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.resources.RefreshTask;
import app.rightsub.RightSubTicketRootFragment;
import app.rightsub.RightSubTicketFormFragment;
import app.rightsub.RightSubTicketViews;
import app.selector.SelectorLayout;
import app.settings2.GalraTixFragment;
import app.settings2.GalraTixViews;
import app.selector.SelectMode;
import app.ui.QuoteVNFragment;
import app.trade.ui.CancelOrderFragment;
import app.ui4.PadMode;
import app.ui5.BottomAreaViews;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import watchlist.WatchlistRow;
import chart.axis.ChartAxisBase;


import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.uicomponent.NumPadView;


import java.util.Collections;
import java.util.Locale;


/**
 * One Runnable whose work is picked by kind. Each branch casts target to a different type, so a
 * kind paired with the wrong target fails with ClassCastException when run. Any kind outside 7 to
 * 25, negatives included, falls to the default branch.
 */
public final class ActionRunnable implements Runnable
{
	/**
	 * Selects the branch of run() and stays fixed for the life of the instance.
	 */
	public final int kind;
	/**
	 * Object the chosen branch casts and updates.
	 */
	public final Object target;

	/**
	 * Stores both values as given, so a wrong pairing only shows up when run() is called.
	 */
	public ActionRunnable(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run()
	{
		switch (kind) {
			case 7: {
				RootActivity activity = (RootActivity) target;
				// The busy state is cleared first, then the theme is reapplied, and only then does
				// onRefresh run.
				activity.setBusy(false);
				activity.refreshTheme();
				activity.onRefresh();
				// this path always ends with a NullPointerException
				throw null;
			}
			case 8: {
				UCChartMiniView chart = (UCChartMiniView) target;
				// The date axis goes to the price surface's X axes, the price axis to its Y axes,
				// and both annotations to its annotation list.
				ChartAxisBase[] axes = new ChartAxisBase[]{chart.dateAxis};
				// Collections.addAll appends through each collection's add, so running this kind a
				// second time adds the same axes and annotations again unless those collections
				// refuse duplicates.
				Collections.addAll(chart.priceSurface.getXAxes(), axes);
				axes = new ChartAxisBase[]{chart.priceAxis};
				Collections.addAll(chart.priceSurface.getYAxes(), axes);
				Object[] annotations = new Object[]{chart.yAxisAnnotation, chart.lastPriceAnnotation};
				Collections.addAll(chart.priceSurface.getAnnotations(), annotations);
				break;
			}
			// The activity's tertiary connection is driven into the Disconnected login state.
			case 9:
				((RootBaseActivity) target).tertiaryConnection.handleLoginState(ConnectionState.Disconnected);
				break;
			case 10: {
				StockOptionsFragment fragment = (StockOptionsFragment) target;
				DerivativesViews views = fragment.views;
				View anchor;
				// While the content is visible the pager sits below the compact title row,
				// otherwise below the full title row.
				if (fragment.contentVisible) {
					anchor = (RelativeLayout) views.compactTitleLayout;
				} else {
					anchor = (RelativeLayout) views.titleLayout;
				}
				
				View pager = (FragmentViewPager) views.contentPager;
				if (pager != null) {
					// The cast expects the pager's parent to be a RelativeLayout; the params are
					// changed in place and then set back so the pager lays out again.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
					// A null anchor passes id 0, which leaves the pager with no view to sit below.
					lp.addRule(RelativeLayout.BELOW, anchor != null ? anchor.getId() : 0);
					((FragmentViewPager) views.contentPager).setLayoutParams(lp);
				}
				break;
			}
			case 11: {
				WatchlistRow row = (WatchlistRow) target;
				int visibility;
				// 8 is View.GONE and 0 is View.VISIBLE. Edit mode (highlighted) hides the price and
				// change texts and both buttons, and shows the check box and drag handle. The row is
				// then redrawn.
				if (row.highlighted) {
					visibility = 8;
				} else {
					visibility = 0;
				}
				
				// Each of the six views is optional and is skipped when null.
				DerivativesViews views = row.rowViews;
				if (views.priceText != null) views.priceText.setVisibility(visibility);
				if (views.otherText != null) views.otherText.setVisibility(visibility);
				if (views.priceButton != null) views.priceButton.setVisibility(visibility);
				if (views.otherButton != null) views.otherButton.setVisibility(visibility);
				if (views.checkBox != null) views.checkBox.setVisibility(row.highlighted ? View.VISIBLE : View.GONE);
				if (views.dragButton != null) views.dragButton.setVisibility(row.highlighted ? View.VISIBLE : View.GONE);
				row.refreshRows();
				break;
			}
			case 12: {
				EquityLoginFragment fragment = (EquityLoginFragment) target;
				// ForceChgPW: the change-password child opens as the overlay (as RefreshTask 13 opens
				// the OTP child on WaitOTP).
				if (fragment.changePasswordController != null) fragment.openOverlay(fragment.changePasswordController);
				break;
			}
			case 13: {
				CancelOrderFragment fragment = (CancelOrderFragment) target;
				CustImageButton actionButton = fragment.views.backButton;
				// The cancelled order is enquired again, so the page shows its new status.
				fragment.onDataLoaded(fragment.orderNumber, true);
				break;
			}
			case 14: {
				OptionsFragment fragment = (OptionsFragment) target;
				((ViewGroup) fragment.getView()).post(new RefreshTask(15, fragment));
				break;
			}
			case 15: {
				ChartSettingView panel = (ChartSettingView) target;
				// Labels are set by string resource id, so each run reads them from the current
				// resources.
				panel.viewHolder.titleView.setText(TextIds.LBL_CHART_SETTING);
				ChartSettingViews views = panel.viewHolder;
				TextView label = views.typeTitle;
				int textId = TextIds.LBL_CHART_TYPE;
				label.setText(textId);
				label = views.rangeTitle;
				textId = TextIds.LBL_DATA_RANGE;
				label.setText(textId);
				label = views.maTitle;
				textId = TextIds.LBL_SMA;
				label.setText(textId);
				label = views.rsiTitle;
				textId = TextIds.LBL_RSI;
				label.setText(textId);
				break;
			}
			case 16: {
				SelectorLayout layout = (SelectorLayout) target;
				// The picker may queue this task again; both lists are redrawn for the new mode.
				layout.pending = false;
				if (layout.adapter != null) layout.adapter.notifyDataSetChanged();
				if (layout.secondaryAdapter != null) layout.secondaryAdapter.notifyDataSetChanged();
				View container = (ViewGroup) layout.panels.leftPanel;
				if (container != null) {
					ViewGroup.LayoutParams params = container.getLayoutParams();
					// When the parent is not a RelativeLayout, the margins are left unchanged.
					if (params instanceof RelativeLayout.LayoutParams) {
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
						// Single mode expands the left list: zero margins and a GONE right panel.
						// Double mode uses right and bottom margins of 8 raw pixels and shows it.
						boolean expanded = layout.mode != SelectMode.Double;
						int rightMargin;
						if (expanded) {
							rightMargin = 0;
						} else {
							rightMargin = 8;
						}
						
						int bottomMargin;
						if (expanded) {
							bottomMargin = 0;
						} else {
							bottomMargin = 8;
						}
						
						lp.setMargins(0, 0, rightMargin, bottomMargin);
					}
				}
				
				// The right panel uses the same test: 8 (GONE) for any mode other than Double and
				// 0 (VISIBLE) for Double.
				View divider = layout.panels.rightPanel;
				if (divider != null) {
					int visibility;
					if (layout.mode != SelectMode.Double) {
						visibility = 8;
					} else {
						visibility = 0;
					}
					
					divider.setVisibility(visibility);
				}
				break;
			}
			// Every child of the bottom layout is removed, while the layout itself stays.
			case 17:
				((FundamentalFragment) target).views.bottomLayout.removeAllViews();
				break;
			case 18: {
				VelnoTorFragment fragment = (VelnoTorFragment) target;
				if (fragment.views.panelView != null) {
					// The panel is 235 when expanded (drawer button tag), else 60. The table's bottom
					// margin copies it, so the table ends where the panel starts.
					boolean expanded = Boolean.TRUE.equals(fragment.views.drawerButton.getTag());
					int height = AppHelper.getResourceValue(expanded ? 235 : 60);
					VelnoTorViews views = fragment.views;
					ViewGroup.LayoutParams lp = views.panelView.getLayoutParams();
					lp.height = height;
					views.panelView.setLayoutParams(lp);
					if (fragment.tableView != null) {
						// The table's params must be margin params; lp.height here is the height
						// just set on the panel.
						ViewGroup.MarginLayoutParams contentLp = (ViewGroup.MarginLayoutParams) fragment.tableView.getLayoutParams();
						contentLp.bottomMargin = lp.height;
						fragment.tableView.setLayoutParams(contentLp);
					}
				}
				
				break;
			}
			case 19: {
				ScrollView scrollView = ((QuoteVNFragment) target).views.scrollView;
				if (scrollView != null) {
					// 33 is View.FOCUS_UP, so the scroll view jumps to its top.
					scrollView.fullScroll(33);
				}
				break;
			}
			case 20: {
				DataUsageFragment fragment = (DataUsageFragment) target;
				View icon = fragment.toggleButton;
				if (icon != null) {
					// The toggle shows activated while data usage is shown.
					icon.setActivated(fragment.showDataUsage);
				}
				break;
			}
			case 21: {
				GalraTixFragment fragment = (GalraTixFragment) target;
				// Both the remark title and the remark text are blanked; either may be null and is
				// then skipped.
				TextView text = fragment.views.remarkTitle;
				if (text != null) {
					text.setText("");
				}
				
				text = (TextView) fragment.views.remark;
				if (text != null) {
					text.setText("");
				}
				break;
			}
			case 22: {
				GalraTixFragment fragment = (GalraTixFragment) target;
				GalraTixViews views = fragment.views;
				// When the view holder is null, nothing runs, refreshExceedLimit included.
				if (views != null) {
					TextView disclaimer = (TextView) views.remark;
					int textId = TextIds.LBL_GALRATIX_DISCLAIMER;
					// An id below 0 or a missing view skips only that one step.
					if (disclaimer != null && textId > -1) {
						disclaimer.setText(AppHelper.getStringRes(textId));
					}
					
					GalraTixViews currentViews = fragment.views;
					TextView limitMessage = (TextView) currentViews.exceedLimit;
					int messageId = TextIds.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
					if (limitMessage != null && messageId > -1) {
						limitMessage.setText(AppHelper.getStringRes(messageId));
					}
					
					TextView caption = currentViews.remarkTitle;
					int colorId = ColorIds.FGCOLOR_TEXT_CAP;
					if (caption != null && colorId > -1) {
						caption.setTextColor(AppHelper.getThemeColor(colorId));
					}
					
					// The limit state is refreshed after the texts and the caption colour are set.
					fragment.refreshExceedLimit();
				}
				break;
			}
			case 23: {
				CashTransferFormFragment fragment = (CashTransferFormFragment) target;
				Dialog dialog = fragment.popupDialog;
				// Only a dialog that exists and is showing is dismissed; otherwise nothing
				// happens.
				if (dialog != null && dialog.isShowing()) {
					fragment.popupDialog.dismiss();
				}
				break;
			}
			case 24: {
				RightSubTicketRootFragment fragment = (RightSubTicketRootFragment) target;
				// Loading has ended: the loading row (headerLayout) goes and the order child's
				// frame_container shows. ViewUpdateTask 16 runs on the main looper 500 ms later.
				BottomAreaViews bottomViews = fragment.views;
				View loadingView = bottomViews.headerLayout;
				if (loadingView != null) {
					// Both views follow fragment.loading: true shows the header and hides the
					// body, and false does the reverse.
					loadingView.setVisibility(fragment.loading ? View.VISIBLE : View.GONE);
				}
				
				View body = bottomViews.bodyLayout;
				if (body != null) {
					body.setVisibility(fragment.loading ? View.GONE : View.VISIBLE);
				}
				(new Handler(Looper.getMainLooper())).postDelayed(new ViewUpdateTask(16, fragment), 500L);
				break;
			}
			case 25: {
				RightSubTicketFormFragment fragment = (RightSubTicketFormFragment) target;
				// Example: 1500 gives the FormatQty text for the input box and the plain "1500"
				// for the keypad; 0 or a negative quantity leaves both empty.
				long quantity = fragment.exerciseQty;
				String formatted = quantity > 0L ? ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(quantity)) : "";
				
				String plain = "";
				long currentQuantity = fragment.exerciseQty;
				if (currentQuantity > 0L) {
					// Locale.US keeps the keypad digits as plain ASCII whatever the device locale
					// is.
					plain = String.format(Locale.US, "%d", Long.valueOf(currentQuantity));
				}
				
				RightSubTicketViews views = fragment.views;
				// This input receives the exercise quantity and is highlighted as the active
				// field.
				CustEditText qtyInput = views.priceInput;
				if (qtyInput != null) {
					qtyInput.setHighlight(true);
					views.priceInput.setText(formatted);
				}
				
				if (views.orderContainer != null) {
					NumPadView numPad = views.numPad;
					// The keypad switches to quantity mode, and the order container is shown and
					// raised, only when both the container and the keypad exist.
					if (numPad != null) {
						numPad.setMode(PadMode.Qty);
						views.numPad.setDisplay(plain, plain);
						views.orderContainer.setVisibility(View.VISIBLE);
						views.orderContainer.bringToFront();
					}
				}
				break;
			}
			default: {
				// Summary items are rebuilt first, and the action button is refreshed after them.
				TicketConfirmFragment fragment = (TicketConfirmFragment) target;
				fragment.buildSummaryItems();
				fragment.refreshActionButton();
				break;
			}
		}
		
	}

}
