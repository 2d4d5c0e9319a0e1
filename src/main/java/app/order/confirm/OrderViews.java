/*
 * Plain holder for the order screen's view references, kept as public mutable fields with no
 * behavior. Nothing is assigned here, so each field stays null until it is set from outside.
 * Readers must null-check before use, as the updater runnables in this package do with fields of
 * the same names.
 */
package app.order.confirm;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

public final class OrderViews {
	/**
	 * The queue and quote panels come in A and B pairs of the same type.
	 */
	public UCOrderQueueView queueA, queueB;
	public UCTLogTableView logTable;
	public QuoteVNStockDataView quotePanelA, quotePanelB;
	public ImageButton iconButton;
	public Button submitButton;
	/**
	 * These are typed only as View, so only generic View methods apply to them without a cast.
	 */
	public View separator, separator5, bidAskSeparator, bidQueueSeparator, askQueueSeparator, snapPanel, bidOfferBar;
	public TextView labelPrimary, labelSecondary, labelTertiary;
	public TextView valuePrimary, valueSecondary;
	public CustEditText inputField;
	public TextView hintText;
	public ImageView inputIcon;
	public TextView sellCaption;
	public ImageButton closeButton;
	public RelativeLayout root;
	public ImageView statusIcon;
	public TextView buyCaption;
	public TextView queueBuyCaption;
	public TextView queueSellCaption;
	public TextView queryTimeCaption;
	public TextView queryTimeValue;
	public TextView footerText;
	public Button confirmButton;
	public CustLinearLayout layoutA;
	public CustLinearLayout layoutB;
	public CustSwipeRefreshLayout swipeRefresh;
	public CustLinearLayout rightPanel;
	public ImageButton menuButton;
	public CustLinearLayout leftPanel;
}
