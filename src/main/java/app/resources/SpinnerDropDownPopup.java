/*
 * Modal, focusable drop-down popup for a spinner. showPopup first computes the width and left edge
 * from the spinner's padding, the popup background's padding and the configured offset. It then
 * builds the list, applies single choice and the given text direction and alignment, and checks
 * the spinner's selected row. Only when the popup was hidden does it add a layout listener to the
 * spinner's view tree and a dismiss listener that receives that same layout listener. setAdapter
 * keeps the adapter here so a WRAP_CONTENT width can be measured from it.
 */
package app.resources;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

public final class SpinnerDropDownPopup extends ListPopupBase implements PopupInterface {
	public final SpinnerView anchor;
    public final Rect listPadding = new Rect();
    /**
     * Extra offset from setHorizontalOffset, added to the background-derived offset when the left
     * edge is computed.
     */
    public int horizontalOffset;
    public CharSequence promptText;
    public ListAdapter adapter;
	
	public SpinnerDropDownPopup(SpinnerView spinner, Context ctx, AttributeSet attr, int defStyleAttr) {
		super(ctx, attr, defStyleAttr, 0);
		final PopupWindow popup = this.popupWindow;
		anchor = spinner;
		// The spinner serves both as anchor and as anchorView, and the popup is made modal and
		// focusable before any show.
		anchorView = spinner;
		modal = true;
		popup.setFocusable(true);
		itemSelectedListener = new ItemClickListener(this);
	}
	
	@Override
    public void showPopup(int textDirection, int textAlignment) {
        // The state is read before anything is rebuilt, so listeners are added only if the popup
        // was hidden when this call began.
        final boolean isShowing = isShowing();
        computeDropDownPosition();
		
		final PopupWindow popup = this.popupWindow;
        
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		
		prepareDropDown();
		
		final DropDownList list = this.dropDownList;
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		list.setTextDirection(textDirection);
        list.setTextAlignment(textAlignment);
		
		final SpinnerView spinner = anchor;
		final int selectedPos = spinner.getSelectedItemPosition();
		final DropDownList dropDown = this.dropDownList;
		// The selection is pushed to the list only when it is on screen, and the row is checked
		// only if the list has a choice mode.
		if (this.isShowing() && dropDown != null) {
            dropDown.setListSelectionHidden(false);
            dropDown.setSelection(selectedPos);
            if (dropDown.getChoiceMode() != AbsListView.CHOICE_MODE_NONE) {
                dropDown.setItemChecked(selectedPos, true);
            }
        }
        if (isShowing) return;
		
		final ViewTreeObserver vto = spinner.getViewTreeObserver();
		if (vto != null) {
			final LayoutListener layoutListener = new LayoutListener(this);
			vto.addOnGlobalLayoutListener(layoutListener);
			popup.setOnDismissListener(new DismissListener(this, layoutListener));
		}
	}
	public final void computeDropDownPosition() {
		final Drawable bg = getBackground();
		final SpinnerView spinner = anchor;
		int horizontalOffset = 0;
		if (bg != null) {
			bg.getPadding(spinner.tempRect);
			// With a background, the offset is its right padding in RTL and minus its left padding
			// otherwise; without one the padding is zeroed.
			horizontalOffset = RtlUtils.isRtl(spinner) ? spinner.tempRect.right : -spinner.tempRect.left;
		} else {
			spinner.tempRect.left = spinner.tempRect.right = 0;
		}
		final int spinnerPaddingLeft = spinner.getPaddingLeft();
		final int spinnerPaddingRight = spinner.getPaddingRight();
		final int spinnerWidth = spinner.getWidth();
		
		int dropDownWidth = spinner.dropDownWidth;
		if (dropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
			int contentWidth = spinner.measureContentWidth((SpinnerAdapter) adapter, getBackground());
			// Content width is capped at the screen width minus the background padding, but never
			// below the spinner's inner width; for example, a 1080 screen, padding 10 and 10,
			// content 1200 and inner width 300 give 1060.
			final int contentWidthLimit = spinner.getContext().getResources().getDisplayMetrics().widthPixels
					- spinner.tempRect.left - spinner.tempRect.right;
			if (contentWidth > contentWidthLimit) contentWidth = contentWidthLimit;
			dropDownWidth = Math.max(contentWidth, spinnerWidth - spinnerPaddingLeft - spinnerPaddingRight);
		} else if (dropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
			dropDownWidth = spinnerWidth - spinnerPaddingLeft - spinnerPaddingRight;
		}
		setContentWidth(dropDownWidth);
		// In LTR the left edge is left padding plus both offsets, for example 16 + 0 - 8 = 8; in
		// RTL it is measured back from the right padding by the popup width.
		popupLeft = RtlUtils.isRtl(spinner) ?
				spinnerWidth - spinnerPaddingRight - popupWidth - this.horizontalOffset + horizontalOffset :
                spinnerPaddingLeft + this.horizontalOffset + horizontalOffset;
	}
	@Override
    public void setPromptText(CharSequence hintText) {
        promptText = hintText;
    }
	
	@Override
    public CharSequence getPromptText() {
        return promptText;
    }

    @Override
    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

	@Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
