/*
 * Drives a two-column picker over two item lists whose entries are string resource ids or plain
 * strings. setItems refills the lists from a map and switches between single and double mode. The
 * select and is-selected methods keep one chosen index per column. onItemSelected copies both
 * indices to the host, calls its scrollToSelection and then asks it to dismiss.
 */
package app.nortarex;

import android.app.Activity;
import android.view.View;

import app.cache.ActionRunnable;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class DualListController extends SelectorLayout {

	public InfobarFragment host;
	public final ArrayList leftItems;
	public final ArrayList rightItems;
	/**
	 * Chosen row per column; both start at 0 and setItems leaves them unchanged.
	 */
	public int leftIndex;
	public int rightIndex;


	public DualListController(Activity activity)
	{
		super(activity);
		this.host = null;
		this.leftItems = new ArrayList();
		this.rightItems = new ArrayList();
		this.leftIndex = 0;
		this.rightIndex = 0;
		setMode(SelectMode.Double);
	}


	@Override
	public int getLeftSize() {
		return leftItems.size();
	}


	@Override
	public int getRightSize() {
		return rightItems.size();
	}


	@Override
	public float getLeftWidthRatio() {
		return 0.5f;
	}


	@Override
	public final void onItemSelected(View sender)
	{
		if (host != null) {
			// Host indices are overwritten only where they already hold a non-negative value, e.g.
			// host left -1 and right 2 with picker indices 4 and 1 leaves left at -1 and sets
			// right to 1.
			final int leftIdx = leftIndex;
			final int rightIdx = rightIndex;

			int hostLeft = host.leftSelectedIndex;
			if (hostLeft != Integer.MIN_VALUE && hostLeft >= 0)
				host.leftSelectedIndex = leftIdx;
			int hostRight = host.rightSelectedIndex;
			if (hostRight != Integer.MIN_VALUE && hostRight >= 0)
				host.rightSelectedIndex = rightIdx;
			host.scrollToSelection();
			host.postDismiss();
		}
	}


	@Override
	public final void clearSelection() {
		if (host != null)
			host.postDismiss();
	}

	
	@Override
	public final String getLeftLabel(int n) {
		return n != Integer.MIN_VALUE ? itemTextAt(n, leftItems) : "";
	}


	@Override
	public final String getRightLabel(int n) {
		return n != Integer.MIN_VALUE ? itemTextAt(n, rightItems) : "";
	}


	@Override
	public final boolean isLeftSelected(int n) {
		return n != Integer.MIN_VALUE ? (n == leftIndex) : false ;
	}


	@Override
	public final boolean isRightSelected(int n) {
		return n != Integer.MIN_VALUE ? (n == rightIndex) : false;
	}


	@Override
	public final void selectLeft(int n)
	{
		// Out-of-range indices are ignored, e.g. with three left items selectLeft(3) keeps the
		// current index.
		if (n >= 0 && n < leftItems.size()) {
			if (n != leftIndex)
				leftIndex = n;
		}
	}


	@Override
	public final void selectRight(int n)
	{
		if (n >= 0 && n < rightItems.size()) {
			if (n != rightIndex)
				rightIndex = n;
		}
	}
	
	
	public void setItems(HashMap map)
	{
		// A null map or one with more than two entries changes nothing; only keys 1 and 2 fill the
		// left and right lists, and a missing key leaves that column empty.
		if (map == null || map.size() > 2)
			return;

		HashMap mapTemp = new HashMap(map);
		synchronized (this) {
			leftItems.clear();
			rightItems.clear();
			final Integer[] idList = (Integer[]) mapTemp.keySet().toArray(new Integer[0]);
			for (int id : idList) {
				final ArrayList dataList = (ArrayList) mapTemp.get(id);
				switch (id) {
				case 1:
					leftItems.addAll(dataList);
					break;
				case 2:
					rightItems.addAll(dataList);
					break;
				default:
					break;
				}
			}
		}
		
		// A map holding only key 1 leaves the right list empty and so gives single mode.
		setMode(rightItems.size() == 0 ? SelectMode.Single : SelectMode.Double);
		if (!pending) {
			pending = true;
			AppHelper.runOnUiThread(new ActionRunnable(16, this), activity);
		}
		refresh();
	}


	public final String itemTextAt(int n, ArrayList source) {
		if (n == Integer.MIN_VALUE || source == null)
			return "";

		if (n >= 0 && n < source.size()) {
			final Object obj = source.get(n);
			if (obj instanceof Integer)
				return AppHelper.getStringRes(((Integer) obj).intValue());
			else if (obj instanceof String)
				return (String) obj;
		}

		return "";
	}

}
