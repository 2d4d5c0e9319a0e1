/*
 * Adapts an ItemSource to a ListView, building or reusing RowHolder rows and marking each row from
 * the source's flag. itemSource must be set before the list asks for counts or rows.
 */
package app.selector;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model2.ThemeColor;
import app.settings.AppSettings;

public final class SelectAdapter extends BaseAdapter
{
	public final AppSettings settings				= AppSettings.getInstance();
	public SelectMode selectMode = SelectMode.Single;
	public ItemSource itemSource;
	public boolean isRight;//is right section

	public final Activity activity;

	public SelectAdapter(Activity activity)
	{
		super();
		this.activity = activity;
		isRight = false;
	}

	@Override
	public final int getCount()
	{
		return itemSource.getCount();
	}

	@Override
	public final Object getItem(int position)
	{
		return itemSource.getLabel(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		RowHolder holder = null;
		// A recycled row carries its RowHolder as its tag. The blank View made for None mode has
		// no tag, so a new holder is built for it each time.
		if (view != null)
			holder = (RowHolder)view.getTag();
		if (holder==null) {
			holder = new RowHolder(activity, parent, selectMode, isRight);
			view = holder.root;
			if (view == null)
				view = new View(activity);
		}
		String text = itemSource.getLabel(position);
		if (holder.label != null)
			holder.label.setText(text);

		boolean marked = itemSource.isItemEnabled(position);
		boolean enabled = true;
		// Marked rows are disabled in Double mode or with traditional Chinese, while plain Single
		// mode keeps every row enabled; a marked Double row, for example, is disabled and shows
		// its notation.
		if ((RowHolder.traditionalChinese) || (!holder.mode.equals(SelectMode.Single)))
			enabled = marked ^ true;
		if (holder.label != null)
			holder.label.setEnabled(enabled);
		if (holder.notation != null)
		{
			holder.notation.setVisibility(marked ? View.VISIBLE : View.GONE);
		}
			
		ThemeColor theme = settings.theme;
		holder.applyStyle();
		return view;

	}
}
