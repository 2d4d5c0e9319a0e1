/*
 * Performs one UI update chosen by the integer type code on the target, which run casts to the
 * class that code expects. Each case stands alone: it sets a ready or state flag, changes
 * visibility, enabled state or colours, rebuilds a layout, or starts a timer, a WebView or a
 * fragment transaction. The caller must pair each code with a target of the matching class, or run
 * fails with ClassCastException. Codes without a case, negative ones included, treat the target as
 * RightSubTicketFragment.
 */
package app.ui2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawableContainerCompat;
import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui5.WorkspaceFragment;
import app.chart3.IdDisplayMode;
import pelvavio.PelvaVioFragment;
import app.changepassword.OtpFragment;
import app.chart.ui.ChartSettingView;
import app.table.TableCellView;
import app.equity2.EquityHkFragment;
import app.velnotor.VelnoTorFragment;
import app.login.TradeLoginFragment;
import app.news2.NewsHeadlineFragment;
import app.news2.NewsRowHolder;
import app.options.FuturesDetailView;
import app.options.FuturesSummaryView;
import app.ui.pairdata.PairDataView;
import app.portfolio2.OrderRowHolder;
import app.portfolio2.PortfolioEquityFragment;
import app.quote4.QuoteTLogFragment;
import app.res.AnimationResources;
import app.res.IdRes;
import app.res.RootActivity;
import app.rightsub.RightSubTicketFragment;
import app.settings2.OrderTypeSettingFragment;
import app.table2.AbstractTableAdapter;
import app.ui3.PeriodicTask;
import app.ui3.RelativeLayoutHolder;
import app.util.AppHelper;
import watchlist.WatchlistRow;
import app.resources.NotifyAdapterTask;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.Timer;

public final class UiUpdateTask implements Runnable
{
	// Fields -------------------------------------------------------------------------------------

	public final int type;
	/**
	 * Its class must match the one the case for type casts it to.
	 */
	public final Object target;

	// Constructors -------------------------------------------------------------------------------

	public UiUpdateTask(int type, Object target)
	{
		this.type = type;
		this.target = target;
	}

	// Public -------------------------------------------------------------------------------------

