/*
 * Builds and maintains a table's header row from an inflated layout. bind creates one container
 * per grid cell, with a sort icon as child 0 and a label as child 1, and places the first rowCount
 * cells in a fixed part and the rest in a horizontally scrolling part, chained left to right.
 * resize sizes each container from the cell weights scaled to the row width, while setSortState,
 * refreshTexts and refreshColors update the existing children through the same index mapping.
 * refreshTexts, resize, setSortState and refreshColors return early until bind has supplied a
 * grid.
 */
package app.table2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import java.util.ArrayList;

import app.model2.OrderField;
import app.model2.SortOrder;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import ui.menu.ScrollListener;
import app.util.AppHelper;

public final class TableHeaderRow {
	public final Activity activity;
	public final TableRowViews views = new TableRowViews();

	/**
	 * Grid currently built into the views; bind compares against it by identity.
	 */
	public CellGrid tableData;

	public final int textSize = DimenRes.fontsize_medium;

	public int totalWidth;
	public int lockColsWidth;

	public int width;
	public int height;
	/**
	 * Offset last passed to bind; notifyDataSetChanged and setTableData reset it to MIN_VALUE.
	 */
	public int scrollOffset = Integer.MIN_VALUE;
	public AbstractTableAdapter adapter;

	public boolean hidden = false;
	public final int padding = 1;
	public final int spacing = 4;

	/**
	 * Row height in dp for bind, and the value resize passes to getResourceValue.
	 */
	public int rowHeight = 35;

	/**
	 * One icon per cell in cell order; SortClickListener walks it to clear every icon except the
	 * clicked one.
	 */
	public final ArrayList<ImageView> sortIcons = new ArrayList<ImageView>();
	/**
	 * When false, resize passes 0 instead of rowHeight to getResourceValue for every height it
	 * sets.
	 */
	public Boolean visibleFlag = true;
	public int prevWidth;
	public final AppSettings dimens = AppSettings.getInstance();

	public TableHeaderRow(Activity activity, ViewGroup parent) {
		this.activity = activity;

		LayoutInflater li = this.activity.getLayoutInflater();
		views.rowView = (ViewGroup) li.inflate(LayoutRes.table_base_row, parent, false);
		// The tag lets the adapter's getView and syncScroll recognise this row among the list's
		// children.
		views.rowView.setTag(this);
		views.headerView = (RelativeLayout)views.rowView;
		views.lockColsView = (RelativeLayout) views.rowView.findViewById(IdRes.view_LockCols);
		views.dynamicColsView = (RelativeLayout) views.rowView.findViewById(IdRes.view_DynamicCols);
		views.scrollView = (CustHorizontalScrollView) views.rowView.findViewById(IdRes.scrollView_H);
		((CustHorizontalScrollView) views.scrollView).listener = new ScrollListener(9, this);
		views.indicatorView = views.rowView.findViewById(IdRes.view_Indicator);
		views.hSeparator = views.rowView.findViewById(IdRes.view_HLineSep);
		views.vSeparator = views.rowView.findViewById(IdRes.view_VLineSep);		
	}

	@Override
	public final void finalize() throws Throwable {
		if (views.scrollView != null) {
			((CustHorizontalScrollView) views.scrollView).listener = null;
		}
		super.finalize();
	}

	public final ViewGroup getRowView() {
		return (ViewGroup) views.rowView;
	}


