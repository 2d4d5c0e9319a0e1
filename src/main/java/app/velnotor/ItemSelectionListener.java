/*
 * Keeps the owner's page indicator in step with the ViewPager by forwarding each newly selected
 * page index; scroll callbacks are ignored.
 */
package app.velnotor;

import androidx.viewpager.widget.ViewPager;

public final class ItemSelectionListener implements ViewPager.OnPageChangeListener
{
	public final VelnoTorFragment owner;

	public ItemSelectionListener(VelnoTorFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPageSelected(int itemIndex)
	{
		owner.views.pageIndicator.setItemSelected(itemIndex);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

}
