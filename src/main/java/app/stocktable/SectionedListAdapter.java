/*
 * Renders labelled fields grouped into sections, where each row binds the shared selection summary
 * through a MilaVanPanel. PortfolioRefreshTask fills sections and sets totalCount, which getCount
 * returns as it is. A section whose first header entry has neither a label nor a column, or which
 * lies past the end of headers, is drawn as a plain colored spacer. getItemViewType walks the
 * sections by position to tell rows apart from section starts.
 */
package app.stocktable;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import app.res.ColorRes2;

import app.milavan.MilaVanHolder;
import app.milavan.MilaVanPanel;
import app.stocktransfer.FieldLabelPair;
import app.milavan.ViewUpdateTask;

import app.lang.Language;
import app.model2.OrderField;
import app.order.AccountSummary;
import app.settings.AppSettings;
import app.util.AppHelper;
import app.table2.AbstractTableAdapter;

/**
 * Each list in sections starts with a header FieldLabelPair followed by its row items. headers holds
 * one list per section, whose first FieldLabelPair builds that section's header. selection is the
 * summary bound into every row.
 */
public final class SectionedListAdapter extends AbstractTableAdapter {

	public final ArrayList headers;
	public final ArrayList sections;
	public AccountSummary selection;
	/**
	 * Set by PortfolioRefreshTask to the sum of the section sizes.
	 */
	public int totalCount;

	public SectionedListAdapter(Activity owner, CustListView listView) {
		super(owner, listView);
		this.headers = new ArrayList();
		this.sections = new ArrayList();
		this.selection = null;
		this.totalCount = 0;
	}
	
	/**
	 * Resets a MilaVanPanel to no summary, an empty label and OrderField.None. Other objects are
	 * ignored.
	 */
	@Override
	public final void bindItem(Object itemSource) {
		if (itemSource instanceof MilaVanPanel) {
			MilaVanPanel panel = (MilaVanPanel) itemSource;
			panel.bindSummary(null, "", OrderField.None, false);
		}
	}

	@Override
	public final int itemCountInSection(int sectionIndex) {
		int count = 0;
		// For example, a section of 4 entries has 3 rows, and a null, empty or out-of-range
		// section has 0.
		if (sectionIndex >= 0) {
			if (sectionIndex < sections.size() && sectionIndex >= 0 && sectionIndex < sections.size()) {
				ArrayList section = (ArrayList) sections.get(sectionIndex);
				// the first entry of a section is its header
				if (section != null && section.size() > 0)
					count = section.size() - 1;
			}
		}

		return count;
	}

	@Override
	public final int getCount() {
		return totalCount;
	}

	/**
	 * Always returns null; rows are bound from sections in createItemView instead.
	 */
	@Override
	public final Object getItem(int index) {
		Object item = null;

		return item;
	}

	@Override
	public final int sectionCount() {
		return sections.size();
	}