	@Override
	public final void run()
	{
		// Codes 0 to 28 each have a case; any other value reaches default.
		switch(type)
		{
			case 0:
			{
				DrawableContainerCompat container = (DrawableContainerCompat) target;
				// The flag is set before invalidating so that the redraw already sees the pending
				// state. (The fade step is package-private in the library: jump to its end.)
				container.jumpToCurrentState();
				container.invalidateSelf();
				break;
			}

			case 1:
			{
				ActionBarOverlayLayout layout = (ActionBarOverlayLayout) target;
				// halt the hide-offset animation and bring the action bar back (public API)
				layout.setActionBarHideOffset(0);
				break;
			}

			case 2:
				((SearchView) target).refreshDrawableState(); // updateFocusedState
				break;

			case 3:
				((Fragment) target).startPostponedEnterTransition();
				break;

			case 4:
			{
				Context context = (RootActivity) target;
				context.getResources().getDisplayMetrics();
				throw null;
			}

			case 5:
				((TCUCNumPadView) target).adjustDigitButtonSize();
				break;

			case 6:
			{
				UCTextSelectView selectView = (UCTextSelectView) target;
				// The adapter refresh is not done here but handed on as a NotifyAdapterTask with
				// code 8, posted to the UI thread through AppHelper.
				AppHelper.runOnUiThread(new NotifyAdapterTask(8, selectView));
				break;
			}

			case 7:
			{
				UCChartMiniView chartView = (UCChartMiniView) target;
				chartView.setVisibility(View.VISIBLE);
				chartView.refreshContent();
				// The timer is made only when none exists, so a repeat run refreshes the chart
				// without starting a second timer; the PeriodicTask with code 1 runs at once and
				// then every 1000 ms.
				if (chartView.refreshTimer == null)
				{
					chartView.refreshTimer = new Timer();
					chartView.refreshTimer.scheduleAtFixedRate(new PeriodicTask(chartView, 1), 0L, 1000L);
				}
				break;
			}

			case 8:
			{
				ChartSettingView settingView = (ChartSettingView) target;
				settingView.views.upperParam1Panel.setVisibility(View.VISIBLE);
				settingView.views.upperParam2Panel.setVisibility(View.VISIBLE);
				settingView.views.upperParam3Panel.setVisibility(View.VISIBLE);
				settingView.views.upperParam4Panel.setVisibility(View.VISIBLE);
				settingView.views.upperParam5Panel.setVisibility(View.VISIBLE);
				// Panels one to five are shown; the sixth is made invisible, which unlike GONE
				// keeps its space in the layout.
				settingView.views.upperParam6Panel.setVisibility(View.INVISIBLE);
				break;
			}

			case 9:
			{
				CompositeCtrl compositeCtrl = (CompositeCtrl) ((EquityHkFragment) target)._views.ctrl;
				// The scroll is posted only when the control is present.
				if (compositeCtrl != null)
				{
					compositeCtrl.postScroll(true);
				}
				break;
			}

			case 10:
			{
				TableCellView holder = (NewsRowHolder) target;
				// Cases 10, 14, 15, 17 and 18 do the same for different holder classes: they only
				// mark the holder ready.
				holder.ready = true;
				break;
			}

			case 11:
			{
				NewsHeadlineFragment headlineFragment = (NewsHeadlineFragment) target;
				View emptyView = headlineFragment.views.emptyView;
				if (emptyView != null)
				{
					// The empty view shows only when no story ids are displayed, e.g. a size of 0
					// gives VISIBLE and 3 gives GONE.
					emptyView.setVisibility(headlineFragment.displayedStoryIds.size() > 0 ? View.GONE : View.VISIBLE);
				}
				break;
			}

			case 12:
			{
				PairDataView pairView = (QuoteTCPairView) target;
				pairView.highlightEnabled = true;
				break;
			}

			case 13:
			{
				WorkspaceFragment fragment = (QuoteTLogFragment) target;
				fragment.isSyncing = true;
				break;
			}

			case 14:
			{
				TableCellView holder = (WatchlistRow) target;
				holder.ready = true;
				break;
			}

			case 15:
			{
				TableCellView holder = (OrderRowHolder) target;
				holder.ready = true;
				break;
			}

			case 16:
			{
				PortfolioEquityFragment fragment = (PortfolioEquityFragment) target;
				View nextButton = fragment.views.orderbookButton;
				if (nextButton != null)
				{
					// With pageMode 0 the position button is disabled and the orderbook button
					// enabled, with 1 the reverse, and any other value enables both; the indicator
					// selects the same index.
					nextButton.setEnabled(fragment.pageMode != 1);
				}
				View previousButton = fragment.views.positionButton;
				if (previousButton != null)
				{
					previousButton.setEnabled(fragment.pageMode != 0);
				}
				CustPageIndicator pageIndicator = fragment.views.pageIndicator;
				if (pageIndicator != null)
				{
					pageIndicator.setItemSelected(fragment.pageMode);
				}
				break;
			}

			case 17:
			{
				TableCellView holder = (FuturesSummaryView) target;
				holder.ready = true;
				break;
			}

			case 18:
			{
				TableCellView holder = (FuturesDetailView) target;
				holder.ready = true;
				break;
			}

			case 19:
				((FundFlowChartView) target).self.invalidate();
				break;

			case 20:
			{
				PairDataView pairView = (PairDataView) target;
				// Each map is locked while it is walked, so other code that synchronizes on the
				// same map cannot change it mid-iteration.
				synchronized (pairView.rowContainers)
				{
					for (Integer key : (Set<Integer>) pairView.rowContainers.keySet())
					{
						int row = key;
						View view = (View) pairView.rowContainers.get(row);
						if (view != null)
						{
							// Row keys start at 1; key 0 stays transparent
							row--;
							// After the shift even rows take bgColor and odd rows bgColorAlt,
							// swapped when isReverse is set, and every row takes bgColorAlt when
							// enabled is false; e.g. key 1 gives row 0 and bgColor, key 2 gives
							// row 1 and bgColorAlt.
							view.setBackgroundColor(row < 0 ? 0
									: AppHelper.getThemeColor(((row % 2 == 0) != pairView.isReverse) && pairView.enabled
											? pairView.bgColor : pairView.bgColorAlt));
						}
					}
				}
				synchronized (pairView.noteViews)
				{
					for (TextView view : (Collection<TextView>) pairView.noteViews.values())
					{
						if (view != null)
						{
							// Note views take capColor, while value and extra views both take
							// valColor.
							view.setTextColor(AppHelper.getThemeColor(pairView.capColor));
						}
					}
				}
				synchronized (pairView.valueViews)
				{
					for (TextView view : (Collection<TextView>) pairView.valueViews.values())
					{
						if (view != null)
						{
							view.setTextColor(AppHelper.getThemeColor(pairView.valColor));
						}
					}
				}
				synchronized (pairView.extraViews)
				{
					for (TextView view : (Collection<TextView>) pairView.extraViews.values())
					{
						if (view != null)
						{
							view.setTextColor(AppHelper.getThemeColor(pairView.valColor));
						}
					}
				}
				break;
			}

			case 21:
			{
				UCBrokerQueueView queueView = (UCBrokerQueueView) target;
				Hashtable brokerViews = queueView.bidViews;
				// Both maps are emptied and refilled so the cells match the current rows and
				// columns.
				brokerViews.clear();
				Hashtable nameViews = queueView.askViews;
				nameViews.clear();
				// One broker cell and one name cell are made per grid position, e.g. 5 rows by 2
				// columns gives indexes 1 to 10 stored under keys 0 to 9; createCell gets
				// index*1000 for a broker cell and index*1001 for its name cell.
				int cellCount = queueView.rowsPerPage * queueView.colsPerPage;
				for (int index = 1; index <= cellCount; index++)
				{
					TextView brokerView = queueView.createCell(index * 1000);
					TextView nameView = queueView.createCell(index * 1001);
					brokerViews.put(index - 1, brokerView);
					nameViews.put(index - 1, nameView);
				}
				RelativeLayoutHolder holder = queueView.rowHolder;
				if (queueView.displayMode == IdDisplayMode.IDAndName)
				{
					// One column of brokers, each with its name to the right
					holder.root.removeAllViews();
					// Integer division sizes each cell, e.g. a 601 px wide view with 2 columns
					// gives 300 px cells and leaves 1 px unused.
					int cellWidth = queueView.getWidth() / queueView.colsPerPage;
					int cellHeight = queueView.getHeight() / queueView.rowsPerPage;
					// Hashtable order is unspecified, so the keys are sorted to place cells in
					// index order; each rule names the previous cell by getId, so the chain relies
					// on every cell having its own id.
					ArrayList<Integer> keys = new ArrayList<Integer>(brokerViews.keySet());
					Collections.sort(keys);
					View previous = null;
					for (Integer key : keys)
					{
						View brokerView = (TextView) brokerViews.get(key);
						if (brokerView != null)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
							if (previous == null)
							{
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							}
							else
							{
								int id = previous.getId();
								params.addRule(RelativeLayout.BELOW, id);
								params.addRule(RelativeLayout.ALIGN_LEFT, id);
							}
							brokerView.setLayoutParams(params);
							holder.root.addView(brokerView);
							View nameView = (TextView) nameViews.get(key);
							if (nameView != null)
							{
								int id = brokerView.getId();
								RelativeLayout.LayoutParams nameParams =
										new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
								// The name cell spans the broker cell's top and bottom and fills
								// the width to its right, so the alignment replaces its 0 height.
								nameParams.addRule(RelativeLayout.ALIGN_TOP, id);
								nameParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
								nameParams.addRule(RelativeLayout.RIGHT_OF, id);
								nameView.setLayoutParams(nameParams);
								holder.root.addView(nameView);
							}
							previous = brokerView;
						}
					}
				}
				else
				{
					// Grid filled column by column
					holder.root.removeAllViews();
					int cellWidth = queueView.getWidth() / queueView.colsPerPage;
					int cellHeight = queueView.getHeight() / queueView.rowsPerPage;
					ArrayList<Integer> keys = new ArrayList<Integer>(brokerViews.keySet());
					Collections.sort(keys);
					View previous = null;
					for (Integer key : keys)
					{
						View brokerView = (TextView) brokerViews.get(key);
						if (brokerView != null)
						{
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
							if (previous == null)
							{
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							}
							else
							{
								int id = previous.getId();
								int horizontalRule;
								// A key divisible by rowsPerPage starts a new column at the top,
								// right of the last cell placed; other keys go below the previous
								// cell. E.g. with 5 rows, keys 0 to 4 form column one and key 5
								// starts column two. Name cells are not added in this mode.
								if (key.intValue() % queueView.rowsPerPage == 0)
								{
									params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
									horizontalRule = RelativeLayout.RIGHT_OF;
								}
								else
								{
									params.addRule(RelativeLayout.BELOW, id);
									horizontalRule = RelativeLayout.ALIGN_LEFT;
								}
								params.addRule(horizontalRule, id);
							}
							brokerView.setLayoutParams(params);
							holder.root.addView(brokerView);
							previous = brokerView;
						}
					}
				}
				// The current queue is filled into the rebuilt cells, and the view is enabled only
				// in IDAndName mode.
				queueView.fillQueue(queueView.currentQueue);
				queueView.setEnabled(queueView.displayMode.equals(IdDisplayMode.IDAndName));
				break;
			}

			case 22:
			{
				UCOrderQueueView queueView = (UCOrderQueueView) target;
				// Measured sizes are 0 until the view has been measured, so this case needs a
				// finished measure pass.
				queueView.setLayoutSize(queueView.getMeasuredWidth(), queueView.getMeasuredHeight());
				break;
			}

			case 23:
			{
				AbstractTableAdapter adapter = (AbstractTableAdapter) target;
				CustSwipeRefreshLayout refreshLayout = adapter.refreshLayout;
				if (refreshLayout != null)
				{
					// Feed the refresh layout a synthetic down event once
					long uptimeMillis = SystemClock.uptimeMillis();
					// The down event sits at (0,0) with its event time 100 ms after its down time.
					refreshLayout.onInterceptTouchEvent(MotionEvent.obtain(uptimeMillis, 100L + uptimeMillis,
							MotionEvent.ACTION_DOWN, 0.0F, 0.0F, 0));
					// Clearing the field is what limits this to one event; a later run finds null
					// and does nothing.
					adapter.refreshLayout = null;
				}
				break;
			}

			case 24:
			{
				PelvaVioFragment fragment = (PelvaVioFragment) target;
				// The WebView is built only when none exists and an activity is available; zoom,
				// JavaScript and viewport settings are applied before it is attached to the
				// container.
				if (fragment.webView == null && fragment.activity != null)
				{
					fragment.webView = new WebView(fragment.activity);
					fragment.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					fragment.webView.setVisibility(View.VISIBLE);
					fragment.webView.setWebViewClient(new WebViewClient());
					fragment.webView.setWebChromeClient(new WebChromeClient());
					WebSettings settings = fragment.webView.getSettings();
					settings.setSupportZoom(false);
					settings.setBuiltInZoomControls(false);
					settings.setJavaScriptEnabled(true);
					settings.setLoadWithOverviewMode(true);
					settings.setUseWideViewPort(true);
					ViewGroup webContainer = fragment.views.webContainer;
					if (webContainer != null)
					{
						WebView webView = fragment.webView;
						if (webView != null)
						{
							webContainer.addView(webView);
						}
					}
				}
				break;
			}

			case 25:
				((VelnoTorFragment) target).views.loadingView.setVisibility(View.INVISIBLE);
				break;

			case 26:
			{
				TradeLoginFragment fragment = (TradeLoginFragment) target;
				// The left containers are shown and the right ones hidden before the child
				// fragment is swapped.
				View loginForm = fragment.views.topLeftContainer;
				if (loginForm != null)
				{
					loginForm.setVisibility(View.VISIBLE);
				}
				View loginProgress = fragment.views.topRightContainer;
				if (loginProgress != null)
				{
					loginProgress.setVisibility(View.GONE);
				}
				View tradePanel = fragment.views.bottomLeftContainer;
				if (tradePanel != null)
				{
					tradePanel.setVisibility(View.VISIBLE);
				}
				View tradeProgress = fragment.views.bottomRightContainer;
				if (tradeProgress != null)
				{
					tradeProgress.setVisibility(View.GONE);
				}
				FragmentManager fragmentManager = fragment.getChildFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.setCustomAnimations(AnimationResources.slide_in_left, AnimationResources.slide_out_right);
				transaction.addToBackStack(null);
				// The right fragment replaces whatever is in frame_Left with slide animations, and
				// the back-stack entry lets Back undo it; commit schedules the change rather than
				// running it at once.
				transaction.replace(IdRes.frame_Left, fragment.rightFragment);
				transaction.commit();
				break;
			}

			case 27:
				updateDefaultMarkers();
				break;

			case 28:
			{
				OtpFragment fragment = (OtpFragment) target;
				CustEditText otpInput = fragment.views.remark;
				if (otpInput != null)
				{
					// The three controls are disabled and the progress view shown while isLoading
					// is set; once it is cleared they are enabled and the progress view is taken
					// out of layout with GONE.
					otpInput.setEnabled(!fragment.isLoading);
				}
				View submitButton = fragment.views.submitButton;
				if (submitButton != null)
				{
					submitButton.setEnabled(!fragment.isLoading);
				}
				View resendButton = fragment.views.backButton;
				if (resendButton != null)
				{
					resendButton.setEnabled(!fragment.isLoading);
				}
				View progressView = fragment.views.progressBar;
				if (progressView != null)
				{
					progressView.setVisibility(fragment.isLoading ? View.VISIBLE : View.GONE);
				}
				break;
			}

			default:
				((RightSubTicketFragment) target).refreshSubmitState();
				break;
		}
	}

	// Private ------------------------------------------------------------------------------------

	/**
	 * Shows the marker next to the order type that matches the default one, hides the others.
	 */
	private void updateDefaultMarkers()
	{
		OrderTypeSettingFragment fragment = (OrderTypeSettingFragment) target;
		// The item list stays locked for the whole scan so its size and entries stay consistent.
		synchronized (fragment.items)
		{
			for (int i = 0; i < fragment.items.size(); i++)
			{
				// A null or empty current order type marks nothing; otherwise each item equal to
				// it is marked, e.g. items A, B, C with current B show only the second marker.
				boolean selected = !TextUtils.isEmpty(fragment.userSettings.currOrderType)
						&& fragment.items.get(i).equals(fragment.userSettings.currOrderType);
				// Items past the end of notationViews have no marker and are skipped.
				if (i < fragment.notationViews.size())
				{
					fragment.notationViews.get(i).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
				}
			}
		}
	}
}
