/*
 * Replaces a SectionedListAdapter's sections with a new list of sections, recounts them and
 * refreshes the list.
 */
package app.stocktable;

import java.util.ArrayList;
import java.util.Iterator;

public final class PortfolioRefreshTask implements Runnable {
	public final SectionedListAdapter owner;
	public final ArrayList newItems;

	public PortfolioRefreshTask(SectionedListAdapter owner, ArrayList newItems) {
		this.owner = owner;
		this.newItems = newItems;
	}

	@Override
	public final void run() {
		SectionedListAdapter owner = this.owner;

		owner.sections.clear();
		if (newItems != null && newItems.size() > 0)
			owner.sections.addAll(newItems);
		// totalCount is the sum of all section sizes, header entries included: sections of 3 and 5
		// entries give 8. A null or empty newItems leaves no sections and a count of 0.
		owner.totalCount = 0;
		for (Iterator sectionIt = owner.sections.iterator(); sectionIt.hasNext();) {
			ArrayList section = (ArrayList) sectionIt.next();
			owner.totalCount += section.size();
		}
		owner.notifyDataSetChanged();
	}
}
