/*
 * Applies one boolean to a fragment's views. kind chooses which fragment type the target is cast
 * to and what the boolean controls: 0 the delay label, 1 a search progress bar, 2 a confirm
 * button's buy or sell look, 3 a login switch's activated state, 4 enabling of a right-sub form,
 * and any other value the order ticket layout by pad mode. The target's type must match kind, or
 * the cast throws ClassCastException.
 */
package app.cell;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.EnumInts;

import app.base.EmptyFragment;
import app.login.LoginFragment;
import app.order.confirm.OrderTicketFragment;
import app.res.DrawableRes;
import app.res.StringRes;
import app.rightsub.RightSubTicketFormFragment;
import app.symbolsearch.SymbolSearchFragment;
import app.trade.ui.MelbeLioFragment;
import app.ui4.PadMode;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import app.util.AppHelper;

public final class VisibilityUpdateRunnable implements Runnable
{
	public final EmptyFragment target;
	public final boolean visible;
	public final int kind;
	
	public VisibilityUpdateRunnable(EmptyFragment target, boolean visible, int kind) {
		this.kind = kind;
		this.target = target;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		final EmptyFragment target = this.target;
		final boolean visible = this.visible;
		switch (this.kind) 
		{
			case 0 : 
			{
				CellPagerFragment f = (CellPagerFragment)target;
				if (f.delayLabel != null) {
					f.delayLabel.setVisibility( 
						visible ? View.VISIBLE : View.INVISIBLE
					);
				}
			} break;
			
			case 1 : 
			{
				SymbolSearchFragment f = (SymbolSearchFragment)target;
				if (f.header.progressBar != null) {
					// Visible shows the bar at progress 50. Hidden uses GONE and sets 100, so the
					// bar also gives up its space.
					f.header.progressBar.setVisibility(
						visible ? View.VISIBLE : View.GONE
					);
					((ProgressBar)f.header.progressBar).setProgress(
						visible ? 50 : 100
					);
				}
			} break;
			
			case 2 : 
			{
				MelbeLioFragment f = (MelbeLioFragment)target;
				if (f.views.btnConfirm != null) {
					// True selects the buy background and the amend-buy text, and false the sell
					// ones, so the flag means buy here rather than visibility.
					f.views.btnConfirm.setBackgroundResource(
							visible ? DrawableRes.bg_btn_buy : DrawableRes.bg_btn_sell
					);
					f.views.btnConfirm.setText(
						AppHelper.getStringRes(
							visible ? StringRes.BTN_CONFIRM_AMEND_BUY : StringRes.BTN_CONFIRM_AMEND_SELL
						)	
					);
				}
			} break;
			
			case 3 : 
			{
				LoginFragment f = (LoginFragment)target;
				if (f.switchButton != null) {
    				f.switchButton.setActivated(visible);
    				// Start the animation of the current state
    				final Drawable drawable1 = ((StateListDrawable)f.switchButton.getDrawable()).getCurrent();
    				
    				if (drawable1 instanceof AnimationDrawable) {
    					AnimationDrawable animdrawable = (AnimationDrawable)drawable1;
    					animdrawable.start();
    				}
				}
			} break;
			
			case 4 : 
			{
				RightSubTicketFormFragment f = (RightSubTicketFormFragment)target;				
				if (f.views.priceInput != null) {
					// Each control is enabled only when both the flag and the fragment's
					// allowRightSub are true.
					f.views.priceInput.setEnabled(visible && f.allowRightSub);
				}
				if (f.views.backButton != null) {
					f.views.backButton.setEnabled(visible && f.allowRightSub);
				}
				if (f.views.priceContainer != null) {
					f.views.priceContainer.setEnabled(visible && f.allowRightSub);
				}
				if (f.views.divider != null) {
					f.views.divider.setEnabled(visible && f.allowRightSub);
				}
			} break;
			
			default : 
			{
				OrderTicketFragment f = (OrderTicketFragment)target;
				// Pad modes 4, 1, 2, 3, 8 and 7 get named flags; modes 5 and 6 are tested directly
				// below.
				final int iPadMode = f.padMode;
				
				boolean small = iPadMode == 4;
				boolean small2 = iPadMode == 1;
				boolean large = iPadMode == 2;
				boolean xlarge = iPadMode == 3;
				boolean xxlarge = iPadMode == 8;
				boolean desktop = iPadMode == 7;
				
				if (f.views.btnW != null) {
					f.views.btnW.setEnabled(iPadMode != 7);
				}
				if (f.views.btnX != null) {
					// btnX is enabled for every mode except 1 to 5. For example, mode 8 enables it
					// and mode 2 disables it.
					f.views.btnX.setEnabled(
						iPadMode != 4 
						&& !small2 && !large && !xlarge 
						&& iPadMode != 5
					);
					if (f.views.containerB != null) {
						// containerB shows exactly when btnX ended up disabled, so this must come
						// after setEnabled. containerF below pairs with btnZ in the same way, and
						// btnZ is disabled only in mode 6.
						f.views.containerB.setVisibility(
							f.views.btnX.isEnabled() 
								? View.GONE 
								: View.VISIBLE
						);
					}
				}
				if (f.views.btnZ != null) {
					f.views.btnZ.setEnabled(
						iPadMode != 6
					);
					if (f.views.containerF != null) {
						f.views.containerF.setVisibility(
							f.views.btnZ.isEnabled() 
								? View.GONE 
								: View.VISIBLE
						);
					}
				}
				if (f.views.btnY != null) {
					f.views.btnY.setEnabled(
						iPadMode != 8
					);
				}
				if (f.views.qtyPad != null) {
					f.views.qtyPad.setVisibility(
						small ? View.VISIBLE : View.GONE
					);
				}
				if (f.views.pricePad != null) {
					// pricePad shows for modes 1, 2 and 3, while qtyPad above shows only for mode
					// 4; every other mode makes both GONE.
					f.views.pricePad.setVisibility(
						small2 || large || xlarge ? View.VISIBLE : View.GONE
					);
				}
				if (f.views.containerE != null) {
					f.views.containerE.setVisibility(
						xxlarge ? View.VISIBLE : View.INVISIBLE
					);
				}
				if (f.views.padFlexible != null) {
					f.views.padFlexible.setVisibility(
						desktop ? View.VISIBLE : View.GONE
					);
				}
				if (f.views.containerA != null) {
					// containerA shows for modes 8 and 7. Otherwise it is INVISIBLE, so its space
					// is kept.
					f.views.containerA.setVisibility(
						xxlarge || desktop ? View.VISIBLE : View.INVISIBLE
					);
				}
				if (f.views.containerO != null) {
					// containerO and containerJ are always opposite, driven only by the flag.
					f.views.containerO.setVisibility(
						visible ? View.GONE : View.VISIBLE
					);
				}
				if (f.views.containerJ != null) {
					f.views.containerJ.setVisibility(
						visible ? View.VISIBLE : View.GONE
					);
				}
				if (f.views.containerH != null) {
					f.views.containerH.setVisibility(
						desktop && !visible ? View.VISIBLE : View.INVISIBLE
					);
				}
				if (f.views.inputV != null) {
					f.views.inputV.setVisibility(
						f.isNumPadAllowed() ? View.VISIBLE : View.GONE
					);
				}
				
				if (f.views.padNum != null) {
					// Choose the number pad mode from the pad mode
					PadMode padModeType = PadMode.Price;
					// Ordinals 0 to 2 choose Price, 3 chooses Qty and 4 chooses PIN; any other
					// ordinal keeps the Price default.
					final int padModeIndex = EnumInts.ordinal(f.padMode);
					
					if (padModeIndex == 0 || padModeIndex == 1 || padModeIndex == 2) 
					{
						padModeType = PadMode.Price;
					} 
					else if (padModeIndex == 3) 
					{
						padModeType = PadMode.Qty;
					} 
					else if (padModeIndex == 4) 
					{
						padModeType = PadMode.PIN;
					}
					((NumPadView) f.views.padNum).setMode(padModeType);
					((NumPadView) f.views.padNum).setMaxChar(
						f.padMode != 5 
							? 12 
							: 6
					);
				}
				
				if (f.views.containerG != null) {
					// containerG shows only in mode 4 with the flag false.
					f.views.containerG.setVisibility(
						!visible && small ? View.VISIBLE : View.GONE
					);
				}
				
			} break;
		}
	}
	
}