	@Override
	public final View createSectionView(final int sectionIndex, View listItem, ViewGroup viewGroup) {
		View view = null;
		Boolean hasCreated = Boolean.FALSE;
		// Section 0 passes 0, and every other section 10, to AppHelper.getResourceValue for the
		// spacer's height.
		int headerTitle = sectionIndex == 0 ? 0 : 10;
		int topColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_SUB);
		int transparent = AppHelper.getThemeColor(ColorRes2.TRANSPARANT);
		int dividerColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);

		if (sectionIndex < headers.size()) {
			view = listItem;

			ArrayList infoArray = (ArrayList) headers.get(sectionIndex);
			FieldLabelPair info = null;

			if (infoArray != null && infoArray.size() > 0)
				info = (FieldLabelPair) infoArray.get(0);

			if (info != null) {
				String text = info.label;
				OrderField column = info.valueType;

				// A header is built only when its first entry has label text or a column other
				// than OrderField.None. Otherwise the section falls through to the spacer.
				if (!TextUtils.isEmpty(text) || column != OrderField.None) {
					MilaVanHolder milaVanPanel;
					if (listItem == null) {
						milaVanPanel = null;
					} else {
						milaVanPanel = (MilaVanHolder) listItem.getTag();
					}

					// Reuses the holder stored in the recycled view's tag, or else creates one.
					// The header is inflated and bound again on every call.
					if (milaVanPanel == null) {
						milaVanPanel = new MilaVanHolder(activity, viewGroup);
					}

					milaVanPanel.inflateHeader();
					milaVanPanel.bindSource(null, text, column, true);
					Language language = dimens.language;
					AppHelper.runOnUiThread(new ViewUpdateTask(0, milaVanPanel), milaVanPanel.activity);
					view = milaVanPanel.views.rowLayout;

					hasCreated = Boolean.TRUE;
				}
			}

		}

		// no header content: build a plain spacer, with a divider above the first non-header section
		if (!hasCreated) {
			// For example, with 2 headers: section 0 is transparent; section 1, with no header
			// text, gets the sub-header color; section 2 is transparent and has a divider; section
			// 3 is transparent with no divider.
			boolean headlineHidden = (sectionIndex >= headers.size());
			boolean footerHidden = ((sectionIndex - headers.size()) == 0);
			boolean isFirsHead = (sectionIndex == 0);

			int restHeaderColor = headlineHidden || isFirsHead ? transparent : topColor;
			// Integer.MIN_VALUE stands for no color, so no divider is added when headers is empty.
			int showDivider = headers.size() > 0 && footerHidden ? dividerColor : Integer.MIN_VALUE;

			// A new spacer is created on every call; listItem is not reused on this path.
			RelativeLayout background = new RelativeLayout(activity);
			view = background;
			
			if (restHeaderColor != Integer.MIN_VALUE)
				view.setBackgroundColor(restHeaderColor);

			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(headerTitle)));

			if (showDivider != Integer.MIN_VALUE) {
				RelativeLayout divider = new RelativeLayout(activity);
				divider.setBackgroundColor(showDivider);
				divider.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.getResourceValue(1)));
				background.addView(divider);
			}
		}

		return view;
	}

	@Override
	public final View createItemView(ViewGroup viewGroup, View listItem, final int sectionIndex, final int itemIndex) {
		MilaVanPanel itemView = null;

		// sections.get runs before any bounds check, so sectionIndex must be a valid section
		// index.
		ArrayList sectionArray = (ArrayList) sections.get(sectionIndex);
		FieldLabelPair itemSource = null;

		if (listItem != null)
			itemView = (MilaVanPanel) listItem.getTag();

		if (itemView == null) {
			itemView = new MilaVanPanel(activity, viewGroup);
		}

		itemView.inflateRow(2);
		boolean isFirstRow = itemIndex == 0;

		// The separator is hidden on the first row of each section and shown on the others, which
		// resets recycled rows correctly.
		View textHeaderView = itemView.rowHolder.separatorView;
		if (textHeaderView != null) {
			int visibility = isFirstRow ? View.GONE : View.VISIBLE;
			textHeaderView.setVisibility(visibility);
		}

		// skip the section's header entry
		if (itemIndex >= 0 && sectionArray != null && itemIndex < sectionArray.size())
			itemSource = (FieldLabelPair) sectionArray.get(itemIndex + 1);

		if (itemSource != null) {
			String text = itemSource.label;
			OrderField column = itemSource.valueType;

			itemView.bindSummary(selection, text, column, true);
		}

		AppSettings settings = dimens;
		Language language = settings.language;
		itemView.applyColors(settings.theme);

		return itemView.rowHolder.rowLayout;
	}

	/**
	 * Walks the sections and subtracts each one's size. A position inside a section gives 2.
	 * Position 0, a position that lands exactly on a section's first entry, and a position past
	 * the last section give -1. With sections of 3 and 4 entries: 2 gives 2, 3 gives -1, 5 gives
	 * 2, and 7 gives -1.
	 */
	@Override
	public final int getItemViewType(int position) {
		int index = -1;

		if (position != 0 && sections.size() > 0) {
			int type = -1;

			for (Iterator it = sections.iterator(); it.hasNext();) {
				ArrayList section = (ArrayList) it.next();

				if (position == 0)
					return index;

				if (position < section.size()) {
					type = 2;
					break;
				}

				position -= section.size();
			}
			return type;
		}

		return index;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

}
