package app.milavan;

import android.app.Activity;
import app.stocktransfer.FieldLabelPair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.res.ColorRes2;

import app.chart3.DeferredUpdate;

import app.model2.OrderField;
import app.order.Account;
import app.order.CurrencyBalance;
import app.table2.AbstractTableAdapter;
import app.util.AppHelper;

/**
 * Adapter for the cash holding list.
 */
public final class MilaVanAdapter extends AbstractTableAdapter {
	// data source
	public final ArrayList leftSections = new ArrayList();
	public final ArrayList rightSections = new ArrayList();
	public CurrencyBalance primaryModel = null;
	public Account secondaryModel = null;
	public int count = 0;
	
	/**
	 * constructor
	 */
	public MilaVanAdapter(Activity ctx, CustListView hostView) {
		super(ctx, hostView);
	}
	
	/**
	 * Update data source.
	 */
	public final void updateData(ArrayList leftSections, ArrayList rightSections, boolean avoidJitter) {
		// The lists are handed to a DeferredUpdate that runs on the UI thread; the fields above
		// are not assigned at this point.
		AppHelper.runOnUiThread(new DeferredUpdate(this, leftSections, rightSections, avoidJitter, 1), activity);
	}
	
	/*
	 * implement TableAdapter methods
	 */
	@Override
	public final void bindItem(Object obj) {
		if (obj instanceof MilaVanPanel) {
			MilaVanPanel panel = (MilaVanPanel)obj;
			
			// Resets both columns of the panel to no model and no field, without refreshing what
			// is shown.
			panel.bindCash(null, "", OrderField.None, false);
			panel.bindPosition(null, "", OrderField.None, false);
		}
	}
	
	/*
	 * implement TableAdapter.
	 */
	@Override
	public final int sectionCount() {
		// Sections are indexed left column first, then right column: with 3 left and 2 right
		// lists, index 3 is right section 0.
		return leftSections.size() + rightSections.size();
	}

	/*
	 * implement TableAdapter.
	 */
	@Override
	public final int itemCountInSection(int index) {
		// Each section list holds a header item at position 0 followed by its rows, so a list of 4
		// gives 3 rows. A null, empty or out-of-range section gives 0.
		int outCount = 0;
		
		if (index >= 0 && index < leftSections.size() + rightSections.size()) {
			// [first column] section
			if (index < leftSections.size()) {
				ArrayList entry = (ArrayList)leftSections.get(index);
				if (entry != null && entry.size() > 0) {
					outCount = entry.size() - 1;
				}
			}
			// convert [second column] index (if any) to zero-basis
			index -= leftSections.size();
			// Left indices become negative here and so fall through this check.
			if (index >= 0 && index < rightSections.size()) {
				ArrayList entry = (ArrayList)rightSections.get(index);
				if (entry != null && entry.size() > 0) {
					outCount = entry.size() - 1;
				}
			}
		}
		return outCount;
	}

	/*
	 * implement TableAdapter.
	 */
	@Override
	public final int getViewTypeCount() {
		return 3;
	}

	/*
	 * implement page adapter.
	 */
	@Override
	public final int getCount() {
		return this.count;
	}

	/*
	 * implement page adapter.
	 */
	@Override
	public final Object getItem(int index) {
		return null;
	}

	/*
	 * implement page adapter.
	 */
	@Override
	public final int getItemViewType(int index) {
		return -1;
	}

	/*
	 * implement AbstractTableAdapter.
	 */
	@Override
	public final View createSectionView(int index, View itemView, ViewGroup refView) {
		// true once a header view of the first column has been prepared
		boolean hasItemView = false;
		// The recycled view is returned unchanged only if neither branch below replaces it.
		View outView = itemView;
		// the first section has no spacing above
		int pad = (index == 0) ? 0 : 10;
		
		// colors to use for filling background and separator.
		int bgColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_SUB);
		int transBgColor = AppHelper.getThemeColor(ColorRes2.TRANSPARANT);
		int sepColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
		
