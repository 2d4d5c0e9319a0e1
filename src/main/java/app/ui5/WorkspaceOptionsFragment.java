/*
 * Dialog that lists the pages a workspace cell can switch to. Callers configure it through public
 * fields, and the enum fields and cell position survive recreation. refreshOptions builds
 * clickable cells from the login helper's menus: current-cell-type items go to the main panels,
 * and overlay items not already listed go to the popup panels. A click either opens a dimmed popup
 * or restores the chosen page into the target cell, and stock pad codes open a quote. Language and
 * theme changes are observed between onStart and onStop.
 */
package app.ui5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cell.BasePagerFragment;
import app.cell.CellLayout;
import app.cell.CellPagerFragment;
import app.action.BaseRecord;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.MessageCategory;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.res.BaseApplication;
import app.res.RootActivity;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.RefreshTask;
import app.settings.AppSettings;
import app.ui4.PadActionListener;
import app.util.AppHelper;
import app.util.ValueFormatter;
import app.util2.DataUtils;

public class WorkspaceOptionsFragment extends DialogFragment implements View.OnClickListener, DataObserver, PadActionListener {
	public Activity activity;
	public AppSettings appState;
	public BaseApplication core;
	
	/**
	 * Created only when the inflated layout has the segmented container; onResume fills it with
	 * one tab per entry of categories.
	 */
	public TabBar categoryMenu;
	
	public CellLayout layoutType; // layout type of target workspace
	public DisplayMode cellType; // cell type of target page
	public PageId mainType; // page id of current cell
	public PageMode subType; // page category of current cell
	public int cellPos; // current cell position
	public String symbol; // code shown in the current cell
	/**
	 * Filters both menus in refreshOptions and chooses the selected tab in onResume.
	 */
	public MessageCategory category;
	
	public ImageView targetCellImage; // layout icon of target cell
	public TextView workspaceLabel;
	public TextView popupLabel;
	
	public StockPadView stockPadView;
	public ViewGroup segmentedContainer;
	public LinearLayout leftOptionsPanel; // left stack of options supported on main view
	public LinearLayout rightOptionsPanel; // right stack of options supported on main view
	
	public LinearLayout leftPopupPanel; // left stack of options supported on poup view
	public LinearLayout rightPopupPanel; // right stack of options supported on popup view
	
	public String defaultLabel = ""; // default label when switch popup workspace
	/**
	 * Tag strings of the cells placed in the popup panels; onClick checks membership here to
	 * choose between opening a popup and switching the cell. It is rebuilt on every refreshOptions
	 * run.
	 */
	public final ArrayList<String> popupTags = new ArrayList<String>();
	/**
	 * The order here sets the tab order, and each tab's id and tag are its index in this list.
	 */
	public final ArrayList<MessageCategory> categories = new ArrayList<MessageCategory>();
	
