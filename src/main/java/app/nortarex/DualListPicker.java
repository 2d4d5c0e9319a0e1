/*
 * Runs a two-column picker over lists of string resource ids or plain strings for a RootActivity
 * host, keeping one chosen index per column. Picking or clearing an item only asks the host to
 * dismiss its common popover and passes no index back. setItems replaces both lists from a map
 * keyed 1 and 2 and picks single mode when the right list ends up empty.
 */
package app.nortarex;

import android.app.Activity;
import android.view.View;

import app.cache.ActionRunnable;
import app.res.RootActivity;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class DualListPicker extends SelectorLayout {

	public RootActivity host = null;
	public final ArrayList leftItems = new ArrayList();
	public final ArrayList rightItems = new ArrayList();
	/**
	 * Both indices start at 0 and change only through selectLeft and selectRight, which drop
	 * values outside the current list.
	 */
	public int leftIndex = 0;
	public int rightIndex = 0;


	public DualListPicker(Activity activity)
	{
		super(activity);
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
	public final void onItemSelected(View sender) {
		if (host != null) {
			int n = host.pageIndex;
			// a pending row on the host is not handled here
			host.dismissCommonPopover();
		}
	}


	@Override
	public final void clearSelection() {
		if (host != null)
			host.dismissCommonPopover();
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
	public final void selectLeft(int n) {
		if (n >= 0 && n < leftItems.size()) {
			if (n != leftIndex)
				leftIndex = n;
		}
	}


	@Override
	public final void selectRight(int n) {
		if (n >= 0 && n < rightItems.size()) {
			if (n != rightIndex)
				rightIndex = n;
		}
	}
	
	
	public void setItems(HashMap map)
	{
		if (map == null || map.size() > 2)
			return;

		// The map is copied, and both lists are cleared and refilled while holding this object's
		// lock.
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
		
		setMode(rightItems.size() == 0 ? SelectMode.Single : SelectMode.Double);
		// The UI task is posted only while pending is false, and setting the flag here stops later
		// calls from posting another while it stays true; refresh runs on every call.
		if (!pending) {
			pending = true;
			AppHelper.runOnUiThread(new ActionRunnable(16, this), activity);
		}
		refresh();
	}


	public final String itemTextAt(int n, ArrayList source)
	{
		if (n == Integer.MIN_VALUE || source == null)
			return "";

		if (n >= 0 && n < source.size()) {
			final Object obj = source.get(n);
			// Integer entries are looked up as string resources; any other type, or an index
			// outside the list, gives an empty string.
			if (obj instanceof Integer)
				return AppHelper.getStringRes(((Integer) obj).intValue());
			else if (obj instanceof String)
				return (String) obj;
		}

		return "";
	}

}
