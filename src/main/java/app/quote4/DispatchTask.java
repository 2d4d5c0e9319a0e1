/*
 * Wraps a target object, a payload and an integer kind into a Runnable. When run, it casts the
 * target and payload to the types that the kind selects and hands the payload to that target.
 * Kinds 0 to 6 each match one target type, and any other kind is read as a ticket fragment
 * receiving a trade record. The constructor checks nothing, so a kind paired with the wrong target
 * only fails with a ClassCastException inside run. Kind 1 also drives the options fragment's quote
 * requests and symbol subscriptions.
 */
package app.quote4;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import app.order.AccountSummary;
import app.order.view2.DetailListAdapter;
import app.options.OptionsFragment;
import app.news.NewsHeadlineItem;
import app.rightsub.RightSubTicketRootFragment;
import app.stocktable.SectionedListAdapter;
import app.chart4.ChartFragment;
import model.SortedGroup;
import model.TradeRecord;
import melbelio.MelbeLioFragment;

public final class DispatchTask implements Runnable {
    public final Object target;
    public final Object mess;
    public final int kind;

    /**
     * The arguments come in the order target, payload, kind, and none of them is checked here.
     */
    public DispatchTask(Object v, Object d, int K){
        kind = K;
        target = v;
        mess = d;
    }
    @Override
    public final void run(){
        switch (kind){
            case 0:{
                QuotePageFragment owner = (QuotePageFragment) target;
                SortedGroup task = (SortedGroup) mess;
                // The chart fragment gets the data only when it exists and is resumed. Otherwise
                // the detail fragment gets it, and if that is null too the data is dropped.
                app.chart.ui.ChartFragment userE = owner.chartFragment;
                // the chart takes the data from version 7 on, else the detail page does
                if(userE != null && userE.isResumed()){
                    userE.onDataLoaded(task, true);
                } else {
                    QuoteChartFragment my = owner.detailFragment;
                    if(my != null){
                        my.onDataLoaded(task, true);
                    }
                }
            }
            break;
            case 1:{
                OptionsFragment owner = (OptionsFragment) target;
                ArrayList<String> myID = (ArrayList<String>) mess;
                // A null payload becomes an empty list, so every call below receives a list and
                // never null.
                if (myID == null) {
                    myID = new ArrayList<>();
                }
                // Both filters run before requestQuotes and addItems, so they see the owner's
                // state from before this batch is added.
                ArrayList<String> removed = owner.excludeExisting(myID);
                ArrayList<String> excluded = owner.excludeMatches(myID);
                owner.requestQuotes(excluded);
                owner.addItems(myID, true);
                owner.subscribeSymbols(removed);
                // The quote's ric is subscribed on its own only when either connection is up and a
                // quote is set. In that case searchText is overwritten with the ric even when it
                // is empty.
                if((owner.isPrimaryConnected() || owner.isSecondaryConnected())
                        && owner.quote!= null){
                    String input = null;
                    input = owner.quote.ric;
                    owner.searchText = input;
                    if (!TextUtils.isEmpty(input)){
                        ArrayList<String> searches = new ArrayList<>();
                        searches.add(input);
                        owner.subscribeSymbols(searches);
                    }
                }
                // Every path through this case clears the loading state, including when no
                // connection is up.
                owner.setLoading(false);
            }
            break;
            case 2:{
                ChartFragment owner = (ChartFragment) target;
                String link = (String) mess;
                WebView vs = owner.views.webView;
                // With no web view the link is dropped, not kept for later.
                if(vs != null) {
                    vs.loadUrl(link);
                }
            }break;
            case 3:{
                NewsHeadlineItem owner = (NewsHeadlineItem) target;
                String date = (String) mess;
                // The cast assumes subInfoView1 is a TextView, and a null view skips the update.
                TextView headline = (TextView) owner.holder.subInfoView1;
                if(headline != null){
                    headline.setText(date);
                }
            }
            break;
            case 4:{
                MelbeLioFragment owner = (MelbeLioFragment) target;
                String error = (String) mess;
                TextView messageView = owner.views.queryTimeValue;
                if(messageView != null){
                    messageView.setText(error);
                }
            }
            break;
            case 5:{
                SectionedListAdapter owner = (SectionedListAdapter) target;
                AccountSummary summary = (AccountSummary) mess;
                // The selection is replaced, null included, before the adapter redraws with it.
                owner.selection = summary;

                owner.notifyDataSetChanged();
            }
            break;
            case 6:{
                DetailListAdapter owner = (DetailListAdapter) target;
                ArrayList record = (ArrayList) mess;
                if(record == null){
                    record = new ArrayList<>();
                }
                // The clear and the refill happen under the rows lock, so any other code that
                // locks rows never sees a half-filled list. The adapter is notified after the lock
                // is released.
                synchronized (owner.rows){
                    owner.rows.clear();
                    owner.rows.addAll(record);
                }
                owner.notifyDataSetChanged();
            }
            break;
            default:{
                // Default covers every kind other than 0 to 6, so any unknown kind is cast to the
                // ticket fragment and trade record here.
                RightSubTicketRootFragment fragment = (RightSubTicketRootFragment) target;
                TradeRecord value = (TradeRecord) mess;
                fragment.onPriceUpdated(value);
                fragment.setLoading(false);
            }
            break;
        }
    }
}
