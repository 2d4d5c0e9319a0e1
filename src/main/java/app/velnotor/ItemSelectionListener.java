package app.velnotor;

import app.pager.PageSelectionListener;

public final class ItemSelectionListener implements PageSelectionListener
{
	public final VelnoTorFragment owner;

	public ItemSelectionListener(VelnoTorFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(int itemIndex)
	{
		// Keeps the page indicator in step with the pager. Start and scroll events are ignored.
		owner.views.pageIndicator.setItemSelected(itemIndex);
	}

	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onScrolled(int cx, int cy)
	{
	}

}
