/*
 * List adapter with one section whose first row is a column header and whose remaining rows each
 * show one quote from items. Mode 0 builds IndexItemView rows and any other mode builds
 * QuoteTableView rows, reusing recycled views through their tags. refresh hands a new list to a
 * task run on the UI thread.
 */
package app.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.base.ViewUpdateTask;
import app.lang.Language;
import app.quote.QuoteTableView;
import app.quote3.Quote2;
import app.resources.ColumnUpdateTask;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;

// ===== QuoteListAdapter =====
public final class QuoteListAdapter extends AbstractTableAdapter {
	// data-members
	public final  ArrayList       items = new ArrayList();
	/**
	 * Fixed at construction; 0 selects index rows and any other value selects quote table rows in
	 * every switch below.
	 */
	public final  int             mode;    

	public QuoteListAdapter (Activity _activity, CustListView _listView, int mode) {
	   super(_activity, _listView);
	   this.mode = mode;
	}	
	
	// override
	@Override
	public final void bindItem(Object row) {
		// Detaches a row from its quote without reloading; for an IndexItemView this unregisters
		// it as an observer of the quote.
		switch (mode) {
		case 0:
			if(row instanceof IndexItemView) {
				IndexItemView quoteView = (IndexItemView) row;
				quoteView.setQuote(null, false); // clear
			}
			break;
		default:
			if(row instanceof QuoteTableView) {
				QuoteTableView quoteView = (QuoteTableView) row;
				quoteView.setItem(null, false); // clear
			}
			break;
		}
	}

	@Override
	public int sectionCount()      {
		return 1;
	}

	@Override
	public int itemCountInSection  (int section) {
		// Counts quotes only; the header row is added in getCount, not here.
		switch (mode) {
		case 0:return items.size();
		default:
			return items.size();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header at position 0 and type 1 is every quote row, matching the two types
		// from getViewTypeCount.
		switch (mode) {
		case 0:	return  (0 == position)? 0 : 1;
		default:
			return  (0 == position)? 0 : 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// For example, 5 quotes give a count of 6, with position 0 for the header.
		int count = 0;
		switch (mode) {
		case 0:
			count =  items.size();
			break;
		default:
			count =  items.size();
			break;
		}
		++count; // header row
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The header position has no item; position n maps to items entry n - 1, so position 1 is
		// the first quote.
		switch (mode) {
		case 0: return (0 == position) ? null : items.get(position - 1);
		default:
			return (0 == position) ? null : items.get(position - 1);
		}
	}

	@Override
	public View createSectionView(int section, View convertView, ViewGroup parent) {
        // A recycled view carries its TableHeaderRow as its tag; with no view or no tag, a new
        // header row is built and its row view becomes the returned view.
        TableHeaderRow rowView = null;
        switch (mode) {
    	case 0:
            if(null != convertView)
                    rowView = (TableHeaderRow) convertView.getTag();
            if(null == rowView) {
                rowView = new TableHeaderRow(activity, parent);
                rowView.setSize(this.cellWidth, this.cellHeight);
                convertView = (View) rowView.getRowView();
            }

            // Only mode 0 (index) headers go without the indicator strip.
            rowView.setHeaderHidden(true);
            // The header is bound, sized and scrolled to the same scrollX the item rows use, then
            // colored, labelled and given the current sort key and order.
            rowView.bind(section, tableData); 
        	rowView.resize(this.cellWidth, this.cellHeight);
    		rowView.setScrollPos(scrollX);
			
    		AppSettings set = dimens;
    		final Language lang = set.language;
    		rowView.refreshColors();// update language and color first
    		rowView.refreshTexts();// set data field
    		rowView.setSortState(sortKey, sortOrder);
    		break;
    	default:
    		 if(null != convertView)
                 rowView = (TableHeaderRow) convertView.getTag();
    		 if(null == rowView) {
                 rowView = new TableHeaderRow(activity, parent);
                 rowView.setSize(this.cellWidth, this.cellHeight);
                 convertView = (View) rowView.getRowView();
             }
    		 // Same steps as mode 0, except that setHeaderHidden is not called.
    		 rowView.bind(section, tableData);
         	 rowView.resize(this.cellWidth, this.cellHeight);
     		 rowView.setScrollPos(scrollX);
        
         	 AppSettings set2 = dimens;
     		 final Language lang2 = set2.language;
     		 rowView.refreshColors();// update language and color first
     		 rowView.refreshTexts();// set data field
     		 rowView.setSortState(sortKey, sortOrder);
    		 break;
    	}
		return convertView;
	}
	   
	@Override
	public View createItemView(ViewGroup parent, View convertView, int section, int position) {
		ArrayList quotes = items;
		switch (mode) {
		case 0: {
			// find existing or create item view
	        IndexItemView rowView = null;
	        if(null != convertView)
	                rowView = (IndexItemView) convertView.getTag();
	        if(null == rowView) {
	            rowView = new IndexItemView(activity, parent);
	            rowView.setSize(this.cellWidth, this.cellHeight);// set size
	            convertView = rowView.getContentView();
	        }

	        // update the view model
	        rowView.setHeaderHidden(true);
	    	rowView.setData(section, position, this.tableData);// set data before re-layout
	    	rowView.layoutColumns(this.cellWidth, this.cellHeight);
	    	rowView.scrollTo(this.scrollX);
			
	    	final AppSettings set = dimens;
			rowView.onUpdate(set.language);// update language and color first
			rowView.applyTheme(set.theme);
			// The quote is set last with reload on, so the row registers with it and refreshes
			// after language and theme are applied.
			rowView.setQuote((Quote2)quotes.get(position), true);// load data and refresh
	        return convertView;
	        }
		default:
		    {
				// find existing or create item view
		        QuoteTableView rowView = null;
		        if(null != convertView)
		                rowView = (QuoteTableView) convertView.getTag();
		        if(null == rowView) {
		            rowView = new QuoteTableView(activity, parent);
		            rowView.setSize(this.cellWidth, this.cellHeight);// set size
		            convertView = rowView.getContentView();
		        }

		        // update the view model
		    	rowView.setData(section, position, this.tableData);// set data before re-layout
		    	rowView.layoutColumns(this.cellWidth, this.cellHeight);
		    	rowView.scrollTo(this.scrollX);
				
		    	final AppSettings set = dimens;
				rowView.onUpdate(set.language);// update language and color first
				rowView.applyTheme(set.theme);
				// Same order for quote table rows: setItem comes last with reload on.
				rowView.setItem((Quote2)quotes.get(position), true);// load data and refresh
		        return convertView;
		        }
		}
		
	}
	
	public void refresh(ArrayList _items) {
		switch (mode) {
		// Both tasks receive this adapter and the new list and run on the UI thread; the list is
		// not copied into items here.
		case 0: activity.runOnUiThread(new ViewUpdateTask(this, _items, 10));
			    break;
		default:
			    activity.runOnUiThread(new ColumnUpdateTask(this, _items, 11));			
		        break;
		}
	}

}
