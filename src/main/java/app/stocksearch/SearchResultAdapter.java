/*
 * Feeds a list view with stock search results drawn as a sectioned table. stocks is a flat index
 * space in which each section's header takes a slot, and positionTypes records each section's
 * start index and item count. getItemViewType, itemCountInSection and createItemView use those
 * records to map list positions to rows and symbols. createSectionView builds or reuses
 * theme-styled header rows, and createItemView builds or reuses StockRowHolder rows, hands them a
 * symbol and the current query, and refreshes them.
 */
package app.stocksearch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.ui3.ViewClickDispatcher;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ColorRes2;

import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;
import app.table2.TableHeaderRow;
import app.table2.TableRowViews;

import app.message2.Symbol;
import app.util.AppHelper;

public final class SearchResultAdapter extends AbstractTableAdapter {
  /**
   * Holds SimpleEntry pairs of Integer start position and Integer item count, one per section.
   * They must stay in position order, because getItemViewType returns at the first entry that
   * covers a position.
   */
  public final ArrayList positionTypes = new ArrayList(); // ArrayList<SimpleEntry<startPosition, itemCount>>
  public final ArrayList stocks = new ArrayList(); // ArrayList<Symbol>
  public final ArrayList headers = new ArrayList();
  public String query = null;

  public int compactMode = 0;
  /**
   * Optional per-section table data; when a section index falls outside it, the inherited
   * tableData keeps its last value.
   */
  public ArrayList sections; // ArrayList<CellGrid>

  public SearchResultAdapter(Activity activity, CustListView listView) {
    super(activity, listView);
  }

  @Override
  public int getCount() {
    return stocks.size();
  }

  @Override
  public Object getItem(int position) {
    if (position >= 0 && position < stocks.size())
      return (Symbol) stocks.get(position);
    else
      return null;
  }

