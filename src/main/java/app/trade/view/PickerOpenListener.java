/*
 * Click handler on the pending transactions screen whose action value picks what a click does.
 * Action 0 opens the code picker dialog, filled with the fragment's available codes and its
 * current selection. Any other action reloads the list, unless a load is already running.
 */
package app.trade.view;

import android.view.View;

import java.util.ArrayList;

public final class PickerOpenListener implements View.OnClickListener
{
	public final PendingTransFragment owner;
	public final int action;

	public PickerOpenListener(PendingTransFragment owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		final PendingTransFragment owner = this.owner;

		switch (action)
		{
		case 0:
			// Does nothing when the picker view or dialog has not been set up.
			if (owner.contentView != null && owner.contentDialog != null)
			{
				final ArrayList tranCodes = owner.availableTranCodes;
				// Dialog height grows with the number of listed codes.
				final int height = (tranCodes.size() * 35) + 12;
				owner.contentView.setItems(tranCodes);
				owner.contentView.setSelectedItem(owner.selectedTranCode);
				// Example: 4 codes give 4 * 35 + 12 = 152 for the height, with the width fixed at
				// 310.
				owner.contentDialog.setSize(310, height);
				owner.contentDialog.show();
			}
			break;
		default:
			if (!owner.isLoading)
				owner.reload(true);
		}
	}
}
