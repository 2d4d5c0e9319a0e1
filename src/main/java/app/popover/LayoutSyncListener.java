/*
 * Keeps a fragment's layout in step with a view's laid-out size. On each global layout it compares
 * the view's width and height with values stored in the fragment and does work only when one of
 * them has changed. In mode 0 the new size sets the popover's content size and may enlarge its
 * dialog window by the arrow size. In any other mode it resizes a header layout and registers a
 * LayoutWaiter on it.
 */
package app.popover;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.rightsub.LayoutWaiter;
import app.rightsub.RightSubTicketRootFragment;

import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;

import app.util.AppHelper;

/**
 * Copies the observed view's size into a fragment on every global layout. Mode 0 expects a
 * PopoverFragment and any other mode expects a RightSubTicketRootFragment. The cast fails otherwise.
 */
public final class LayoutSyncListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final Fragment fragment;
    public final int mode;
    public final View view;

    public LayoutSyncListener(final Fragment fragment, final View view, final int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        final int mode = this.mode;
        final Fragment fragment = this.fragment;
        final View view = this.view;
        switch (mode) {
            case 0: {
                final int width = view.getWidth();
                // Height comes from the laid out size, like the width.
                final int height = view.getHeight();
                final PopoverFragment popoverFragment = (PopoverFragment)fragment;
                // Because the size is compared with the stored values, layout passes set off by
                // the resizing below do no more work once the size stops changing.
                boolean changed = false;
                if (popoverFragment.pendingX != width) {
                    popoverFragment.pendingX = width;
                    changed = true;
                }
                if (popoverFragment.pendingY != height) {
                    popoverFragment.pendingY = height;
                    changed = true;
                }
                if (changed) {
                    final int pendingX = popoverFragment.pendingX;
                    final int pendingY = popoverFragment.pendingY;
                    // Only a popover without a fixed anchor position is resized around its arrow
                    if (popoverFragment.anchorX == -2 && popoverFragment.anchorY == -2) {
                        // preferredDirection is read again after updateLayout; setting it equal to
                        // arrowDirection first means the two can differ only after that call.
                        popoverFragment.preferredDirection = popoverFragment.arrowDirection;
                        final int[] contentSize = popoverFragment.contentSize;
                        // Padding is added on both sides: a 200 by 100 view with a padding of 8
                        // gives a content size of 216 by 116.
                        final int padding = popoverFragment.contentPadding * 2;
                        contentSize[0] = pendingX + padding;
                        contentSize[1] = padding + pendingY;
                        popoverFragment.updateLayout();
                        final Gravity2 preferredDirection = popoverFragment.preferredDirection;
                        int widthDelta = 0;
                        int heightDelta = 0;
                        // When the preferred direction is vertical but the arrow is horizontal,
                        // the window grows in height by the arrow height; in the opposite case it
                        // grows in width by the arrow width, and matching axes leave it unchanged.
                        if ((preferredDirection == Gravity2.Up || preferredDirection == Gravity2.Down)
                                && (popoverFragment.arrowDirection == Gravity2.Left || popoverFragment.arrowDirection == Gravity2.Right)) {
                            heightDelta = popoverFragment.arrowHeight;
                        }
                        else if ((preferredDirection == Gravity2.Left || preferredDirection == Gravity2.Right)
                                && (popoverFragment.arrowDirection == Gravity2.Up || popoverFragment.arrowDirection == Gravity2.Down)) {
                            widthDelta = popoverFragment.arrowWidth;
                        }
                        if (widthDelta != 0 || heightDelta != 0) {
                            // If the dialog or its window is absent, nothing is resized.
                            Window window = null;
                            final Dialog dialog = popoverFragment.getDialog();
                            if (dialog != null) {
                                window = dialog.getWindow();
                            }
                            if (window != null) {
                                // The current attributes are copied, changed and applied again
                                // with setAttributes, so the window takes the new size.
                                final WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
                                attributes.copyFrom(window.getAttributes());
                                attributes.width += widthDelta;
                                attributes.height += heightDelta;
                                window.setAttributes(attributes);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                final int width = view.getWidth();
                final int height = view.getHeight();
                final RightSubTicketRootFragment subFragment = (RightSubTicketRootFragment)fragment;
                boolean changed = false;
                // Width goes into lastMinValue and height into lastMaxValue; a change in either
                // one triggers the header update.
                if (subFragment.lastMinValue != width) {
                    subFragment.lastMinValue = width;
                    changed = true;
                }
                if (subFragment.lastMaxValue != height) {
                    subFragment.lastMaxValue = height;
                    changed = true;
                }
                if (changed) {
                    final int lastMaxValue = subFragment.lastMaxValue;
                    final BottomAreaViews toolbarViews = subFragment.toolbarViews;
                    ViewTreeObserver viewTreeObserver = null;
                    if (toolbarViews.headerLayout != null) {
                        viewTreeObserver = toolbarViews.headerLayout.getViewTreeObserver();
                    }
                    if (viewTreeObserver != null) {
                        // A new LayoutWaiter is added on every size change, before the header's
                        // layout params are changed.
                        viewTreeObserver.addOnGlobalLayoutListener(new LayoutWaiter(subFragment));
                    }
                    ViewGroup.LayoutParams layoutParams = null;
                    if (toolbarViews.headerLayout != null) {
                        layoutParams = toolbarViews.headerLayout.getLayoutParams();
                    }
                    if (layoutParams != null) {
                        // The width is always getResourceValue(420); the height is
                        // getResourceValue(650) when WorkspaceFragment.isVietnam is set, and
                        // otherwise the observed height plus getResourceValue(50).
                        layoutParams.width = AppHelper.getResourceValue(420);
                        layoutParams.height = WorkspaceFragment.isVietnam ? AppHelper.getResourceValue(650) : lastMaxValue + AppHelper.getResourceValue(50);
                        // Setting the params again makes the header request a new layout.
                        toolbarViews.headerLayout.setLayoutParams(layoutParams);
                    }
                }
                return;
            }
        }
    }
}
