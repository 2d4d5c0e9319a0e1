/*
 * Single click listener shared by many screens. The integer action chosen at construction selects
 * a switch branch, and that branch casts target to the screen type it expects. Each branch reads
 * or toggles state on that screen and calls its methods, posting some UI work through
 * AppHelper.runOnUiThread. Because the cast happens only inside onClick, a mismatched action and
 * target pair fails with ClassCastException at click time rather than at construction.
 */
package app.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.accountselector.CashTransferFragment;
import app.accountselector.CashTransferFormFragment;
import app.auth.DemoViews;
import app.auth.LoginViewHolder;
import app.base.DataObserver;
import app.milavan.MilaVanFragment;
import app.changepassword.ForgotPasswordFragment;
import app.changepassword.OtpFragment;
import app.config2.DialogHelper;
import app.listing.WatchlistFragment;
import app.login.LoginFragment;
import app.login.LoginFormFragment;
import app.login.TradeLoginFragment;
import model.DetailRecord;
import app.model2.MarketCode;
import app.model2.NewsSource;
import app.model2.OrderField;
import app.order.Key;
import app.order.confirm.TicketFragment;
import app.order.ui.OrderBookFragment;
import app.order.view.OrderListView;
import app.order.view2.OrderDetailsFragment;
import app.protocol.ActionType;
import app.quote.TopRankFragment;
import app.quote3.Quote2;
import app.quote3.Watchlist;
import app.quote3.Watchlist2;
import app.res.UiUpdateTask;
import app.rightsub.RightSubTicketRootFragment;
import app.rightsub.RightSubTicketFormFragment;
import app.select.TLogFragment;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings2.DemoModeFragment;
import app.settings2.SelectAccountFragment;
import app.settings2.TradeUserInfoFragment;
import app.splash.ViewUpdateTask;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.table2.AbstractTableAdapter;
import app.trade.quote.QuoteHKFragment;
import app.trading.grid.PositionRow;
import app.ui5.BaseLoginScreen;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.ScreenListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import melbelio.MelbeLioFragment;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {

	/**
	 * Selects the branch in onClick. Values 0 through 23 have their own cases; any other value,
	 * negatives included, reaches the default branch, which expects a TicketFragment.
	 */
	public final int action;
	/**
	 * Screen the chosen branch acts on; it must be of the type that branch casts to.
	 */
	public final DataObserver target;
	
	@Override
	public final void onClick(View view) {
		
		switch (action) {
		// Tab tap on the news screen. The tapped TextView's tag holds the Watchlist row for that
		// tab, and views that are not TextViews or carry no tag are ignored.
		case 0:
		{
			NewsFragment newsFragment = (NewsFragment) target;
			int value = NewsFragment.DEFAULT_VALUE;
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				Object tag = tv.getTag();
				Watchlist watchList = (Watchlist) tag;
				if (watchList != null) {
					// The action 0 refresh is posted for any tagged tab, even one whose market is
					// NewsSource.None.
					AppHelper.runOnUiThread(new ViewRefreshTask(newsFragment, 0), newsFragment.activity);
					NewsSource category = NewsSource.None;
					NewsSource market = watchList.market;
					// Only a real category continues. The action 1 refresh marks the table as
					// pending refresh, and then the category is selected, the listener is
					// re-enabled and headlines are requested.
					if (market != category) {
						AppHelper.runOnUiThread(new ViewRefreshTask(newsFragment, 1), newsFragment.activity);
						newsFragment.selectCategory(market,
								newsFragment.subtitle);
						newsFragment.setListenerEnabled(true);
						newsFragment.onAfterLayout(); // the tab's headlines are asked for
					}
				}
			}
		}
			break;
		case 1:
		{
			QuoteHKFragment hkFragment = (QuoteHKFragment) target;
			QuoteHKFragment.onDirectOrderClick(hkFragment, view);
		}
			break;
		case 2:
		{
			TLogFragment tlogFragment = (TLogFragment) target;
			TLogFragment.onBidAskTagClick(tlogFragment, view);
		}
			break;
		case 3: {
			TopRankFragment topRankFragment = (TopRankFragment) target;
			// The picker opens only when both the popup and the dialog exist. The current subtitle
			// is first normalized and preselected in the popup.
			if ((topRankFragment.rankPopupView != null)
					&& (topRankFragment.rankDialog != null)) {
				String normalizedCode = AppHelper.normalizeCode(
						topRankFragment.subtitle, MarketCode.None, 2);
				topRankFragment.rankPopupView
						.setSelectedItems(normalizedCode);
				topRankFragment.rankDialog.show();
			}
		}
			break;
		case 4: {
			WatchlistFragment wlFragment = (WatchlistFragment) target;
			Watchlist2 quoteList = wlFragment.currentList;
			if (quoteList != null) {
				// Editing is synced off before the list is saved, then the screen switches to
				// display mode 1. The saved notice, with an empty code, appears only when
				// isHongKong is set.
				quoteList.syncEditing(false);
				wlFragment.saveWatchlist(wlFragment.currentList);
				wlFragment.setDisplayMode(1);
				if (WorkspaceFragment.isHongKong) {
					DialogHelper.showQuoteSaved("");
				}
			}
		}
			break;
		case 5: {
			LoginFragment loginFragment = (LoginFragment) target;
			BaseLoginScreen loginScreen = loginFragment;
			// Only clears the busy state; a missing listener is tolerated.
			if (loginScreen != null) {
				ScreenListener loginListener = loginScreen.listener;
				if (loginListener != null) {
					loginListener.setBusy(false);
				}
			}
		}
			break;
		case 6: {
			LoginFormFragment loginFragment2 = (LoginFormFragment) target;
			LoginViewHolder loginHolder = loginFragment2.views;
			TextView tv = loginHolder.passwordField;
			// Clears the password and moves focus to the field, skipping both when the field was
			// not bound.
			if (tv != null) {
				tv.setText("");
                loginHolder.passwordField.requestFocus();
			}
		}
			break;
		case 7: {
			TradeLoginFragment loginFragment3 = (TradeLoginFragment) target;
			int value = TradeLoginFragment.NO_MODE;
			ScreenListener loginListener = loginFragment3.listener;
			if (loginListener != null) {
				loginListener.onBackPressed2();
			}
		}
			break;
		case 8:
		{
			DemoModeFragment demoModeFragment = (DemoModeFragment) target;
			DemoViews demoViews = demoModeFragment.views;
			if (demoViews != null) {
                MarketState marketData = demoModeFragment.userSettings;
                boolean flag = false;
                // Demo switching is allowed when the stored demo password equals "Safe" or when
                // isSafeDemo returns true. The isEmpty check keeps a null password from reaching
                // equals.
                if (!TextUtils.isEmpty(marketData.demoPassword) && marketData.demoPassword.equals("Safe")) {
                    flag = true;
                }
				if (flag || demoModeFragment.isSafeDemo()) {
					// The new state is the inverse of the switch's activated state. demoEnabled
					// maps to connection mode 2, otherwise 1, and listeners are notified only when
					// the mode actually changes.
					demoModeFragment.demoEnabled = !demoViews.alphaServerSwitch.isActivated();
					int flag2 = demoModeFragment.demoEnabled ? 2 : 1;
					AppSettings appSettings = demoModeFragment.settings;
					if (flag2 != appSettings.connectionMode) {
						appSettings.connectionMode = flag2;
						appSettings
								.notifyChanged(OrderField.CurrConnMode);
					}
					demoModeFragment.updateViewsVisibility();
				}
			}
		}
			break;
		case 9: {
			SelectAccountFragment selectFragment = (SelectAccountFragment) target;
			int value = SelectAccountFragment.DEFAULT_INDEX;
			if (view instanceof TextView) {
				// The tag must be a String, or this cast throws. The symbol is opened and the
				// accounts reloaded before navigating to the TradeInfo menu action.
				String tag = (String) ((TextView) view).getTag();
				AppHelper.openSymbol(tag);
				selectFragment.reloadAccounts();
				ImageView indicatorView = selectFragment.viewHolder.iconView;
				MenuActionListener navigator = selectFragment.menuListener;
				if (navigator != null) {
					navigator.onMenuAction(MenuAction.TradeInfo);
				}
			}
		}
			break;
		case 10: {
			TradeUserInfoFragment userFragment = (TradeUserInfoFragment) target;
			int value = TradeUserInfoFragment.DEFAULT_FLAG;
			if (view != null) {
				// Inverts the view's activated state; for example, an activated switch gives
				// screenOn false. Settings are written and notified only on change, but the switch
				// image is updated either way.
				boolean flag = !view.isActivated();
				AppSettings appSettings = userFragment.settings;
				if (appSettings.screenOn != flag) {
					appSettings.screenOn = flag;
					appSettings
							.notifyChanged(OrderField.IsScreenOn);
				}
				// The clicked view must be an ImageView for this cast.
				userFragment.updateSwitch((ImageView) view, flag);
			}
		}
			break;
		case 11: {
			ForgotPasswordFragment passwordFragment = (ForgotPasswordFragment) target;
			int value = ForgotPasswordFragment.MODE_NONE;
			passwordFragment.onSubmitClicked(view);
		}
			break;
		case 12: {
			OtpFragment otpFragment = (OtpFragment) target;
			int value = OtpFragment.INITIAL_STATE;
			otpFragment.onLoginClicked(view);
		}
			break;
		case 13: {
			MelbeLioFragment amendFragment = (MelbeLioFragment) target;
			MelbeLioFragment.onDirectPanelClick(amendFragment, view);
		}
			break;
		case 14: {
			MilaVanFragment cashFragment = (MilaVanFragment) target;
			int value = MilaVanFragment.DEFAULT_VALUE;
			// Taps made while a load is in progress do nothing.
			if (!cashFragment.isLoading) {
				cashFragment.setListenerEnabled(true);
			}
		}
			break;
		case 15: {
			CashTransferFragment cashFragment2 = (CashTransferFragment) target;
			int value = CashTransferFragment.DEFAULT_MODE;
			cashFragment2.resetState(false);
		}
			break;
		case 16: {
			CashTransferFormFragment cashFragment3 = (CashTransferFormFragment) target;
			int value = CashTransferFormFragment.NO_ID;
			cashFragment3.validateAndSubmit();
		}
			break;
		case 17: {
			OrderListView orderView = (OrderListView) target;
			// Forwards a detail-button selection for this row's cell to the table adapter, but
			// only when the row holds an order and an adapter is attached.
			if (orderView.order != null) {
				AbstractTableAdapter listener = orderView.listener;
				if (listener != null) {
					listener.notifyCellSelected(view, orderView.selectedRow,
							orderView.selectedCol, OrderField.BtnDetail, Integer.MIN_VALUE);
				}
			}
		}
			break;
		case 18: {
			OrderBookFragment orderFragment = (OrderBookFragment) target;
			ArrayList selectedIds = orderFragment.selectedOrderIds;
			// Any selection is dropped before switching to view mode 2.
			if (selectedIds.size() > 0) {
				selectedIds.clear();
			}
			orderFragment.setViewMode(2);
		}
			break;
		case 19: {
			OrderDetailsFragment detailsFragment = (OrderDetailsFragment) target;
			detailsFragment.isHongKong2 = !detailsFragment.isHongKong2;
			detailsFragment.updateButtonLayout();
		}
			break;
		case 20: {
			RightSubTicketRootFragment ticketFragment2 = (RightSubTicketRootFragment) target;
			// Adding the ticket's instrument runs through checks in order. An existing code gives
			// the duplicate notice, a code that is not a normal stock gives the invalid notice,
			// and a full list gives the full notice. Otherwise the code is added and the list
			// saved.
			if (ticketFragment2.quoteSubscription != null) {
				Quote2 indexInfo = ticketFragment2.indexData;
				if (indexInfo != null) {
					MarketCode market = MarketCode.None;
					String normalizedCode = AppHelper.normalizeCode(
							indexInfo.ric, market, 2);
					if (ticketFragment2.quoteSubscription.containsSymbol(normalizedCode)) {
						DialogHelper.showQuoteExists(normalizedCode);
					} else if (!AppHelper.isNormalStock(normalizedCode)) {
						DialogHelper.showInvalidSymbol(normalizedCode);
					} else {
						if (ticketFragment2.quoteSubscription.isFull()) {
							DialogHelper.showQuoteFullNotice();
						} else {
							ticketFragment2.quoteSubscription.addSymbol(normalizedCode);
							ticketFragment2.saveWatchlist(ticketFragment2.quoteSubscription);
							if (WorkspaceFragment.isHongKong) {
								DialogHelper.showQuoteSaved(normalizedCode);
							}
						}
					}

				}
			}
		}
			break;
		case 21: {
			RightSubTicketFormFragment ticketFragment3 = (RightSubTicketFormFragment) target;
			RightSubTicketFormFragment.onLoadingBpClick(ticketFragment3, view);
		}
			break;
		case 22: {
			PositionRow positionRow = (PositionRow) target;
			// Only ImageButton clicks on a row that holds a position are forwarded, as a
			// transfer-button selection.
			if ((view instanceof ImageButton) && (positionRow.position != null)) {
				AbstractTableAdapter tableAdapter = positionRow.listener;
				if (tableAdapter != null) {
					tableAdapter.notifyCellSelected(view,
							positionRow.selectedRow, positionRow.selectedCol,
							OrderField.BtnTransfer, Integer.MIN_VALUE);
				}
			}
		}
			break;
		case 23: {
			StockTransferFormFragment transferFragment2 = (StockTransferFormFragment) target;
			// Stock transfer submit, which needs a payee name and a selected type. The quantity
			// field style is reset to normal first, then set to the error style when qty is
			// Long.MIN_VALUE or not positive, and in that case nothing is submitted.
			if (!TextUtils.isEmpty(transferFragment2.selectedPayeeName)
					&& (transferFragment2.selectedType != null)) {
				transferFragment2.applyQtyEditStyle(false);
				long black_quantity = transferFragment2.qty;
                boolean flag = false;
				if (black_quantity == Long.MIN_VALUE || black_quantity <= 0L) {
					flag = true;
				}
				if (flag) {
					transferFragment2.applyQtyEditStyle(true);
				}
				if (!flag) {
					StockTransferFragment grey_presenter = transferFragment2.presenter;
					if (grey_presenter != null) {
						String accountName = transferFragment2.selectedPayeeName;
						String accountKey = transferFragment2.selectedType.code;
						black_quantity = transferFragment2.qty;
						if (!(TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountKey) || black_quantity <= 0L)) {
							// Looks up the holding by the selected type's code. Without a match,
							// nothing is submitted and loading is never switched on.
							Key matchedOrder = grey_presenter
									.findHolding(accountKey);
							if (matchedOrder != null) {
								DetailRecord detailRecord = null;
								// The payee name is stored in pendingQuantity and the quantity in
								// pendingPrice; the later steps read these fields.
								grey_presenter.pendingQuantity = accountName;
								grey_presenter.selectedItem = matchedOrder;
								grey_presenter.pendingPrice = black_quantity;
								grey_presenter.setLoading(true);
								// When canTransfer returns true, finishTransfer is tried. On
								// success, the presenter is marked for refresh, UI tasks 12 and 15
								// are posted around updateButtons, and the method returns with
								// loading still on.
								flag = !grey_presenter.canTransfer();
								if (!flag) {
									boolean v0_1 = grey_presenter.finishTransfer();
									if (v0_1) {
										grey_presenter.needsRefresh = true;
										AppHelper.runOnUiThread(
												new ViewUpdateTask(12, grey_presenter),
												grey_presenter.activity);
										grey_presenter.updateButtons();
										AppHelper.runOnUiThread(
												new UiUpdateTask(
														15,
														grey_presenter),
												grey_presenter.activity);
										return;
									}
								} else if (grey_presenter.selectedStock != null
										&& (grey_presenter.selectedItem != null)) {
									detailRecord = new DetailRecord(
											grey_presenter.groupType,
											ActionType.QueryOTP, true);
									detailRecord.title = grey_presenter.title;
									detailRecord.text = grey_presenter.pendingQuantity;
									detailRecord.symbol = grey_presenter.selectedStock.ric;
									detailRecord.code = grey_presenter.selectedItem.code;
									detailRecord.quantity = (int) grey_presenter.pendingPrice;
								}
								// Runs the same refresh sequence as the direct path, then hands
								// the record to onPriceUpdated.
								if (detailRecord != null) {
									grey_presenter.needsRefresh = true;
									AppHelper.runOnUiThread(new ViewUpdateTask(
											12, grey_presenter),
											grey_presenter.activity);
									grey_presenter.updateButtons();
									AppHelper
											.runOnUiThread(
													new UiUpdateTask(
															15,
															grey_presenter),
													grey_presenter.activity);
									grey_presenter.onPriceUpdated(detailRecord);
									return;
								}
								// Reached when finishTransfer fails or no OTP record could be
								// built, so loading is switched off again.
								grey_presenter.setLoading(false);
							}
						}
					}
				}
			}
		}
			break;
		default: {
			TicketFragment ticketFragment4 = (TicketFragment) target;
			if (ticketFragment4.stockListener != null) {
				Quote2 stockData = ticketFragment4.stockData;
				if (stockData != null) {
					MarketCode market = MarketCode.None;
					String normalizedCode = AppHelper.normalizeCode(
							stockData.ric, market, 2);
					if(ticketFragment4.stockListener.containsSymbol(normalizedCode)) {
						DialogHelper.showQuoteExists(normalizedCode);
					} else {
						boolean isHongKong = WorkspaceFragment.isHongKong;
						// Unlike action 20, the normal-stock check applies only when isHongKong is
						// set; otherwise any code not already in the list can be added.
						if (isHongKong && !AppHelper.isNormalStock(normalizedCode)) {
							DialogHelper.showInvalidSymbol(normalizedCode);
						} else {
							if(ticketFragment4.stockListener.isFull()) {
								DialogHelper.showQuoteFullNotice();
							} else {
								ticketFragment4.stockListener.addSymbol(normalizedCode);
								ticketFragment4.saveWatchlist(ticketFragment4.stockListener);
								if (isHongKong) {
									DialogHelper.showQuoteSaved(normalizedCode);
								}
							}
						}
						
					}
				}
			}
		}
			break;

		}
	}

	/**
	 * Argument order is observer first, then action, the reverse of the field order.
	 */
	public ClickHandler(DataObserver dataobserver, int i) {
		action = i;
		target = dataobserver;
	}
}
