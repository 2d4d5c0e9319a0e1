/*
 * Runs one of several UI actions chosen by kind, on a target whose expected type depends on that
 * kind. Kind 0 expects the form fragment, kind 1 a TicketFragment, kind 2 a
 * TransactionTableFragment, and any other kind a View. Because run casts target directly, a kind
 * paired with the wrong target type throws ClassCastException. Nothing here switches threads, so
 * callers must run it on the main thread, where view access is allowed.
 */
package app.rightsub;

import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.order.confirm.LayoutSizeListener;
import app.order.confirm.TicketFragment;

import app.resources.ActionTask;

import app.res.IdRes;

import app.transactions.TransactionTableFragment;

public final class UiActionRunnable implements Runnable{
    public final int kind;
    public final Object target;

    public UiActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RightSubTicketFormFragment fragment = (RightSubTicketFormFragment) target;
                // Color 0 is fully transparent, so the divider disappears together with the
                // progress bar.
                fragment.views.divider.setBackgroundColor(0);
                fragment.views.progressBar.setVisibility(View.GONE);
                break;
            }

            case 1: {
                TicketFragment fragment = (TicketFragment) target;
                if (fragment.ticketPage != null) {
                    FragmentManager fm = fragment.getChildFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // commit() only schedules the replace, so the child's view may not exist yet
                    // when it is checked below; in that case no layout listener is added.
                    transaction.replace(IdRes.frame_trade, fragment.ticketPage);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    // ActionTask 16 runs on the main looper 500 ms after the transaction is
                    // scheduled.
                    new Handler(Looper.getMainLooper()).postDelayed(new ActionTask(16, fragment), 500L);
                    Fragment child = fragment.ticketPage;
                    if (child != null) {
                        View view = child.getView();
                        if (view != null) {
                            ViewTreeObserver observer = view.getViewTreeObserver();
                            if (observer != null && observer.isAlive()) {
                                // The listener is created once and kept on the fragment, so later
                                // runs add that same instance again.
                                if (fragment.tradeListener == null) {
                                    fragment.tradeListener = new LayoutSizeListener(fragment, view);
                                }
                                observer.addOnGlobalLayoutListener(fragment.tradeListener);
                            }
                        }
                    }
                }
                break;
            }

            case 2: {
                TransactionTableFragment fragment = (TransactionTableFragment) target;
                TableBaseView view = fragment.tableView;
                if (view != null) {
                    // Enabled exactly when the fragment is not suspended; when tableView is
                    // missing, the update is skipped.
                    view.views.b.setEnabled(!fragment.isSuspended);
                }
                break;
            }

            // Any other kind only asks the target View to lay itself out again.
            default:
                ((View) target).requestLayout();
                break;
        }
    }
}
