/*
 * Runs one small UI job picked by an integer action code and casts target to the type that code
 * expects. A target that doesn't match its code throws ClassCastException only when run, not at
 * construction. Codes 0 to 7 act on different fragments: they toggle OTP labels, forward submit or
 * buy-power clicks, dismiss a dialog, swap in a detail fragment, rebuild summary items and resize
 * a log table. Any other code treats target as a Logger and drains it.
 */
package app.changepassword;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import melbelio.MelbeLioFragment2;
import logging.Logger;
import app.res.AnimationResources;
import app.res.IdRes;
import app.rightsub.RightSubTicketRootFragment;
import app.rightsub.RightSubTicketFormFragment;
import app.table2.AbstractTableAdapter;
import app.order.confirm.OrderTicketFragment;
import app.order.confirm.TicketConfirmFragment;
import app.order.confirm.TicketFragment;
import app.trade.view.PendingTransFragment;

public final class TaskRunnable implements Runnable
{
    /**
     * Typed as Object, so nothing checks at construction that the target suits the action.
     */
    public final Object target;
    public final int action;

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final OtpFragment otpFragment = (OtpFragment) this.target;
                // 4 is View.INVISIBLE and 0 is View.VISIBLE. Soft-token users keep the space but
                // don't see the subtitle and description.
                if (otpFragment.views.subtitle != null) {
                    otpFragment.views.subtitle.setVisibility((otpFragment.isSoftToken() ? 4 : 0));
                }
                if (otpFragment.views.description != null) {
                    otpFragment.views.description.setVisibility((otpFragment.isSoftToken() ? 4 : 0));
                    break;
                }
                break;
            }
            case 1: {
                final MelbeLioFragment2 amendFragment = (MelbeLioFragment2) this.target;
                // Forwards to the static click handler, passing loadingBpView as the clicked view.
                MelbeLioFragment2.onSubmitClick(amendFragment, amendFragment.views.loadingBpView);
                break;
            }
            case 2: {
                final PendingTransFragment pendingFragment = (PendingTransFragment) this.target;
                // Dismisses only a dialog that exists and is showing.
                if (pendingFragment.contentDialog != null && pendingFragment.contentDialog.isShowing()) {
                    pendingFragment.contentDialog.dismiss();
                    break;
                }
                break;
            }
            case 3: {
                final RightSubTicketRootFragment rightSubFragment = (RightSubTicketRootFragment) this.target;
                // Without a detail fragment nothing happens, including the header changes below.
                if (rightSubFragment.detailFragment != null) {
                    final FragmentManager fragmentManager = rightSubFragment.getChildFragmentManager();
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The detail slides in from the right, and the transaction goes on the back
                    // stack so Back restores the previous child in frame_container.
                    transaction.setCustomAnimations(AnimationResources.slide_in_right, AnimationResources.slide_out_left);
                    transaction.addToBackStack(null);
                    transaction.replace(IdRes.frame_container, rightSubFragment.detailFragment);
                    transaction.commit();
                    // The header switches to detail mode: subtitle shown; right button, title and
                    // left button removed from layout; icon and close button hidden but still
                    // taking space.
                    if (rightSubFragment.views.subtitleView != null) {
                        rightSubFragment.views.subtitleView.setVisibility(View.VISIBLE);
                    }
                    if (rightSubFragment.views.rightButton != null) {
                        rightSubFragment.views.rightButton.setVisibility(View.GONE);
                    }
                    if (rightSubFragment.views.titleView != null) {
                        rightSubFragment.views.titleView.setVisibility(View.GONE);
                    }
                    if (rightSubFragment.views.leftButton != null) {
                        rightSubFragment.views.leftButton.setVisibility(View.GONE);
                    }
                    if (rightSubFragment.views.iconView != null) {
                        rightSubFragment.views.iconView.setVisibility(View.INVISIBLE);
                    }
                    if (rightSubFragment.views.closeButton != null) {
                        rightSubFragment.views.closeButton.setVisibility(View.INVISIBLE);
                    }
                    // tradeRecord is passed as the global layout listener to remove from the order
                    // fragment's view. isAlive is checked because removing from a dead observer
                    // throws IllegalStateException.
                    if (rightSubFragment.orderFragment != null && rightSubFragment.tradeRecord != null) {
                        final View view = rightSubFragment.orderFragment.getView();
                        if (view != null) {
                            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnGlobalLayoutListener(rightSubFragment.tradeRecord);
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            case 4: {
                final RightSubTicketFormFragment rightSubFragment = (RightSubTicketFormFragment) this.target;
                RightSubTicketFormFragment.onLoadingBpClick(rightSubFragment, rightSubFragment.views.divider);
                break;
            }
            case 5: {
                final TicketConfirmFragment confirmFragment = (TicketConfirmFragment) this.target;
                final int defaultFlags = TicketConfirmFragment.DEFAULT_FLAG;
                // pushToAdapter runs after buildSummaryItems.
                confirmFragment.buildSummaryItems();
                confirmFragment.pushToAdapter();
                break;
            }
            case 6: {
                TicketFragment ticketFragment = (TicketFragment) this.target;
                if (ticketFragment.views.logTable != null) {
                    final AbstractTableAdapter tableAdapter = ticketFragment.views.logTable.getAdapter();
                    final ViewGroup.LayoutParams layoutParams = ticketFragment.views.logTable.getLayoutParams();
                    if (layoutParams != null) {
                        // Fixes the layout height at the table's current laid-out height.
                        layoutParams.height = ticketFragment.views.logTable.getHeight();
                    }
                    if (tableAdapter != null) {
                        final int width = ticketFragment.views.logTable.getWidth();
                        final int height = ticketFragment.views.logTable.getHeight();
                        int totalRow;
                        // marketOpen gives 10 rows, derivativeFlag otherwise gives 12, and neither
                        // gives 15. marketOpen wins when both are set.
                        if (ticketFragment.marketOpen) {
                            totalRow = 10;
                        }
                        else if (ticketFragment.derivativeFlag) {
                            totalRow = 12;
                        }
                        else {
                            totalRow = 15;
                        }
                        tableAdapter.setCellSize(width, height);
                        ticketFragment.views.logTable.setTotalRow(totalRow);
                        ticketFragment.views.logTable.refresh();
                        break;
                    }
                    break;
                }
                break;
            }
            case 7: {
                OrderTicketFragment orderTicketFragment = (OrderTicketFragment) this.target;
                // Forwards to the static buy-power handler with the fragment's submitButton as the
                // view.
                OrderTicketFragment.onBuyPowerClick(orderTicketFragment, orderTicketFragment.views.submitButton);
                break;
            }
            // Every code outside 0 to 7, negatives included, ends here and needs a Logger target.
            default: {
                // The logger drains its own queue (Logger.drain); the logger's task is that method.
                ((Logger) this.target).drain();
                break;
            }
        }
    }

    /**
     * Arguments are in the order (action, target), the reverse of UiActionRunnable's constructor.
     */
    public TaskRunnable(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }
}
