package app.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.quote4.QuotePageFragment;
import app.quote4.QuoteViewHolder;
import app.ticket2.AvatarHolder;
import app.ticket2.TicketEquityInputView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * Runnable that applies one small view change chosen by actionType, using value and checked as
 * each case needs. Code 0 checks or unchecks a row in a table's list, code 1 shows or hides a
 * quote page's progress bar, and any other code sets an icon on an equity ticket input.
 */
public final class ViewActionTask implements Runnable{
    public final int actionType;
    public final Object target;
    public final boolean checked;
    public final int value;
    /**
     * Argument order is target, value, checked, then the action code.
     */
    public ViewActionTask(Object object, int i, boolean flag2, int viewState) {
        this.actionType=viewState;
        this.target = object;
        this.value=i;
        this.checked = flag2;
    }
    @Override
    public final void run() {
        switch (actionType) {
            case 0: {
                CustListView clv;
                CustTableBaseView view=(CustTableBaseView)target;
                TableViewState vS=view.viewState;
                if(vS!=null && (clv=(CustListView)vS.listView)!=null){
                    // Indexes outside 0 to count minus 1 are ignored.
                    if(value>-1 && value<clv.getCount()){
                        ((CustListView)vS.listView).setItemChecked(value,checked);
                    }
                }
            }return;
            case 1: {
                QuotePageFragment fragment = (QuotePageFragment) target;
                QuoteViewHolder viewHolder=fragment.viewHolder;
                ProgressBar pBar = (ProgressBar) viewHolder.tlogHost;
                if (pBar != null) {
                    // checked means loading is done, so the bar is hidden and reset to 0;
                    // otherwise it shows with value as its progress.
                    pBar.setVisibility(!checked ? View.VISIBLE : View.GONE);
                    pBar.setProgress(!checked ? value : 0);
                }
            }return;
            default: {
                TicketEquityInputView ipView=(TicketEquityInputView)target;
                AvatarHolder viewHolder=ipView.views;
                ImageView iView=viewHolder.btnGtd;
                if(iView!=null) {
                    // value is a drawable resource id; checked hides the icon.
                    iView.setImageResource(value);
                    iView.setVisibility(!checked? View.VISIBLE: View.GONE);
                }
            }return;
        }
    }
    /**
     * Shortcut for the progress-bar case, fixing the code at 1.
     */
    public ViewActionTask(int value, QuotePageFragment target, boolean checked) {
        this.actionType=1;
        this.target=target;
        this.checked=checked;
        this.value=value;
    }
}