  // ==================== Multiple Types of Items/Rows ====================
  @SuppressWarnings("unchecked")
  @Override
  public int getItemViewType(int position) {
    // Entries are scanned in order: a position equal to an entry's start is a header (0), and one
    // up to start plus count is an item (1). With entries (0,3) and (4,2), position 2 gives 1 and
    // position 4 gives 0.
    if (position >= 0 && position < stocks.size()) {
      // 0: section header row, 1: item row of the section
      for (Iterator iter = positionTypes.iterator(); iter.hasNext();) {
        AbstractMap.SimpleEntry type = (AbstractMap.SimpleEntry) iter.next();
        if (position == (Integer) type.getKey())
          return 0;
        else if (position <= (Integer) type.getKey() + (Integer) type.getValue())
          return 1;
      }
    }
    return IGNORE_ITEM_VIEW_TYPE;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  // ==================== Sectioning ====================
  @Override
  public int itemCountInSection(int section) {
    // Returns the stored count, 0 for a null entry, and -1 when the section index is past the
    // recorded sections.
    if (section < positionTypes.size())
      return positionTypes.get(section) == null ? 0
          : (Integer) ((AbstractMap.SimpleEntry) positionTypes.get(section)).getValue();
    else
      return -1;
  }

  @Override
  public int sectionCount() {
    // Two sections only when both headers and stocks are non-empty, otherwise one.
    return (headers.size() > 0 && stocks.size() > 0) ? 2 : 1;
  }

  // ==================== Custom layouts and cells ====================
  @Override
  public void bindItem(Object tag) {
    // Clears the symbol and query from a released holder so a recycled row keeps no old result.
    if (tag instanceof StockRowHolder) {
      StockRowHolder holder = (StockRowHolder) tag;
      if (holder.stock != null)
        holder.stock = null;
      holder.searchText = null;
    }
  }

  @Override
  public View createSectionView(int section, View convertView, ViewGroup parent) {
    // A recycled header view carries its TableHeaderRow as tag; with no tag, a fresh row is built
    // and its root view is returned instead.
    TableHeaderRow row = convertView != null ? (TableHeaderRow) convertView.getTag() : null;

    // CellLayout ===============================================================================
    if (row == null) {
      // first time creation
      row = new TableHeaderRow(activity, parent);
      row.setSize(cellWidth, cellHeight);
      convertView = ((View) row.getRowView());
    }

    // initialize data for display
    if (sections != null && section >= 0 && section < sections.size())
      tableData = (CellGrid) sections.get(section);
    row.bind(section, tableData);
    row.rowHeight = 30;
    row.visibleFlag = (compactMode != 0);
    row.resize(cellWidth, cellHeight);
    row.setScrollPos(scrollX); // apply horizontal scroll
    {
      row.refreshTexts();
    }

    // Styling runs only when bind produced table data; otherwise the header keeps its current
    // colors.
    if (row.tableData != null) {
      final TableRowViews v = row.views;

      // set header style
      v.headerView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_DEF_WHITE));
      v.vSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_DEF_WHITE));
      v.hSeparator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_DEF_WHITE));

      // set header cell style
      for (int i = 0; i < row.tableData.cellCount; i++) {
        // Cells below tableData.rowCount come from the locked columns, and the rest from the dynamic
        // columns, shifted down by rowCount. With rowCount 2, cell 3 is dynamic child 1.
        ViewGroup vg = (ViewGroup) (i < row.tableData.rowCount ? ((RelativeLayout) v.lockColsView).getChildAt(i)
            : v.dynamicColsView.getChildAt(i - row.tableData.rowCount));
        if (vg.getChildAt(1) instanceof TextView) {
          TextView textView = (TextView) vg.getChildAt(1);
          textView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_BLACK));
        }
      }
    }

    // initialize sort state
    row.setSortState(sortKey, sortOrder);

    return convertView;
  }

  @SuppressWarnings("unchecked")
  @Override
  public View createItemView(ViewGroup parent, View convertView, int section, int row) {
    // A recycled item view carries its StockRowHolder as tag, which is set on the inflated row
    // below; without that tag, every call would inflate a new row.
    StockRowHolder holder = convertView != null ? (StockRowHolder) convertView.getTag() : null;

    // CellLayout ===============================================================================
    if (holder == null) {
      Activity activity3 = this.activity;
      holder = new StockRowHolder(activity3, parent);
      holder.setSize(cellWidth, cellHeight);

      // Custom View ===============================================================================
      LayoutInflater vi = activity3.getLayoutInflater();
      holder.activity3 = activity3;
      holder.views.rowView = (ViewGroup) vi.inflate(LayoutRes.stock_search_vn_row_ctrl, listView, false);
      holder.views.rowView.setClickable(true);
      holder.views.rowView.setOnClickListener(new ViewClickDispatcher(27, holder));
      RowViews v = holder.views;
      v.separatorH = holder.views.rowView.findViewById(IdRes.viewSepH);
      v.separatorV = holder.views.rowView.findViewById(IdRes.viewSepV);
      v.symbolView = (TextView) holder.views.rowView.findViewById(IdRes.lblSymbol);
      v.nameView = (TextView) holder.views.rowView.findViewById(IdRes.lblNameEn);
      ((ViewGroup) holder.views.rowView).setTag(holder);
      // ===============================================================================

      holder.adapter = this;

      convertView = holder.getContentView();
    }

    // initialize data for display
    if (sections != null && section >= 0 && section < sections.size())
      tableData = (CellGrid) sections.get(section);
    // Cell data, layout and scroll are reapplied on every call because a recycled holder may have
    // shown another section.
    holder.setData(section, row, tableData);
    holder.layoutColumns(cellWidth, cellHeight);
    holder.scrollTo(scrollX); // apply horizontal scroll
    holder.position = section; // set current section
    holder.childIndex = row; // set current child position

    {
      holder.onUpdate(this.dimens.language);
      holder.applyTheme(this.dimens.theme);
    }

    // get current stock, note: skip section header row!!
    final int itemPosition = ((Integer) ((AbstractMap.SimpleEntry) positionTypes.get(section)).getKey()) + 1 + row;

    // itemPosition is the section's start index, plus one for its header row, plus row. For a
    // section starting at 4, row 0 maps to stocks index 5. A position past the end yields null,
    // and the holder then renders an empty placeholder symbol.
    final Symbol stock = itemPosition < stocks.size() ? (Symbol) stocks.get(itemPosition) : null;
    final String query2 = query;
    if (holder.stock != null)
      holder.stock = null;
    if (stock != null)
      holder.stock = stock;
    // Symbol and query are set before refresh so the highlight uses the current search text.
    holder.searchText = query2;

    // update view display
    holder.refresh();

    return convertView;
  }
}