	/* Constructor */
	public WorkspaceOptionsFragment() {
		this.layoutType = CellLayout.None;
		this.cellType = DisplayMode.None;
		this.mainType = PageId.None;
		this.subType = PageMode.None;
		// -1 marks no cell, and the icon switch in onViewCreated matches no position for it.
		this.cellPos = -1;
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// The fields are set only when the context is an Activity; appState and core are read by
		// the later lifecycle methods.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
			this.appState = AppSettings.getInstance();
			this.core = (BaseApplication) BaseApplication.appContext;
		}
	}
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment reads the bundle; a fresh one keeps the constructor defaults
		// or whatever the caller assigned.
		if (savedInstanceState != null) {
			// restore parameters
			this.layoutType = (CellLayout) DataUtils.toEnum(CellLayout.class, savedInstanceState.getString("layoutType"), null);
			this.cellType = (DisplayMode) DataUtils.toEnum(DisplayMode.class, savedInstanceState.getString("cellType"), null);
			this.mainType = (PageId) DataUtils.toEnum(PageId.class, savedInstanceState.getString("mainType"), null);
			this.subType = (PageMode) DataUtils.toEnum(PageMode.class, savedInstanceState.getString("subType"), null);
			this.cellPos = savedInstanceState.getInt("cellPos");
		}
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// deviceType 3 selects the mini layout; the same test elsewhere shrinks the cells and
		// stacks every option in the left panels.
		int menuLayoutId = (appState.deviceType == 3) ? 
				LayoutRes.ws_options_mini_view_ctrl : LayoutRes.ws_options_view_ctrl;
		View rootView = inflater.inflate(menuLayoutId, container, false);
		
		// The panels, pad and category container are null-checked before later use, so a layout
		// may omit them.
		this.leftOptionsPanel = rootView.findViewById(IdRes.view_WSOptionsLeft);
		this.rightOptionsPanel = rootView.findViewById(IdRes.view_WSOptionsRight);
		
		this.leftPopupPanel = rootView.findViewById(IdRes.view_WSOptionsLeftPopUp);
		this.rightPopupPanel = rootView.findViewById(IdRes.view_WSOptionsRightPopUp);
		
		this.targetCellImage = rootView.findViewById(IdRes.imgView_TargetCell);
		this.workspaceLabel = rootView.findViewById(IdRes.lblCap_Workspace);
		TextView switchLabel = rootView.findViewById(IdRes.lblCap_SwitchTo);
		
		this.popupLabel = rootView.findViewById(IdRes.lblCap_PopUp);
		
		this.stockPadView = rootView.findViewById(IdRes.stockPad_Menu);
		
		this.segmentedContainer = rootView.findViewById(IdRes.container_segmentedControl_WorkspaceCat);
		// Only some layouts have this container. Without it categoryMenu stays null and onResume builds
		// no tabs.
		if (this.segmentedContainer != null) {
			this.categoryMenu = new TabBar(this, this.activity);
			this.segmentedContainer.addView(this.categoryMenu);
		}
		
		return rootView;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// The pad reports entered codes back through onAction, and it is visible only for the HK
		// market with the stock pad setting on.
		if (this.stockPadView != null) {
			this.stockPadView.listener = this;
			this.stockPadView.setVisibility((this.appState.marketType == CountryCode.HK && this.appState.stockPadEnabled) ? View.VISIBLE : View.GONE);
			
			this.stockPadView.refreshModeButtons();
			this.stockPadView.refreshModeButtons();
			this.stockPadView.updateLayout();
		}
		
		if (this.segmentedContainer != null) {
			// The category tabs are visible only for the VN market on deviceType 2.
			this.segmentedContainer.setVisibility((this.appState.marketType == CountryCode.VN
					&& this.appState.deviceType == 2)
					? View.VISIBLE
							: View.GONE
					);
		}
		
		// update cell icon
		int layoutViewIcon = -1;
		// The cases are CellLayout ordinals, so reordering that enum changes the icon chosen.
		// Within a layout, cellPos picks the icon; for example, ordinal 5 with cellPos 2 gives
		// ic_layout_cell_and_table_03.
		switch (this.layoutType.ordinal()) {
		case 1:
		case 2:
			layoutViewIcon = DrawableRes.ic_layout_full_01;
			break;
			
		case 3:
			if (this.cellPos == 0) {
				layoutViewIcon = DrawableRes.ic_layout_left_right_01;
			}
			else if (this.cellPos == 1) {
				layoutViewIcon = DrawableRes.ic_layout_left_right_02;
			}
			break;
			
		case 5:
			if (this.cellPos == 0) {
				layoutViewIcon = DrawableRes.ic_layout_cell_and_table_01;
			}
			else if (this.cellPos == 1) {
				layoutViewIcon = DrawableRes.ic_layout_cell_and_table_02;
			}
			else if (this.cellPos == 2) {
				layoutViewIcon = DrawableRes.ic_layout_cell_and_table_03;
			}
			break;
			
		case 4:
			if (this.cellPos == 0) {
				layoutViewIcon = DrawableRes.ic_layout_three_01;
			}
			else if (this.cellPos == 1) {
				layoutViewIcon = DrawableRes.ic_layout_three_02;
			}
			else if (this.cellPos == 2) {
				layoutViewIcon = DrawableRes.ic_layout_three_03;
			}
			break;
			
		case 6:
			if (this.cellPos == 0) {
				layoutViewIcon = DrawableRes.ic_layout_four_01;
			}
			else if (this.cellPos == 1) {
				layoutViewIcon = DrawableRes.ic_layout_four_02;
			}
			else if (this.cellPos == 2) {
				layoutViewIcon = DrawableRes.ic_layout_four_03;
			}
			else if (this.cellPos == 3) {
				layoutViewIcon = DrawableRes.ic_layout_four_04;
			}
			break;
			
		default:
			break;
		}
		
		// Layouts or positions with no case leave -1, and the image is then left unchanged.
		if (layoutViewIcon > 0) {
			this.targetCellImage.setImageResource(layoutViewIcon);
		}
		
		// populate options
		this.refreshOptions();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// update dialog size, wider on small screen
		double widthRatio = (this.appState.deviceType == 3) ? 0.85 : 0.75;
		// Example: a 1080 by 1920 screen gives 810 by 1440, or 918 by 1440 on deviceType 3.
		int w = (int) (this.appState.screenWidth * widthRatio);
		int h = (int) (this.appState.screenHeight * 0.75);
		// This replaces the MATCH_PARENT size that onCreateDialog set.
		this.getDialog().getWindow().setLayout(w, h);
		
		this.refreshOptions();
		if (this.categoryMenu != null) {
			// The tabs are rebuilt from scratch on each resume; both the child views and the tab
			// list are cleared, so positions line up with categories.
			this.categoryMenu.removeAllViews();
			this.categoryMenu.tabs.views.clear();
			for (int i = 0, count = this.categories.size(); i < count; i++) {
				MessageCategory m = this.categories.get(i);
				TabBar menu = this.categoryMenu;
				WorkspaceOptionsFragment owner = menu.host;
				String catName = "";
				// A category with no matching branch gets an empty label.
				if (m == MessageCategory.None) {
					catName = owner.getString(StringRes.LBL_WSCAT_ALL);
				}
				else if (m == MessageCategory.Info) {
					catName = owner.getString(StringRes.LBL_WSCAT_INFO);
				}
				else if (m == MessageCategory.Trade) {
					catName = owner.getString(StringRes.LBL_WSCAT_TRADE);
				}
				else if (m == MessageCategory.Account) {
					catName = owner.getString(StringRes.LBL_WSCAT_ACCOUNT);
				}
				
				// create the tab
				int tabWidth = owner.appState.dpToPx(110);
				int tabHeight = owner.appState.dpToPx(35);
				TextView tab = new TextView(owner.activity);
				tab.setText(new SpannableString(catName));
				// Tag and id both carry i, the tab's index into categories.
				tab.setTag(Integer.valueOf(i));
				tab.setId(i);
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
				tab.setTextColor(Color.parseColor("#FFAAAAAA"));
				tab.setGravity(Gravity.CENTER);
				tab.setPadding(0, 0, 0, 0);
				tab.setClickable(true);
				tab.setOnClickListener(menu);
				tab.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, tabHeight));
				TextViewList group = menu.tabs;
				// Because the list was just cleared, inserting at i keeps the tabs in the same
				// order as categories.
				group.views.add(i, tab);
				menu.addView(tab);
				
				// update the segment backgrounds: left, center and right
				for (int j = 0; j < group.views.size(); j++) {
					TextView tabView = group.views.get(j);
					int background;
					if (j == 0) {
						background = DrawableRes.btn_wsmenu_cat_left;
					}
					else {
						background = (j == group.views.size() - 1) ? 
								DrawableRes.btn_wsmenu_cat_right : DrawableRes.btn_wsmenu_cat_center;
					}
					tabView.setBackgroundResource(background);
				}
			}
			
			// indexOf gives -1 when category is not in the list.
			this.categoryMenu.setSelectedIndex(this.categories.indexOf(this.category));
		}
	}
	
	/* Create Dialog */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // the content
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // hide the default title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // make the background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        // set the layout size
        dialog.getWindow().setLayout(
        		WindowManager.LayoutParams.MATCH_PARENT, 
        		WindowManager.LayoutParams.MATCH_PARENT
                );
        // onResume later resizes the window to a fraction of the screen.
        return dialog;
    }
	
	@Override
	public final void onStart() {
		super.onStart();
		
		// These observers are removed in onStop, so the pair must stay balanced.
		this.appState.addObserver(this, OrderField.CurrLang);
		this.appState.addObserver(this, OrderField.CurrTheme);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onStop() {
		super.onStop();
		
		// Removes the two observers added in onStart, so no language or theme change reaches the
		// dialog while it is stopped.
		this.appState.removeObserver(this, OrderField.CurrLang);
		this.appState.removeObserver(this, OrderField.CurrTheme);
		
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Enum names are saved under the same keys that onCreate reads back by name, so renaming a
		// constant breaks the restore.
		outState.putString("layoutType", this.layoutType.toString());
		outState.putString("cellType", this.cellType.toString());
		outState.putString("mainType", this.mainType.toString());
		outState.putString("subType", this.subType.toString());
		outState.putInt("cellPos", this.cellPos);
	}

	/*======================== OVERRIDE METHODS ========================*/
	
	/**
	 * @see app.ui4.PadActionListener#onBack()
	 */
	@Override
	public final void onBack() {
	}
	
	/**
	 * @see app.ui4.PadActionListener#onDone()
	 */
	@Override
	public final void onDone() {
	}
	
	/**
	 * @see app.ui4.PadActionListener#onAction(java.lang.String, MarketCode)
	 */
	@Override
	public final void onAction(String code, MarketCode market) {
		// Null or empty codes from the pad are ignored.
		if (code != null && code.length() > 0) {
			code = AppHelper.normalizeCode(code, market, 2);

			// For a table cell, the popups are closed, with the overlay flag set when the layout
			// is Overlay, and the code opens as a quote popup; other cell types load the quote
			// into the target cell.
			if (this.cellType == DisplayMode.Table) {
				((RootActivity) BaseApplication.currentActivity).closePopups(this.layoutType.equals(CellLayout.Overlay), false);
				// show quote dialog
				((RootActivity) BaseApplication.currentActivity).showDimmedPopup(PageId.Quote, code);
			}
			else {
				// The mode defaults to Half, and the ordinal switch picks Phone or Full for two
				// CellLayout positions, so reordering that enum changes the mode.
				PageMode cat = PageMode.Half;
				/* Switch workspace */
				switch (this.layoutType.ordinal()) {
				case 7:
					cat = PageMode.Phone;
					break;
					
				case 2:
					cat = PageMode.Full;
					break;
	
				default:
					break;
				}
				
				// do workspace switching
				CellLayout layout = this.layoutType;
				BasePagerFragment workspace = ((RootActivity) BaseApplication.currentActivity).getPageByType(layout);
				// If the page or the cell at cellPos is missing, nothing is restored, but the
				// popups are still closed.
				if (workspace != null) {
					CellPagerFragment cell = workspace.pageAt(this.cellPos);
					if (cell != null) {
						cell.restoreWorkspace(PageId.Quote, cat, null, null, code, false);
					}
				}
				((RootActivity) BaseApplication.currentActivity).closePopups(layout.equals(CellLayout.Overlay), false);
			}
		}
	}
	
	/**
	 * @see app.base.DataObserver#onDataChanged(app.base.ObserverRegistry, app.model2.OrderField)
	 */
	@Override
	public final void onDataChanged(ObserverRegistry sender, OrderField field) {
		// Only AppSettings senders are handled, and the cases are OrderField ordinals, so they
		// follow that enum's declaration order.
		if (sender instanceof AppSettings) {
			final AppSettings appState = (AppSettings) sender;
			switch (field.ordinal()) {
			/* USER SETTINGS */
			// Language
			case 4:
				Language lang = appState.language;
				// The language refresh is posted to the UI thread as RefreshTask 23, while the pad
				// buttons are refreshed directly in this call.
				AppHelper.runOnUiThread(new RefreshTask(23, this), this.activity);
				if (this.stockPadView != null) {
					this.stockPadView.refreshModeButtons();
					this.stockPadView.refreshModeButtons();
					this.stockPadView.updateLayout();
				}
				break;
			
			// Theme
			case 5:
				ThemeColor theme = appState.theme;
				break;
				
			default:
				break;
			}
		}
	}

	/*========================= MAIN METHODS =========================*/
	
    public final TextView createCellView(final int pos, final String cap, final String data) {
		TextView textView = null; 
		
		// deviceType 3 gets shorter cells (32 dp instead of 45), less left padding (8 dp instead
		// of 20) and a smaller font.
		boolean small = this.appState.deviceType == 3;
		
		// dimension
		int cellHeight = this.appState.dpToPx(small? 32 : 45);
		int cellMargin = this.appState.dpToPx(15);
		int cellVMargin = this.appState.dpToPx(5);
		int cellPadding = this.appState.dpToPx(small? 8 : 20);
		
		textView = new TextView(this.activity);
		textView.setText(new SpannableString(cap));
		// The tag holds the "page^mode" string that onClick parses, and the id is the cell's index
		// within its menu.
		textView.setTag(data);
		textView.setId(pos);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				getResources().getDimension(
						small? DimenRes.fontsize_x_large : DimenRes.fontsize_xxxx_large));
		
		textView.setBackgroundResource(DrawableRes.bg_wsmenu_cell);	
		
		textView.setTextColor(android.graphics.Color.parseColor("#FFA0A0A0"));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setPadding(cellPadding, 0, 0, 0);
		textView.setIncludeFontPadding(false);
		textView.setClickable(true);
		// Clicks come back to this fragment's onClick.
		textView.setOnClickListener(this);
		
		android.widget.LinearLayout.LayoutParams lp = 
				new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT, cellHeight);
		// The margins are 15 dp at the sides and 5 dp above and below.
		lp.setMargins(cellMargin, cellVMargin, cellMargin, cellVMargin);
		
		textView.setLayoutParams(lp);
		
		return textView;
	}
	
	/**
	 * All four panels are cleared first because this runs from both onViewCreated and onResume, and repeated runs
	 * would otherwise duplicate the cells.
	 */
	public final void refreshOptions() {
		if (this.leftOptionsPanel != null) {
			this.leftOptionsPanel.removeAllViews();
		}
		if (this.rightOptionsPanel != null) {
			this.rightOptionsPanel.removeAllViews();
		}
		
		if (this.leftPopupPanel != null) {
			this.leftPopupPanel.removeAllViews();
		}
		if (this.rightPopupPanel != null) {
			this.rightPopupPanel.removeAllViews();
		}
		
		// Both menus come from the login helper, filtered by category: one for the current cell
		// type and one for the Overlay mode, which feeds the popup panels.
		ArrayList<BaseRecord> curMenu = this.core.loginHelper.getItemsFor(this.cellType, this.category);
		ArrayList<BaseRecord> popMenu = this.core.loginHelper.getItemsFor(DisplayMode.Overlay, this.category);
		
		/* process current layout */
		int index = 0;
		for (BaseRecord rec : curMenu) {
			String title = ValueFormatter.getScreenTitle(rec.exchange, rec.category);
			// Locale.US fixes the formatting locale. A '^' inside either name would make onClick
			// split the tag into more than two parts and ignore the click.
			String data = String.format(Locale.US, "%s^%s", rec.exchange.toString(), rec.category.toString());
			
			/* create option cell */
			TextView textView = this.createCellView(index, title, data);
			// Only the page id is compared, not the mode, so every item for the current page is
			// marked.
			if (this.mainType.equals(rec.exchange)) {
				// mark the active function
				textView.setActivated(true);
			}
			
			/* add cell to suitable panel */
			if ((this.appState.deviceType == 3) || (index % 2 == 0)) {
				// Even indexes, and every cell on deviceType 3, go left and odd ones go right:
				// indexes 0, 1, 2, 3 land left, right, left, right.
				if (this.leftOptionsPanel != null) {
					this.leftOptionsPanel.addView(textView);
				}
			}
			else {
				if (this.rightOptionsPanel != null) {
					this.rightOptionsPanel.addView(textView);
				}
			}
			// index counts every item in curMenu, so it also becomes the view id.
			index++;
		}
		
		/* populate popup menu */
		// reset previous
		this.popupTags.clear();
		
		// update
		if (this.cellType == DisplayMode.Full || this.cellType == DisplayMode.Overlay || this.cellType == DisplayMode.Popover) {
			// overlay does NOT support popup view
		}
		else {
			// The popup index restarts at 0 and counts only the cells actually added, so skipped
			// duplicates don't break the left/right alternation.
			index = 0;
			for (BaseRecord rec1 : popMenu) {
				boolean valid = true;
				// check if menu is added
				for (BaseRecord rec2 : curMenu) {
					// An overlay item is skipped when the current menu already has one with the
					// same exchange, whatever its category.
					if (rec1.exchange == rec2.exchange) {
						valid = false;
						break;
					}
				}
				
				/* create the cell */
				if (valid) {
					String title = ValueFormatter.getScreenTitle(rec1.exchange, rec1.category);
					String data = String.format(Locale.US, "%s^%s", rec1.exchange.toString(), rec1.category.toString());
					// popupTags is filled in step with the popup cells, and onClick later uses it
					// to decide which path a click takes.
					this.popupTags.add(data);
					
					TextView textView = this.createCellView(index, title, data);
					
					if ((this.appState.deviceType == 3) || (index % 2 == 0)) {
						if (this.leftPopupPanel != null) {
							this.leftPopupPanel.addView(textView);
						}
					}
					else {
						if (this.rightPopupPanel != null) {
							this.rightPopupPanel.addView(textView);
						}
					}
					
					index++;
				}
			}
		}
		// update count label for popup menu
		if (this.popupLabel != null) {
			// For Full, Overlay and Popover cells no popup cells are made, so the label hides.
			// Otherwise it shows only when a popup cell exists and deviceType is not 3; INVISIBLE
			// keeps its space in the layout.
			this.popupLabel.setVisibility((this.popupTags.size() > 0 
					&& this.appState.deviceType != 3) ? 
							View.VISIBLE : View.INVISIBLE);
		}
	}
	
	@Override
	public final void onClick(View view) {
		// Only cells built by createCellView carry a String tag, so clicks on other views return
		// early.
		if (view == null) 
			return;
		
		if (!(view.getTag() instanceof String))
			return;
		
		String data = (String) view.getTag();
		if (TextUtils.isEmpty(data))
			return;
		// check if both page and sub-type supplied
		String[] tmp = data.split(Pattern.quote("^"));
		// The '^' is quoted because split takes a regex, where it is an anchor; a tag that does
		// not split into exactly two parts is dropped.
		if (tmp.length != 2)
			return;
		
		/* get page and sub-type from parameters */
		PageId curType = (PageId) DataUtils.toEnum(PageId.class, tmp[0], null);
		PageMode subType = (PageMode) DataUtils.toEnum(PageMode.class, tmp[1], null);
		
		// ignore if current workspace
		if (this.mainType == curType && this.subType == subType) {
			// Clicking the page and mode already shown does nothing.
			return;
		}
		
		// code stays empty unless the click targets a popup page that needs a single stock code
		// while the snap pack is inactive. It then uses defaultLabel when that is set, or
		// otherwise a fixed literal chosen by whether the market is VN. A tag found in popupTags
		// dismisses any open detail panel and opens a dimmed popup.
		String code = "";
		
		/* create the target workspace */
		if (this.popupTags.contains(data)) {
			// check if popup requires stock code
			if (this.core.loginHelper.isInfoSingle(curType, subType)) {
				// popup for non focus support default stock
				code = (!this.core.loginHelper.isSnapPackActive()) ? 
						(!TextUtils.isEmpty(this.defaultLabel)) ? 
								this.defaultLabel : ((this.appState.marketType == CountryCode.VN) ? "HCM" : "1.HK") : "";
			}
			/* Close current detail panel */
			if (((RootActivity) BaseApplication.currentActivity).detailPanel != null) {
				((RootActivity) BaseApplication.currentActivity).detailPanel.dismiss();
				((RootActivity) BaseApplication.currentActivity).detailPanel = null;
			}
			// create new popup
			((RootActivity) BaseApplication.currentActivity).showDimmedPopup(curType, code);
		}
		else {
			// Other tags restore the chosen page and mode into the cell at cellPos of the target
			// layout, then close the popups, passing whether the layout is Overlay.
			CellLayout layout = this.layoutType;
			int cellIndex = this.cellPos;
			// do switch workspace
			BasePagerFragment workspace = ((RootActivity) BaseApplication.currentActivity).getPageByType(layout);
			// A missing page or cell skips the restore, but the popups are still closed.
			if (workspace != null) {
				CellPagerFragment cell = workspace.pageAt(cellIndex);
				if (cell != null) {
					cell.restoreWorkspace(curType, subType, null, null, null, false);
				}
			}
			((RootActivity) BaseApplication.currentActivity).closePopups(layout.equals(CellLayout.Overlay), false);
		}
	}
	
}
