/*
 * Single-select picker with one column that lists index modes, by default the two world index
 * modes. selectLeft records the tapped mode in selected, and onItemSelected then hands it to the
 * owner's selectCategory and closes the owner's popup if it is showing.
 */
package app.index;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import app.res.StringRes;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.settings.AppSettings;
import app.util.AppHelper;

public final class IndexSelectorPanel  extends SelectorLayout {
	public final   ArrayList<IndexMode> items = new ArrayList<IndexMode>();
	public         IndexFragment        owner   = null;
	// instance data
	public IndexMode selected = null;
	
	public IndexSelectorPanel(Activity _context) {
		super(_context);
		setMode(SelectMode.Single);
		items.clear();
		items.add(IndexMode.WORLD_INDEX_DELAY);
		items.add(IndexMode.WORLD_INDEX_LTD);
	}

	// methods
	public void setItems(ArrayList<IndexMode> items) {
		// A null list leaves the panel empty; the given entries are copied into the existing list
		// before redrawing.
		this.items.clear();
		if(null == items) items = new ArrayList<IndexMode>();
		this.items.addAll(items);
		this.refresh();
	}
	
	public void setSelectedItem(IndexMode item) {
		selected = item;
		this.refresh();
	}
	
	// override
	@Override
	public int getLeftSize() {
		return items.size();
	}
	@Override
	public int getRightSize() {
		return 0;
	}
	@Override
	public void clearSelection() {
	}
	@Override
	public void selectLeft(int position) {
		// Out-of-range positions leave the previous selection in place.
		if(position < 0||position >= items.size()) 
			return;
		selected = items.get(position);
	}
	@Override
	public void selectRight(int position) {
	}
	@Override
	public void onItemSelected(View anchor) {
		// With no owner set nothing happens; selected may still be null here if nothing was
		// picked.
		if (null != owner) {
			owner.selectCategory(selected);
			final Dialog popup = owner.popup;
			if ((null != popup) && popup.isShowing())
				popup.dismiss();
		}
	}
	@Override
	public String getLeftLabel(int position) {
		if(position < 0||position >= items.size()) return "";
		final IndexMode item = items.get(position);
		int resId = 0;
		final int langMode = AppSettings.getInstance().layoutType;
		// Only the two world modes have a label; any other mode leaves resId at 0 and shows an
		// empty string.
		switch(item) {
			case WORLD_INDEX_DELAY: resId = StringRes.LBL_IDX_WORLD_DELAY;
			                        break;
			case WORLD_INDEX_LTD: resId = StringRes.LBL_IDX_WORLD_LTD;
                                   break;
			default:
				break;
		}
		if(0==resId) return "";
		return AppHelper.getStringRes(resId);
	}
	@Override
	public String getRightLabel(int position) {
		return "";
	}
	@Override
	public boolean isLeftSelected(int position) {
		if(position < 0||position >= items.size()) 
			return false;
		// Enum constants are singletons, so identity comparison is exact.
		return (selected == items.get(position));
	}
	@Override
	public boolean isRightSelected(int position) {
		return false;
	}
	@Override
	public float getLeftWidthRatio() {
		return 0.4f;
	}


}
