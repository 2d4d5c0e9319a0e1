/*
 * Feeds a sectioned list from groups set through setGroups. The kind, fixed at construction,
 * decides whether cells are FieldEntry objects drawn by app.rightsub.TicketConfirmRow or
 * FieldLabelPair objects drawn by app.stocktransfer.TicketConfirmRow. Positions are resolved by
 * walking the groups in order and subtracting each group's size. Section and item views reuse the
 * row object kept in a recycled view's tag or build a new one, then bind it to selection with the
 * cell's label and field type and apply the language and theme from dimens.
 */
package app.rightsub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import app.chart.DispatchRunnable;
import app.lang.Language;
import app.model2.OrderField;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.stocktransfer.FieldLabelPair;
import app.util.AppHelper;

import model.DetailRecord;
import model.ProductEntry;
import model.TradeRecord;

/**
 * Sectioned list over groups. Each element is an ArrayList whose element 0 is the section header
 * and whose remaining elements are rows. Kind 0 holds FieldEntry cells shown in TicketConfirmRow;
 * any other kind holds FieldLabelPair cells shown in the stock transfer confirm row.
 */
public final class TicketListAdapter extends AbstractTableAdapter {

	public final ArrayList groups = new ArrayList();
	/**
	 * Record every row shows; kind 0 cells read it only when their state is 1, while other kinds
	 * always cast it to DetailRecord.
	 */
	public ProductEntry selection = null;
	/**
	 * Element total over all groups, headers included, e.g. groups of sizes 3 and 2 give 5.
	 */
	public int count = 0;
	public final int kind;
	/**
	 * Height of the most recently inflated kind-0 item row, starting as WRAP_CONTENT; rows outside
	 * the taller special case are set back to it.
	 */
	private int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;


	public TicketListAdapter(Activity activity, CustListView controller, int kind)
	{
		super(activity, controller);

		this.kind = kind;
	}


	private View bindRow(int groupIndex, View view, ViewGroup parent)
	{
		FieldLabelPair head = null;
		synchronized (groups) {
			if (groupIndex < groups.size()) {
				// The group is copied under the lock so the view work runs unlocked; a missing or
				// empty group gives an empty label and OrderField.None.
				ArrayList group = new ArrayList((ArrayList) groups.get(groupIndex));
				if (group.size() > 0)
					head = (FieldLabelPair) group.get(0);
			}
		}

		String label = head != null ? head.label : "";
		OrderField valueType = head != null ? head.valueType : OrderField.None;

		app.stocktransfer.TicketConfirmRow row = null;
		if (view != null) {
			row = (app.stocktransfer.TicketConfirmRow) view.getTag();	
		}
		
		if (row == null) {
			row = new app.stocktransfer.TicketConfirmRow(activity, parent, true);
			view = row.views.rowView;
		}
		
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null)
			params.height = AppHelper.getResourceValue(38);
		
		final AppSettings p = dimens;
		final Language region = p.language;
		// The language is copied only for visible rows, while applyStyle and bind run for every
		// row.
		if (row.visible && row.styleSet != region) {
			row.styleSet = region;
		}
	
		row.applyStyle(p.theme);
		row.bind((DetailRecord) selection, label, valueType, true);
		