		// try to create header view first
		if (index < leftSections.size()) {
			// sectionIndex < leftSections.size(). It is in first column.
			ArrayList targetList = (ArrayList)leftSections.get(index);
			// first check whether there is meaningful [first column] header view to show
			FieldLabelPair headerItem = (targetList != null && targetList.size() > 0) ? (FieldLabelPair)targetList.get(0) : null;
			
			if (headerItem != null) {
				final String label = headerItem.label;
				final OrderField field = headerItem.valueType;
				
				// a header without label and field is an empty item
				if (!TextUtils.isEmpty(label) || field != OrderField.None) {
					// utilize old view if any
					MilaVanHolder holder = (itemView != null) ? (MilaVanHolder)itemView.getTag() : null;
					
					// The tag is set by inflateHeader, so a recycled header view yields its
					// earlier holder.
					if (holder == null) {
						holder = new MilaVanHolder(this.activity, refView);
					}
					holder.inflateHeader();
					holder.bindSource(primaryModel, label, field, true);
					// Header colors are applied again on the UI thread.
					AppHelper.runOnUiThread(new ViewUpdateTask(0, holder), holder.activity);
					outView = holder.views.rowLayout;
					hasItemView = true;
				}
			}
		}
		
		// at this point if hasItemView still false then it can be because:
		// 1) index >= leftSection.size() (right-hand-side view)
		// 2) above target list is not found
		// 3) item in first column is empty item.
		// 
		// Now, form a dummy itemView.
		if (!hasItemView) {
			// A right section never gets a header view, only this spacer.
			boolean rhs = (index >= leftSections.size());
			// True only when index equals the number of left sections, i.e. the first right
			// section.
			boolean firstRhs = (index - leftSections.size() == 0);
			boolean first = (index == 0);
			boolean hasLhs = (leftSections.size() > 0);
			
			// The first section and every right section get a transparent spacer; other left
			// spacers use the sub-header color.
			if (first || rhs) {
				bgColor = transBgColor;
			}
			// separator is drawn only above the first right-hand section following left-hand sections
			if (!firstRhs || !hasLhs) {
				// Integer.MIN_VALUE serves as "no color" and is checked before painting below.
				sepColor = Integer.MIN_VALUE;
			}
			
			RelativeLayout rl = new RelativeLayout(this.activity);
			outView = rl;
			if (bgColor != Integer.MIN_VALUE) {
				rl.setBackgroundColor(bgColor); // bg color
			}
			// Spacer height is pad converted through getResourceValue: 0 for the first section, 10
			// for the rest.
			rl.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(pad)));
			if (sepColor != Integer.MIN_VALUE) {
				RelativeLayout sep = new RelativeLayout(this.activity);
				sep.setBackgroundColor(sepColor);
				// The separator is one converted unit high and sits at the top of the spacer.
				sep.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(1)));
				rl.addView(sep);
			}
		}
		
		return outView;
	}
	
	/*
	 * implement AbstractTableAdapter.
	 */
	@Override
	public final View createItemView(ViewGroup refView, View itemView, int section, int row) {
		final boolean rhs = (section >= leftSections.size());
		// Converts the flat section index to a position in the chosen column's list.
		final int sectionIndex = rhs ? section - leftSections.size() : section;
		final ArrayList targetList = (ArrayList)(rhs ? rightSections : leftSections).get(sectionIndex);
		FieldLabelPair modelItem = null;
		
		// utilize old view if any
		MilaVanPanel panel = (itemView != null) ? (MilaVanPanel)itemView.getTag() : null;
		
		if (panel == null) {
			panel = new MilaVanPanel(this.activity, refView);
		}
		
		// Layout variant 2 is used for the right column, 1 for the left.
		panel.inflateRow(rhs ? 2 : 1);

		final boolean isRowHdr = (row == 0);
		if (panel.rowHolder.separatorView != null) {
			// Row 0 hides the category view; every other row shows it.
			panel.rowHolder.separatorView.setVisibility(isRowHdr ? View.GONE : View.VISIBLE);
		}
		// skip the header item at index 0 of the section list
		if (row >= 0 && targetList != null && row < targetList.size()) {
			// Rows are offset by one to skip the header item at position 0.
			modelItem = (FieldLabelPair)targetList.get(row + 1);
		}
		if (modelItem != null) {
			final OrderField field = modelItem.valueType;
			final String label = modelItem.label;
			
			// The right column binds position fields to secondaryModel, the left binds cash fields
			// to primaryModel.
			if (rhs) {
				panel.bindPosition(secondaryModel, label, field, true);
			}
			else {
				panel.bindCash(primaryModel, label, field, true);
			}
		}
		
		// need to invoke this at last.
		panel.applyColors(this.dimens.theme);
		return panel.rowHolder.rowLayout;
	}
}