	/**
	 * Binds this row to a cell grid and a scroll offset.
	 */
	public final void bind(int offset, CellGrid newData) {
		Context context = activity;
		scrollOffset = offset;
		// Views are rebuilt only when a different grid object arrives; rebinding the same grid
		// just updates the offset.
		if (this.tableData != newData) {
			this.tableData = newData;

			setSize(width, height);

			sortIcons.clear();
			((RelativeLayout) views.lockColsView).removeAllViews();
			views.dynamicColsView.removeAllViews();

			CellGrid tableData = this.tableData;
			if (tableData != null) {
				// Shown only when some cells lie beyond the first rowCount, that is, when the
				// scrolling part has content.
				views.vSeparator.setVisibility((tableData.cellCount - tableData.rowCount) != 0 ? View.VISIBLE : View.INVISIBLE);

				View priorCell = null;

				for (int i = 0; i < tableData.cellCount; i++) {

					CellInfo cellInfo = tableData.getCell(i);

					int dPad = dimens.dpToPx(padding);

					int dSpacing = dimens.dpToPx(spacing);

					int dWeight = dimens.dpToPx(cellInfo.weight);

					int dRowHeight = dimens.dpToPx(rowHeight);

					int cellId = cellInfo.type;

					int leftMargin = AppHelper.getResourceValue(2);

					final TextView textHolder = new TextView(context);
					// A positive cell type serves both as the view id and as the string resource
					// for the label; otherwise the grid's text is shown.
					textHolder.setId(cellId);
					textHolder.setTag(i + 1);
					final int gravity = cellInfo.gravity | Gravity.CENTER_VERTICAL;
					textHolder.setGravity(gravity);
					textHolder.setIncludeFontPadding(false);
					textHolder.setPadding(dPad, 0, dPad, 0);
					textHolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(textSize));
					textHolder.setText((cellId > 0) ? context.getString(cellId) : cellInfo.text);
					textHolder.setMaxLines(1);
					textHolder.setEllipsize(TextUtils.TruncateAt.END);
					textHolder.setSingleLine(true);
					textHolder.setPadding(leftMargin, 0, leftMargin, 0);
					ViewGroup.LayoutParams textLayoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, dRowHeight);					

					textHolder.setLayoutParams(textLayoutParams);

					LinearLayout cellContainer = new LinearLayout(context);
					// Container ids start at 1, so only the first cell gets RIGHT_OF id 0, which
					// leaves it at its container's left edge.
					cellContainer.setId(i + 1);
					cellContainer.setOrientation(LinearLayout.HORIZONTAL);
					cellContainer.setGravity(gravity);					

					ImageView sortIcon = new ImageView(context);
					// The icon is two thirds of the row height: a 36 px row gives a 23 px icon
					// after truncation.
					int iconSize = (int) (((double) dRowHeight) * 0.66);
					ViewGroup.LayoutParams iconLayoutParams = new ViewGroup.LayoutParams(iconSize, iconSize);					

					sortIcon.setLayoutParams(iconLayoutParams);
					// Tag 0 is the None state that applySortIcon writes and SortClickListener
					// reads, so the first click sorts ascending.
					sortIcon.setTag(0);
					sortIcon.setVisibility(View.GONE);

					// Only visible cells become clickable and sortable; the others also get a
					// fixed text colour further down.
					if (cellInfo.visible) {
						final int bgResId = AppHelper.getThemeResource(ColorRes2.DRAW_DROPDOWN_ITEM);
						cellContainer.setBackgroundResource(bgResId);
						cellContainer.setClickable(true);
						cellContainer.setOnClickListener(new SortClickListener(this, sortIcon, cellInfo, i));
					}
					sortIcons.add(sortIcon);
					// Icon first and text second: the other methods rely on child 0 being the icon
					// and child 1 the TextView.
					cellContainer.addView(sortIcon);
					cellContainer.addView(textHolder);
					
					// The first rowCount cells go to the locked part and the rest to the scrolling
					// part.
					ViewGroup targetView = (i < tableData.rowCount) ? (RelativeLayout) views.lockColsView : views.dynamicColsView;

					int priorViewId = (priorCell != null) ? priorCell.getId() : 0;


					// Zero size here; resize sets the real width and height.
					RelativeLayout.LayoutParams cellLayoutParams = new RelativeLayout.LayoutParams(0,0);
					cellLayoutParams.addRule(RelativeLayout.RIGHT_OF,priorViewId);
					cellContainer.setLayoutParams(cellLayoutParams);			
					
					targetView.addView(cellContainer);
					priorCell = cellContainer;
				}

				 CustHorizontalScrollView custScrollView = ((CustHorizontalScrollView) views.scrollView);
				 custScrollView.setHorizontalFadingEdgeEnabled(false);
				 views.headerView.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_TABLE_HEAD));
				 views.vSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_V_SEPERATOR));
				 views.hSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_H_SEPERATOR));

				for (int i = 0; i < tableData.cellCount; i++) {
					// Cell i is child i of the locked part or child i minus rowCount of the
					// scrolling part; the same mapping is used in every method below.
					ViewGroup colParent = (ViewGroup) ((i < tableData.rowCount) ? ((RelativeLayout) views.lockColsView)
							.getChildAt(i) : views.dynamicColsView
							.getChildAt(i - tableData.rowCount));

					View cellLayout = colParent.getChildAt(1);
					if (cellLayout instanceof TextView) {
						CellInfo cellInfo2 = tableData.getCell(i);

						int textColor = 0;
						if (cellInfo2.visible) {
							textColor = AppHelper
									.getThemeColor(ColorRes2.FGCOLOR_TEXT_TABLE_HEAD);
						} else {							
							textColor = Color.parseColor("#FFDDDDDD");
						}						
						((TextView) cellLayout).setTextColor(textColor);
					}

				}
			}
		}
	}

	/**
	 * Reapplies each cell's string resource or text to its child-1 TextView without rebuilding.
	 */
	public final void refreshTexts() {
		if (tableData == null) {
			return;
		}
		for (int i = 0; i < tableData.cellCount; i++) {
			CellInfo mcf2 = tableData.getCell(i);
			int mt2 = mcf2.type;
			ViewGroup parent = (ViewGroup) ((i < tableData.rowCount) ? ((RelativeLayout) views.lockColsView)
					.getChildAt(i) : views.dynamicColsView
					.getChildAt(i - tableData.rowCount));
			View container = parent.getChildAt(1);
			if (container instanceof TextView) {				
				((TextView) container).setText((mt2 > 0) ? activity
						.getString(mt2) : mcf2.text);
			}
		}
	}

	public final void resize(int width, int height) {
		if (tableData == null) {
			return;
		}

		setSize(width, height);		

		// Read after setSize, so it is the new width or the 1280 fallback.
		prevWidth = this.width;
		final int lockColumns2 = tableData.rowCount;
		final int dynColumns2 = tableData.columnCount - lockColumns2;
		final int cellCount = tableData.cellCount;

		totalWidth = 0;
		lockColsWidth = 0;

		for (int i = 0; i < cellCount; i++) {
			final CellInfo cell = tableData.getCell(i);
			final int dWeight = dimens.dpToPx(cell.weight);
			totalWidth += dWeight;
			// lockColumns2 plus dynColumns2 equals columnCount, so this sums the first columnCount
			// cells.
			if (i < lockColumns2 + dynColumns2) {
				lockColsWidth += dWeight;
			}
		}

		// The scaling base is the first columnCount cells when cells exist beyond them or when all
		// cells together exceed the width; otherwise it is all cells.
		final int totalWeight = ((tableData.cellCount - tableData.columnCount > 0) || (totalWidth
				- prevWidth > 0)) ? lockColsWidth : totalWidth;

		// Unless the header is hidden, a resource-defined amount is added to the base.
		final int adjDiff = ((hidden ? 0
				: AppHelper.getResourceValue(10)) + totalWeight);


		final CustHorizontalScrollView scrollViewh = (CustHorizontalScrollView) views.scrollView;
		// Scrolling is turned off when cellCount equals columnCount.
		scrollViewh.scrollEnabled = tableData.cellCount - tableData.columnCount == 0 ? false
				: true;		

		// With width 1280 and an adjusted base of 400 the scale is 3.2, so a cell whose source
		// width is 100 px becomes 320 px.
		final float widthScale = ((float) prevWidth) / adjDiff;

		final int minWidth = AppHelper.getResourceValue(padding);
		final int dHeight = AppHelper.getResourceValue(visibleFlag ? rowHeight : 0);

		int lockColWidth = 0;
		int lockWidth = 0;
		int dynWidth = 0;
		for (int i = 0; i < cellCount; i++) {
			final int dWeight = (int) (AppHelper
					.getResourceValue(tableData.getCell(i).weight) * widthScale);
			lockColWidth += dWeight;

			// lockWidth sums the first rowCount cells and dynWidth the rest.
			if (i < lockColumns2) {
				lockWidth += dWeight;
			} else {
				dynWidth += dWeight;
			}			
			final View childView = (i < lockColumns2 ? ((RelativeLayout) views.lockColsView)
					.getChildAt(i) : views.dynamicColsView
					.getChildAt(i - lockColumns2));
			if (childView != null) {
				final RelativeLayout.LayoutParams colLayoutParams = (RelativeLayout.LayoutParams) childView
						.getLayoutParams();
				colLayoutParams.width = dWeight;				
				colLayoutParams.height = dHeight;				

				colLayoutParams.setMargins(0, 0, 0, 0);
				childView.setLayoutParams(colLayoutParams);
			}
		}

		// Setting here the header width
		final ViewGroup.LayoutParams scrollViewLayoutParams = ((CustHorizontalScrollView) views.scrollView)
				.getLayoutParams();
		if (scrollViewLayoutParams != null) {
			// lockColWidth minus lockWidth equals dynWidth, the width of the scrolling part.
			scrollViewLayoutParams.width = (lockColWidth - lockWidth);			
			scrollViewLayoutParams.height = dHeight;

			((CustHorizontalScrollView) views.scrollView)
					.setLayoutParams(scrollViewLayoutParams);
		}

		final ViewGroup.LayoutParams rowLayoutParams = views.rowView
				.getLayoutParams();
		if (rowLayoutParams != null) {			
			rowLayoutParams.height = dHeight;
		}

		final ViewGroup.LayoutParams vSepLayoutParams = views.vSeparator
				.getLayoutParams();
		if (vSepLayoutParams != null) {			
			vSepLayoutParams.height = dHeight;
		}

		final ViewGroup.LayoutParams indicatorLayoutParams = views.indicatorView
				.getLayoutParams();
		if (indicatorLayoutParams != null) {			
			indicatorLayoutParams.height = dHeight;
		}


		final ViewGroup.LayoutParams lockLayoutParams = ((RelativeLayout) views.lockColsView)
				.getLayoutParams();
		if (lockLayoutParams != null) {			
			lockLayoutParams.width = lockWidth;
			lockLayoutParams.height = dHeight;
		}

		final ViewGroup.LayoutParams dynLayoutParams = views.dynamicColsView
				.getLayoutParams();
		if (dynLayoutParams != null) {			
			dynLayoutParams.width = dynWidth;
			dynLayoutParams.height = dHeight;
		}
	}

	/**
	 * Finds the first cell whose alignment matches, shows newOrder on its icon and clears the
	 * rest; a None alignment or no match changes nothing.
	 */
	public final void setSortState(OrderField alignment, SortOrder newOrder) {
		if (tableData == null) {
			return;
		}
		if (alignment == OrderField.None) {
			return;
		}
		int sortCol = Integer.MIN_VALUE;
		for (int i = 0; i < tableData.cellCount; i++) {
			CellInfo fls2 = tableData.getCell(i);
			if ((fls2 != null) && (fls2.alignment == alignment)) {
				sortCol = i;
				break;
			}
		}

		if ((sortCol != Integer.MIN_VALUE) && (sortCol > -1)) {
			for (int j = 0; j < tableData.cellCount; j++) {
				ViewGroup parent = (j < tableData.rowCount ? (ViewGroup) ((RelativeLayout) views.lockColsView)
						.getChildAt(j) : (ViewGroup) views.dynamicColsView
						.getChildAt(j - tableData.rowCount));
				View viewItem = parent.getChildAt(0);
				if (viewItem instanceof ImageView) {					
					SortOrder applicableOrder = (j == sortCol) ? newOrder
							: SortOrder.None;
					applySortIcon((ImageView) viewItem, applicableOrder);
				}
			}
		}
	}

	/**
	 * Reapplies the theme background, separator colours and label colours that bind sets, without
	 * rebuilding.
	 */
	public final void refreshColors() {
		if (tableData == null) {
			return;
		}
		views.headerView.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_TABLE_HEAD));
		views.vSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_V_SEPERATOR));
		views.hSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_TABLE_H_SEPERATOR));

		for (int i = 0; i < tableData.cellCount; i++) {
			ViewGroup parent  = (ViewGroup) ((i < tableData.rowCount) ? ((RelativeLayout) views.lockColsView)
					.getChildAt(i) : views.dynamicColsView
					.getChildAt(i - tableData.rowCount));
			View container = parent.getChildAt(1);
			if (container instanceof TextView) {
				CellInfo cell = tableData.getCell(i);
				int textColor = 0;
				if (cell.visible) {
					textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TABLE_HEAD);
				} else {					
					textColor = Color.parseColor("#FFDDDDDD");
				}				
				((TextView) container).setTextColor(textColor);
			}
		}
	}	

	/**
	 * Only the indicator's visibility changes here; hidden also removes the extra width in resize
	 * on its next call.
	 */
	public final void setHeaderHidden(boolean hidden) {
		 if (this.hidden != hidden) {
			this.hidden = hidden;
			if (views != null) {
				View view = views.indicatorView;
				if (view != null) {
					// 8 is View.GONE.
					view.setVisibility((hidden) ? 8
							: View.VISIBLE);
				}
			}			
		}
	}

	/**
	 * Writes tag 0, 1 or 2, which SortClickListener reads, so repeated clicks cycle None,
	 * Ascending, Descending, None; image resource 0 clears the icon.
	 */
	public static void applySortIcon(ImageView icon, SortOrder newOrder) {
		int icon2 = 0;
		int color = 0;
		int state = 0;
		switch (newOrder) {
		case None:
			state = 0;
			icon2 = 0;
			color = View.GONE;
			break;
		case Ascending:
			state = 1;
			icon2 = DrawableRes.ic_sort_asc;
			color = View.VISIBLE;
			break;
		case Descending:
			state = 2;
			icon2 = DrawableRes.ic_sort_des;
			color = View.VISIBLE;
			break;
		default:
			state = -1;
			icon2 = 0;
			color = View.GONE;
			break;
		}
		icon.setTag(state);
		icon.setImageResource(icon2);
		icon.setVisibility(color);
	}

	/**
	 * Sets both the initial and the current scroll position of the header's scroll view.
	 */
	public final void setScrollPos(int scrollPos) {
		  ((CustHorizontalScrollView)views.scrollView).setInitScrollPos(scrollPos);
          ((CustHorizontalScrollView)views.scrollView).setScrollX(scrollPos);		
	}

	/**
	 * Non-positive sizes fall back to 1280 by 50.
	 */
	public final void setSize(int width, int height) {
		if (width > 0 && height > 0) {
			this.width = width;
			this.height = height;
		} else {
			this.width = 1280;
			this.height = 50;
		}
	}
}