		return view;
	}


	private View bindDetailRow(ViewGroup parent, View view, int groupIndex, int rowIndex)
	{
		FieldLabelPair cell = null;
		synchronized (groups) {
			if (groupIndex < groups.size()) {
				ArrayList group = new ArrayList((ArrayList) groups.get(groupIndex));
				// Rows start at element 1, after the header, so a group of size 3 has rows 0 and
				// 1, and rowIndex 2 gives an empty label and OrderField.None.
				if ((rowIndex + 1) < group.size())
					cell = (FieldLabelPair) group.get(rowIndex + 1);
			}
		}

		String label = cell != null ? cell.label : "";
		OrderField valueType = cell != null ? cell.valueType : OrderField.None;

		app.stocktransfer.TicketConfirmRow row = null;
		if (view != null) {
				row = (app.stocktransfer.TicketConfirmRow) view.getTag();
			
		}
		
		if (row == null) {
			row = new app.stocktransfer.TicketConfirmRow(activity, parent, false);
			view = row.views.rowView;
		}
		
		final AppSettings p = dimens;
		final Language region = p.language;
		if (row.visible && row.styleSet != region) {
			row.styleSet = region;
		}
		
		row.applyStyle(p.theme);
		row.bind((DetailRecord) selection, label, valueType, true);
		

		return view;
	}




	@Override
	public final void bindItem(Object obj)
	{
		// Binds no record, empty text, OrderField.None and visible false; for kind 0 this queues
		// no UI task and leaves the row's stored item as it was.
		switch (this.kind) {
		case 0:
		{
			if (obj instanceof TicketConfirmRow)
				((TicketConfirmRow) obj).bindItem(null, "", OrderField.None, false);
		}
		break;
		default:
		{
			if (obj instanceof app.stocktransfer.TicketConfirmRow)
				((app.stocktransfer.TicketConfirmRow) obj).bind(null, "", OrderField.None, false);
		}
		}
	}	
	
	@Override
	public final int itemCountInSection(int section)
	{
		switch (this.kind) {
		case 0: {
			synchronized (groups) {
				int result = 0;
				if (section < groups.size()) {
					ArrayList group = (ArrayList) groups.get(section);
					// A group of size 3 has 2 items; an empty group or a missing section gives 0.
					result = group.size() - 1;
				}
				return result >= 0 ? result : 0;				
			}
		}
		default: {
			return getLastChildIndexOf(section);
		}
		}
	}


	@Override
	public final int sectionCount() {
		
		
		switch (this.kind) {
		case 0: {
			
			return groups.size();
		}
		default: {
			
			return groups.size();
		}
	}
	}
	@Override
	public final int getViewTypeCount() {
		// Types 0 and 1 are recycled; -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, so views of that type
		// are not reused.
		return 2;
	}

	@Override
	public final int getCount() {
		switch (this.kind) {
		case 0: {
			return count;
		}
		default: {
			
			return count;
		}
		}
	}

	@Override
	public final Object getItem(int position)
	{
		switch (this.kind) {
		case 0: {
			
			synchronized (groups) {
				FieldEntry result = null;
				// With groups of sizes 3 and 2, position 4 drops to 1 after the first group and
				// returns element 1 of the second; a position past the end returns null.
				for (Object obj : groups) {
					ArrayList group = (ArrayList) obj;
					if (position < group.size()) {
						result = (FieldEntry) group.get(position);
						break;
					}
					position -= group.size();	
				}
				
				return result;
				
			}
		}
		default: {
			return getChildItem(position);
		}
		
		}
		
	}
	
	@Override
	public final int getItemViewType(int position)
	{
		switch (this.kind) {
		case 0: {
			
			synchronized (groups) {
				int result = -1;
				Iterator iterator = groups.iterator();
				while (iterator.hasNext()) {
					ArrayList group = (ArrayList) iterator.next();
					// A running position of 0 marks a header, and the walk moves on without
					// changing it. For example, with sizes 3 and 2, position 3 becomes 0 after the
					// first group and returns 0, while position 4 lands on element 1 of the second
					// group.
					if (position == 0) {
						result = 0;
						continue;
					}
					if (position < group.size()) {
						FieldEntry cell = (FieldEntry) group.get(position);
						// price rows are kept out of view recycling
						result = cell.type == OrderField.Price ? -1 : 1;
						break;
					}
					position -= group.size();
				}
				return result;
			}			
		}
		default: {
			return getChildType(position);
		}
		}
	}

	@Override
	public final View createSectionView(int section, View view, ViewGroup parent)
	{
		switch (this.kind) {
		case 0: {
			
			
			FieldEntry head = null;
			synchronized (groups) {
				if (section < groups.size()) {
					ArrayList group = new ArrayList((ArrayList) groups.get(section));
					if (group.size() > 0)
						head = (FieldEntry) group.get(0);
				}
			}
			
			String label = head != null ? head.label : "";
			OrderField valueType = head != null ? head.type : OrderField.None;
			
			
			TradeRecord item = null;
			// Only state 1 binds the selection as a TradeRecord; any other state passes null,
			// which keeps the row's earlier item.
			int cls = head != null ? head.state : 0;
			if (cls != 0) {
				switch (cls - 1) {
				case 0:
					item = (TradeRecord) selection;
					break;
				default:
					break;
				}
			}

			TicketConfirmRow row = null;
			if (view != null) {
				row = (TicketConfirmRow) view.getTag();
				
			}
			
			if (row == null) {
				row = new TicketConfirmRow(activity, parent, true);
				view = (ViewGroup) row.viewHolder.a;
			}
			{
				// bindItem already queues a style update with the row's stored theme; the refresh
				// below queues another with the theme from settings.
				row.bindItem(item, label, valueType, true);
				
				final AppSettings p = dimens;
				final Language region = p.language;
				if (row.region != region) {
					row.region = region;
				}
				
				row.refresh(p.theme);
				view.getLayoutParams().height = AppHelper.getResourceValue(38);
			}

			return view;
		}
		default: {
			return bindRow(section, view, parent);
		}
		}
		
	}
	@Override
	public final View createItemView(ViewGroup parent, View view, int groupIndex, int rowIndex)
	{
		switch (this.kind) {
		case 0: {
			
			
			FieldEntry cell = null;
			synchronized (groups) {
				if (groupIndex < groups.size()) {
					ArrayList group = new ArrayList((ArrayList) groups.get(groupIndex));
					if ((rowIndex + 1) < group.size())
						cell = (FieldEntry) group.get(rowIndex + 1);
				}
			}

			String label = cell != null ? cell.label : "";
			OrderField type = cell != null ? cell.type : OrderField.None;

			int cls = cell != null ? cell.state : 0;
			TradeRecord item = null;
			if (cls != 0) {
				switch (cls - 1) {
				case 0:
					item = (TradeRecord) selection;
					break;
				default:
					break;
				}
			}

			TicketConfirmRow row = null;
			if (view != null) {
				row = (TicketConfirmRow) view.getTag();
			}
			if (row == null) {
				row = new TicketConfirmRow(activity, parent, false);
				view = (ViewGroup) row.viewHolder.a;
				// Taken only when a row is inflated, so recycled rows can be restored after the
				// taller case below.
				rowHeight = view.getLayoutParams().height;
			} 
			{
				row.bindItem(item, label, type, true);
				
				final AppSettings p = dimens;
				final Language region = p.language;
				if (row.region != region) {
					row.region = region;
				}
				
				row.refresh(p.theme);
				
				// Only section 1, row 2 under Language.Vietnam queues a DispatchRunnable for the
				// row and takes its height from getResourceValue(48). Other rows get rowHeight
				// back, which undoes that height on a recycled view.
				if (groupIndex == 1 && rowIndex == 2 && dimens.language == Language.Vietnam) {
					AppHelper.runOnUiThread(new DispatchRunnable(3, 4, row), row.activity);
					view.getLayoutParams().height = AppHelper.getResourceValue(48);
				} else {
					view.getLayoutParams().height = rowHeight;
			}
		}

		return view;
	
		}
		default: {
			return bindDetailRow(parent, view, groupIndex, rowIndex);
		}
		}
		
	}

	public final void setGroups(ArrayList groups)
	{
		switch (this.kind) {
		case 0: {
			synchronized (this.groups) {
				this.groups.clear();
				// A null or empty list just clears the groups; the group lists themselves are
				// shared with the caller, not copied.
				if (groups != null && groups.size() > 0)
					this.groups.addAll(groups);
			}
			count = 0;
			synchronized (this.groups) {
				for (Object obj : this.groups)
					count += ((ArrayList) obj).size();
			}
			runOnActivity();
			break;
		}
		default: {
			// Other kinds use applyGroups, which does the same copy, recount and runOnActivity
			// call.
			applyGroups(groups);
			break;
		}
		}
		
	}
	
	
	private FieldLabelPair getChildItem(int position)
	{
		synchronized (groups) {
			FieldLabelPair result = null;
			
			for (Object obj : groups) {
				ArrayList group = (ArrayList) obj;
				if (position < group.size()) {
					result = (FieldLabelPair) group.get(position);
					break;
				}
				position -= group.size();	
			}
			
			return result;
			
		}
	}


	/**
	 * Same walk as the kind 0 view type, but every non-header row is type 1.
	 */
	private int getChildType(int position)
	{
		synchronized (groups) {
			int result = -1;
			
			for (Object obj : groups) {
				ArrayList group = (ArrayList) obj;
				if (position == 0) {
					result = 0;
					continue;
				}
				if (position < group.size()) {
					result = 1;
					break;
				}
				position -= group.size();
			}
			
			return result;
		}
	}


	private int getLastChildIndexOf(int groupIndex)
	{
		synchronized (groups) {
			int result = 0;
			if (groupIndex < groups.size()) {
				ArrayList group = (ArrayList) groups.get(groupIndex);
				result = group.size() - 1;
			}
			return result >= 0 ? result : 0;				
		}
	}

	private void applyGroups(ArrayList groups)
	{
		synchronized (this.groups) {
			this.groups.clear();
			if (groups != null && groups.size() > 0)
				this.groups.addAll(groups);
		}
		count = 0;
		synchronized (this.groups) {
			for (Object obj : this.groups)
				count += ((ArrayList) obj).size();
		}
		runOnActivity();
	}
	
}
