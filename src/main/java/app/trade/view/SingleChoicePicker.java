/*
 * Single-choice list of codes for the picker dialog, built on SelectorLayout with only a left
 * column. setItems and setSelectedItem fill and mark the list and then refresh it. A tap goes
 * through selectLeft, which records the chosen code, and onItemSelected then passes that code to
 * the owner fragment. The fragment's label and table are updated only when the code has changed,
 * and a TaskRunnable for the owner is then posted to the UI thread.
 */
package app.trade.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import app.changepassword.TaskRunnable;

import app.selector.SelectorLayout;
import app.selector.SelectMode;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class SingleChoicePicker extends SelectorLayout
{
	/**
	 * While this is null, onItemSelected does nothing.
	 */
	public PendingTransFragment owner = null;
	public final ArrayList items = new ArrayList();
	public String selected = null;

	public SingleChoicePicker(Activity activity)
	{
		super(activity);
		setMode(SelectMode.Single);
	}

	@Override
	public final String getLeftLabel(int position)
	{
		String value = null;

		// Positions out of range and null or empty entries give an empty label.
		if (position >= 0 && position < items.size())
			value = (String) items.get(position);

		if (!TextUtils.isEmpty(value))
			return ValueFormatter.formatExtraField(QuoteField.TranCode, value);

		return "";
	}

	@Override
	public final boolean isLeftSelected(int position)
	{
		return (position >= 0 && position < items.size() && selected != null && selected.equals(items.get(position)));
	}

	@Override
	public final void selectLeft(int position)
	{
		if (position >= 0 && position < items.size())
			selected = (String) items.get(position);
	}

	public void setItems(ArrayList c)
	{
		// The contents are replaced under the list's lock; a null or empty argument leaves the
		// list empty.
		synchronized (items)
		{
			items.clear();

			if (c != null && c.size() > 0)
				items.addAll(c);
		}

		refresh();
	}

	public void setSelectedItem(String value)
	{
		selected = value;
		refresh();
	}

	@Override
	public float getLeftWidthRatio()
	{
		// The left column takes the full width because the right column has no rows.
		return 1.00f;
	}

	@Override
	public int getLeftSize()
	{
		return items.size();
	}

	@Override
	public final String getRightLabel(int position)
	{
		return "";
	}

	@Override
	public final boolean isRightSelected(int position)
	{
		return false;
	}

	@Override
	public int getRightSize()
	{
		return 0;
	}

	@Override
	public final void onItemSelected(View view)
	{
		PendingTransFragment owner = this.owner;

		if (owner != null)
		{
			String tranCode = selected;

			if (!TextUtils.isEmpty(tranCode))
			{
				// A selection that is not among the owner's available codes is ignored.
				if (owner.availableTranCodes.contains(tranCode))
				{
					if (!tranCode.equals(owner.selectedTranCode))
					{
						owner.selectedTranCode = tranCode;
						owner.updateQueryLabel();
						owner.refreshTable();
					}

					// The task is posted even when the selected code did not change.
					Activity activity = owner.activity;
					TaskRunnable task = new TaskRunnable(2, owner);
					AppHelper.runOnUiThread(task, activity);
				}
			}
		}
	}

	@Override
	public final void selectRight(int position)
	{

	}

	@Override
	public final void clearSelection()
	{

	}
}
