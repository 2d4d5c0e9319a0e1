/*
 * Feeds the user profile list as two sections. Section 0 holds up to three account rows, one per
 * set visibility flag, and section 1 holds one row per entry in rowTypes. Flat positions run
 * header, account rows, header, setting rows; getItemViewType and getCount depend on that layout.
 * The header and row builders reuse the holder tagged on a recycled view or inflate a new one.
 * They fill text from prefs and appState and have the holder recolor the cell for the current
 * theme.
 */
package app.profile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ticket2.HeaderViews;
import app.cell.SessionTask;
import app.trade.FeatureConfig;
import app.model2.BrokerCode;
import app.model2.ConnectionState;
import app.model2.SettingItem;
import app.res.BaseApplication;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.ClickDispatcher;
import app.table.SectionListAdapter;
import app.table.StyleUpdateTask;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ValueFormatter;
import app.util2.DataUtils;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

public final class UserProfileAdapter extends SectionListAdapter
{
	/**
	 * Setting rows of section 1 in display order; starts empty and is filled by callers. A row
	 * index past its end is shown as SettingItem.None.
	 */
	public final ArrayList<SettingItem> rowTypes = new ArrayList<SettingItem>();
	
	/**
	 * Boxed flags; getRowCount and getRowView unbox them, so each must stay non-null.
	 */
	public Boolean showTradeAccount = true;
	public Boolean showLinkAccount = false;
	
	public Boolean showDemoAccount =false;
	
	public UserProfileAdapter(final Activity activity, final TCCustListView table)
	{
		super(activity, table);
		
		final BaseApplication app = delegate;
		
		// The trade row shows when trading is enabled or quotes are linked; the link row for
		// demo-like logins; the demo row only for the AFEDEMO broker code.
		showTradeAccount = app.loginHelper.isTradingEnabled() || FeatureConfig.state.quoteLinked;
		
		showLinkAccount = app.loginHelper.isDemoLike();
		
		showDemoAccount =(app.loginHelper.settings.brokerCode == BrokerCode.AFEDEMO);
	}
	
//----------------------------------------------------------------------------
	
	@Override
	public int getViewTypeCount()
	{
		// Headers and rows, matching the two values getItemViewType returns.
		return 2;
	}
	
	@Override
	public int getItemViewType(final int position)
	{
		// The two section headers (position 0, and the one after section 0's account rows) get type
		// 0 and every other position gets type 1. Results must stay below getViewTypeCount().
		return (position == 0 || position == getRowCount(0) + 1) ? 0 : 1;
	}
	
	@Override
	public Object getItem(final int position)
	{
		// Rows have no item objects; getRowView builds them from the flags, rowTypes and prefs.
		return null;
	}
	
	@Override
	public int getCount()
	{
		// one header per section plus the rows of every section
		int count = 2;
		// Always 2, matching getSectionCount; e.g. all three flags set and four settings give 2 +
		// 3 + 4 = 9 positions.
		final int sectionCount = Math.max(1, 2);
		
		for (int section = 0; section < sectionCount; section++)
			count += getRowCount(section);
			
		return count;
	}
	
//----------------------------------------------------------------------------
	///////////////////////////////// Table Related ////////////////////////////////////////////////
	
	@Override
	public int getSectionCount()
	{
		return 2;
	}
	
	@Override
	public int getRowCount(final int section)
	{
		switch (section)
		{
			case 0:
			{
				// Counts set flags, e.g. trade and demo set gives 2 rows.
				int showAcctCt=0;
				
				if(showTradeAccount.booleanValue())showAcctCt++;
				if(showLinkAccount.booleanValue())showAcctCt++;
				if(showDemoAccount.booleanValue())showAcctCt++;
				
				return showAcctCt;
			}
			default:
				// Section 1, and any other index, is sized by rowTypes.
				return rowTypes.size();
		}
	}
	
//----------------------------------------------------------------------------
	
