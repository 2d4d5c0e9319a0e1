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

import androidx.fragment.app.FragmentManager;

import app.accountselector.CashTransferFragment2;
import app.auth.EquityLoginFragment;
import app.binding.IconBinding;
import app.chart.ChartSettingPanel;
import app.chart.ChartSettingViews;
import app.container.ContainerFragment;
import app.detail.DetailFragment;
import app.equity.view.DerivativesFragment2;
import app.equity.view.DerivativesViews;
import app.velnotor.VelnoTorFragment;
import app.velnotor.VelnoTorViews;
import app.layout.LayoutListener;
import app.model2.ConnectionState;
import app.options.OptionsFragment;
import app.order.confirm.TicketConfirmFragment;
import app.res.ColorIds;
import app.res.RootActivity;
import app.res.TextIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.resources.RefreshTask;
import app.rightsub.RightSubTicketFragment2;
import app.rightsub.RightSubTicketFragment3;
import app.rightsub.RightSubTicketViews;
import app.selector.SelectorLayout;
import app.settings2.GalraTixFragment;
import app.settings2.GalraTixViews;
import app.ticker.IconToggleFragment;
import app.ticker.LabelFragment;
import app.trade.ui.CancelOrderFragment;
import app.ui4.PadMode;
import app.ui5.BaseTabFragment;
import app.ui5.BottomAreaViews;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import watchlist.WatchlistRow;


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
	public final int kind;
	public final Object target;

	public ActionRunnable(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run()
	{
		// Every branch reads its target's fields when run, not when posted, so it sees the state
		// current at that moment.
		switch (kind) {
			case 7: {
				RootActivity activity = (RootActivity) target;
				activity.setLoading(false, false);
				activity.updateLayout();
				activity.contentFragment.reload();
				// this path always ends with a NullPointerException
				throw null;
			}
			case 8: {
				UCChartMiniView chart = (UCChartMiniView) target;
				// Both axes go onto the surface before the annotations are added.
				l6.m0_2[] axes = new l6.m0_2[]{chart.xAxis};
				Collections.addAll(chart.surface.getXAxes(), axes);
				axes = new l6.m0_2[]{chart.yAxis};
				Collections.addAll(chart.surface.getYAxes(), axes);
				k6.i_2[] annotations = new k6.i_2[]{chart.lineAnnotation, chart.labelAnnotation};
				Collections.addAll(chart.surface.getAnnotations(), annotations);
				break;
			}
			case 9:
				((RootBaseActivity) target).tertiaryConnection.handleLoginState(ConnectionState.Disconnected);
				break;
			case 10: {
				DerivativesFragment2 fragment = (DerivativesFragment2) target;
				DerivativesViews views = fragment.views;
				View anchor;
				// Rule 3 is RelativeLayout.BELOW, so the pager sits under whichever header is in
				// use. A missing anchor passes id 0. setLayoutParams re-applies the params so
				// layout runs again.
				if (fragment.contentVisible) {
					anchor = (RelativeLayout) views.compactTitleLayout;
				} else {
					anchor = (RelativeLayout) views.titleLayout;
				}
				
				View pager = (FragmentViewPager) views.contentPager;
				if (pager != null) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
					lp.addRule(3, anchor != null ? anchor.getId() : 0);
					((FragmentViewPager) views.contentPager).setLayoutParams(lp);
				}
				break;
			}
			case 11: {
				WatchlistRow row = (WatchlistRow) target;
				int visibility;
				// 8 is View.GONE and 0 is View.VISIBLE. Compact hides title, subtitle and both
				// headers, and shows the expanded view and icon. The row is then bound again.
				if (row.compact) {
					visibility = 8;
				} else {
					visibility = 0;
				}
				
				DerivativesViews views = row.views;
				((TextView) views.title).setVisibility(visibility);
				((TextView) views.subtitle).setVisibility(visibility);
				((Button) views.header).setVisibility(visibility);
				((Button) views.altHeader).setVisibility(visibility);
				views.expandedView.setVisibility(row.compact ? 0 : 8);
				views.expandedIcon.setVisibility(row.compact ? 0 : 8);
				row.bind(row.item, row.position);
				break;
			}
			case 12: {
				EquityLoginFragment fragment = (EquityLoginFragment) target;
				fragment.resetViews();
				fragment.selectLoginType(fragment.loginType);
				break;
			}
			case 13: {
				CancelOrderFragment fragment = (CancelOrderFragment) target;
				CustImageButton actionButton = fragment.binding.actionButton;
				fragment.reloadOrders();
				break;
			}
			case 14: {
				// Posting defers RefreshTask 15 to a later pass of the UI thread instead of
				// running it inside this run.
				BaseTabFragment fragment = (OptionsFragment) target;
				((ViewGroup) fragment.tabViews.tabContainer).post(new RefreshTask(15, fragment));
				break;
			}
			case 15: {
				ChartSettingPanel panel = (ChartSettingPanel) target;
				panel.views.titleLabel.setText(TextIds.LBL_CHART_SETTING);
				ChartSettingViews views = panel.views;
				TextView label = views.chartTypeLabel;
				int textId = TextIds.LBL_CHART_TYPE;
				label.setText(textId);
				label = views.dataRangeLabel;
				textId = TextIds.LBL_DATA_RANGE;
				label.setText(textId);
				label = views.smaLabel;
				textId = TextIds.LBL_SMA;
				label.setText(textId);
				label = views.rsiLabel;
				textId = TextIds.LBL_RSI;
				label.setText(textId);
				break;
			}
			case 16: {
				SelectorLayout layout = (SelectorLayout) target;
				View container = (ViewGroup) layout.views.container;
				if (container != null) {
					ViewGroup.LayoutParams params = container.getLayoutParams();
					if (params instanceof RelativeLayout.LayoutParams) {
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
						// Expanded uses zero margins and a GONE divider. Collapsed uses right and
						// bottom margins of 8 raw pixels and a visible divider.
						boolean expanded = layout.expanded;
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
				
				View divider = layout.views.divider;
				if (divider != null) {
					int visibility;
					if (layout.expanded) {
						visibility = 8;
					} else {
						visibility = 0;
					}
					
					divider.setVisibility(visibility);
				}
				break;
			}
			case 17:
				((ContainerFragment) target).binding.container.removeAllViews();
				break;
			case 18: {
				VelnoTorFragment fragment = (VelnoTorFragment) target;
				if (fragment.binding.footer != null) {
					// The footer is the converted height when shown, else 0. The content's bottom
					// margin copies it, so with a 48 px footer the content ends 48 px higher.
					int height = AppHelper.toPixels(fragment.footerHeightRes);
					VelnoTorViews views = fragment.binding;
					AbsListView.LayoutParams lp = (AbsListView.LayoutParams) views.footer.getLayoutParams();
					lp.height = fragment.isFooterShown() ? height : 0;
					views.footer.setLayoutParams(lp);
					RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) views.content.getLayoutParams();
					contentLp.bottomMargin = lp.height;
					views.content.setLayoutParams(contentLp);
				}
				
				break;
			}
			case 19: {
				ScrollView scrollView = ((DetailFragment) target).binding.scrollView;
				if (scrollView != null) {
					// 33 is View.FOCUS_UP, so this scrolls to the top.
					scrollView.fullScroll(33);
				}
				break;
			}
			case 20: {
				IconToggleFragment fragment = (IconToggleFragment) target;
				IconBinding binding = fragment.binding;
				if (binding != null) {
					View icon = (ImageView) binding.icon;
					if (icon != null) {
						// The icon's activated state is always the opposite of active.
						icon.setActivated(!fragment.active);
					}
				}
				break;
			}
			case 21: {
				LabelFragment fragment = (LabelFragment) target;
				TextView text = fragment.binding.titleText;
				if (text != null) {
					text.setText("");
				}
				
				text = fragment.binding.valueText;
				if (text != null) {
					text.setText("");
				}
				break;
			}
			case 22: {
				GalraTixFragment fragment = (GalraTixFragment) target;
				GalraTixViews views = fragment.views;
				if (views != null) {
					TextView disclaimer = views.disclaimer;
					int textId = TextIds.LBL_GALRATIX_DISCLAIMER;
					// Each text and colour is applied only when its view exists and its id is not
					// negative.
					if (disclaimer != null && textId > -1) {
						disclaimer.setText(AppHelper.getStringRes(textId));
					}
					
					GalraTixViews currentViews = fragment.views;
					TextView limitMessage = (TextView) currentViews.limitMessage;
					int messageId = TextIds.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
					if (limitMessage != null && messageId > -1) {
						limitMessage.setText(AppHelper.getStringRes(messageId));
					}
					
					TextView caption = (TextView) currentViews.caption;
					int colorId = ColorIds.FGCOLOR_TEXT_CAP;
					if (caption != null && colorId > -1) {
						caption.setTextColor(AppHelper.getThemeColor(colorId));
					}
					
					fragment.refreshExceedLimit();
				}
				break;
			}
			case 23: {
				CashTransferFragment2 fragment = (CashTransferFragment2) target;
				Dialog dialog = fragment.dialog;
				if (dialog != null && dialog.isShowing()) {
					fragment.dialog.dismiss();
				}
				break;
			}
			case 24: {
				RightSubTicketFragment2 fragment = (RightSubTicketFragment2) target;
				if (fragment.childFragment != null) {
					FragmentManager fragmentManager = fragment.getChildFragmentManager();
					// The child replaces the content of frame_container. ViewUpdateTask 16 runs on
					// the main looper 500 ms later.
					androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(ViewIds.frame_container, fragment.childFragment);
					transaction.addToBackStack(null);
					transaction.commit();
					(new Handler(Looper.getMainLooper())).postDelayed(new ViewUpdateTask(16, fragment), 500L);
					BottomAreaViews bottomViews = fragment.bottomViews;
					View confirmButton = (Button) bottomViews.confirmButton;
					if (confirmButton != null) {
						confirmButton.setVisibility(8);
					}
					
					View statusText = (TextView) bottomViews.statusText;
					if (statusText != null) {
						statusText.setVisibility(0);
					}
					
					View messageText = (TextView) bottomViews.messageText;
					if (messageText != null) {
						messageText.setVisibility(0);
					}
					
					ImageView statusIcon = (ImageView) bottomViews.statusIcon;
					if (statusIcon != null) {
						statusIcon.setVisibility(0);
					}
					
					androidx.fragment.app.Fragment child = fragment.childFragment;
					if (child != null) {
						View childView = child.getView();
						if (childView != null) {
							ViewTreeObserver observer = childView.getViewTreeObserver();
							if (observer != null && observer.isAlive()) {
								// The listener is created once and reused on later runs.
								if (fragment.layoutListener == null) {
									fragment.layoutListener = new LayoutListener(fragment, childView, 1);
								}

								observer.addOnGlobalLayoutListener(fragment.layoutListener);
							}
						}
					}
				}
				break;
			}
			case 25: {
				RightSubTicketFragment3 fragment = (RightSubTicketFragment3) target;
				long quantity = fragment.quantity;
				// The input gets the formatted quantity and the num pad gets plain digits in
				// Locale.US, so 1500 becomes "1500". A quantity of 0 or less gives empty text in
				// both.
				String formatted = quantity > 0L ? ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(quantity)) : "";
				
				String plain = "";
				long currentQuantity = fragment.quantity;
				if (currentQuantity > 0L) {
					plain = String.format(Locale.US, "%d", Long.valueOf(currentQuantity));
				}
				
				RightSubTicketViews views = fragment.views;
				CustEditText qtyInput = views.qtyInput;
				if (qtyInput != null) {
					qtyInput.setHighlight(true);
					views.qtyInput.setText(formatted);
				}
				
				// The pad is shown only when both the panel and the pad exist. bringToFront draws
				// it above its siblings.
				if (views.numPadPanel != null) {
					NumPadView numPad = views.numPad;
					if (numPad != null) {
						numPad.setMode(PadMode.Qty);
						views.numPad.setValues(plain, plain);
						views.numPadPanel.setVisibility(0);
						views.numPadPanel.bringToFront();
					}
				}
				break;
			}
			default: {
				TicketConfirmFragment fragment = (TicketConfirmFragment) target;
				fragment.buildSummaryItems();
				fragment.refreshActionButton();
				break;
			}
		}
		
	}

}