	@Override
	public View getSectionHeaderView(final int section, View convertView, final ViewGroup parent)
	{
		final UserProfileHeaderHolder holder;
		// A recycled view carries its holder as its tag; without one a new holder is built.
		if (convertView != null)
			holder = (UserProfileHeaderHolder) convertView.getTag();
		else
			holder = null;
			
		final UserProfileHeaderHolder cell;
		
		if (holder == null)
		{
			cell = new UserProfileHeaderHolder(activity, parent);
			
			// Inflated unattached so the list can attach it; tagging it with the holder lets the
			// next recycle find it.
			final View view = (ViewGroup) cell.activity.getLayoutInflater().inflate(LayoutRes.user_profile_header_ctrl, cell.cellView, false);
			
			cell.cellHolder.view = view;
			view.setTag(cell);
			
			final HeaderViews headerViews = cell.headerViews;
			headerViews.title = (TextView) view.findViewById(IdRes.lblTitle);
			headerViews.separatorH1 = view.findViewById(IdRes.viewSep);
			headerViews.imageSeparator = (ImageView) view.findViewById(IdRes.imgView_imgSep);
			
			convertView = cell.getCellView();
		}
		else
		{
			cell = holder;
		}
		
		final int resourceID;
		
		String header = null;
		
		// Section 0 is titled with the trade-account label, section 1 with settings; any other
		// section gets an empty title.
		switch (section)
		{
			case 0 :
				resourceID = StringRes.LBL_TRADE_ACCOUNT;
				break;
				
			case 1 :
				resourceID = StringRes.LBL_SETTINGS;
				break;
				
			default :
				resourceID = 0;
				break;
		}
		
		if (resourceID != 0)
			header = AppHelper.getStringRes(resourceID);
			
		// Records the section shown, then recolors the header for the current theme before the
		// text is posted.
		cell.lastRow = section;
		cell.onDataChanged(appState.theme);
		
		if (header == null)
			header = "";
			
		cell.postTextUpdate(cell.headerViews.title, header);
		
		return convertView;
	}
	
//----------------------------------------------------------------------------
	
	
	@Override
	public View getRowView(final ViewGroup parent, View convertView, int section, int row) {
		UserProfileRowHolder holder = null;

		// Reuse the recycled row's holder when its tag has one.
		if (convertView != null)
			holder = (UserProfileRowHolder) convertView.getTag();

		if (holder == null) {
			holder = new UserProfileRowHolder(activity, parent);

			View view = (ViewGroup) holder.context.getLayoutInflater().inflate(LayoutRes.user_profile_row_ctrl, holder.parentView, false);

			holder.cellHolder.view = view;
			view.setTag(holder);

			holder.rowViews.caption = (TextView) view.findViewById(IdRes.lbl_Cap);
			holder.rowViews.value = (TextView) view.findViewById(IdRes.lbl_Value);
			holder.rowViews.value1 = (TextView) view.findViewById(IdRes.lbl_Val1);
			holder.rowViews.value2 = (TextView) view.findViewById(IdRes.lbl_Val2);
			holder.rowViews.separator = view.findViewById(IdRes.viewSep);

			((ViewGroup) holder.cellHolder.view).setOnClickListener(
					new ClickDispatcher(12, holder));

			convertView = holder.getCellView();
		}

		String caption = null;
		String value = null;
		String secondaryValue = null;

		switch (section) {

			case 0: {
				//Get Translated String
				caption = AppHelper.getStringRes(StringRes.LBL_LINK_ACCOUNT);

				// map the visible row to its account slot, skipping hidden accounts
				int accountIndex = 0;
				if (row >= 0) {
					// Slot order is trade, link, demo, matching the three cases below.
					ArrayList<Boolean> yesValues = new ArrayList<Boolean>();
					yesValues.add(showTradeAccount);
					yesValues.add(showLinkAccount);
					yesValues.add(showDemoAccount);

					int rowID = -1;
					for (Boolean b : yesValues) {
						if (b)
							rowID++;
						else
							accountIndex++;
						if (rowID == row) {
							break;
						}
					}

					// Slot = hidden slots skipped before the match plus the visible row; e.g.
					// flags true, false, true with row 1: slot 1 is skipped (accountIndex 1), the
					// match lands on the third flag, so 1 + 1 = 2, the stock options row.
					accountIndex += row;
				}

				int resourceID = 0;
				// Slot 0 is equity, 1 derivatives and 2 stock options; each shows its own stored
				// client ID only when its login exists and its own connection is Connected.
				switch (accountIndex) {
					case 0: {
						resourceID = StringRes.LBL_ACCOUNT_EQUITY;
						if (prefs.hasEquityLogin() && prefs.tradeConnStatus == ConnectionState.Connected)
							caption = prefs.lastClientID;
					}
					break;

					case 1: {
						resourceID = StringRes.LBL_ACCOUNT_DERIVATIVES;
						if (prefs.hasFuturesLogin() && prefs.g2ffConnStatus == ConnectionState.Connected)
							caption = DataUtils.trimEnd(prefs.lastFuturesClientID, "(F)");
					}
					break;

					case 2: {
						resourceID = StringRes.LBL_ACCOUNT_STOCKOPTS;
						if (prefs.hasStockOptsLogin() && prefs.g2sofConnStatus == ConnectionState.Connected)
							caption = DataUtils.trimEnd(prefs.lastStockOptsClientID, "(SO)");

					}
					break;

					default:
						resourceID = 0;
						break;
				}

				// A slot past 2 leaves value null.
				if (resourceID != 0)
					value = AppHelper.getStringRes(resourceID);
			}
			break;

			default: {
				final SettingItem type;
				// Rows past the end of rowTypes fall back to SettingItem.None.
				if (row < rowTypes.size())
					type = rowTypes.get(row);
				else
					type = SettingItem.None;

				caption = ValueFormatter.getSettingLabel(type);

				// cases are SettingItem ordinals
				switch (type.ordinal()) {
					case 1:
						value = ValueFormatter.getLanguageName(appState.language);
						break;

					case 2:
						value = ValueFormatter.getThemeName(appState.theme);
						break;

					case 3:
						value = prefs.getQuoteValue(appState.language, prefs.currOrderType);
						break;

					case 16: {
						final int resourceID = (prefs.needConfirmOrder ? StringRes.LBL_TURN_ON : StringRes.LBL_TURN_OFF);
						value = AppHelper.getStringRes(resourceID);
					}
					break;

					case 20: {
						final int resourceID = (prefs.needBiometric ? StringRes.LBL_TURN_ON : StringRes.LBL_TURN_OFF);
						value = AppHelper.getStringRes(resourceID);
					}
					break;


					case 15:
						value = AppHelper.getStringRes
								(appState.positiveUp ? StringRes.LBL_UP_GREEN : StringRes.LBL_UP_RED);
						break;

					default:
						value = null;
						break;
				}

				if (value == null)
					value = "";

				// Ordinal 15 also fills a second text; positiveUp true pairs up-green with
				// down-red, false pairs up-red with down-green.
				if (type.ordinal() == 15) {
					int resourceID = appState.positiveUp ? StringRes.LBL_DOWN_RED : StringRes.LBL_DOWN_GREEN;

					secondaryValue = AppHelper.getStringRes(resourceID);
				}

				if (secondaryValue == null)
					secondaryValue = "";

				// UpDown rows use PctChg and every other setting None. A style other than StyleVal
				// passes value1 and value2 to setNumber with 1.0 and -1.0. StyleVal instead posts
				// a StyleUpdateTask per view to the UI thread.
				holder.valueStyle =
						type.equals(SettingItem.UpDown) ? CellStyle.PctChg : CellStyle.None;

				boolean isSingleValue = holder.valueStyle.equals(CellStyle.StyleVal);

				if (!isSingleValue) {
					holder.setNumber(holder.rowViews.value1, holder.valueStyle, 1.0);
					holder.setNumber(holder.rowViews.value2, holder.valueStyle, -1.0);
				} else {
					final TextView textView = holder.rowViews.value1;

					AppHelper.runOnUiThread(new StyleUpdateTask(holder, textView, false));

					final TextView textView2 = holder.rowViews.value2;
					AppHelper.runOnUiThread(new StyleUpdateTask(holder, textView2, false));
				}
			}
		}

		// Stored on every bind because recycled holders move between sections and rows.
		holder.columnIndex = section;
		holder.rowIndex = row;

		holder.applyHighlight(appState.theme);

		final RowViews rowViews = holder.rowViews;

		holder.setCellText(rowViews.caption, caption);
		holder.setCellText(rowViews.value, value);
		// value1 repeats the primary value; value2 holds the secondary text.
		holder.setCellText( rowViews.value1,value);
		holder.setCellText( rowViews.value2,secondaryValue);

		// Section 0 never sets secondaryValue, so TextUtils.isEmpty(null) makes showRow false
		// there; settings rows show it only when a secondary text exists.
		Boolean showRow = !TextUtils.isEmpty(secondaryValue);

		AppHelper.runOnUiThread(new SessionTask(rowViews,showRow,1));

		return convertView;
	}
	
//----------------------------------------------------------------------------
}
