package app.base;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.action.BaseRecord;
import app.browser.BrowserFragment;
import app.browser.WebViewHolder;
import app.cell.ChannelHolder;
import app.chart3.LogChartMode;
import app.chart4.ChartWebViewClient;
import app.equity2.QuoteListAdapter;
import app.index.IndexFragment;
import app.listing.ItemListAdapter;
import app.model2.ConnectionState;
import app.news.NewsHeadlineItem;
import app.options.OptionsFragment;
import app.order.ui.OrderMiniFragment;
import app.portfolio.TradeBookAdapter;
import app.profile.SelectRowView;
import app.select.ChartViewHolder;
import app.select.TLogFragment;
import app.settings2.SettingsFragment;
import app.util.CellStyle;
import app.util.ColorStyler;
import com.taltelin.mobilecore.customctrl.CustImageView;
import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

/**
 * Runnable that hands payload to one of many view updates chosen by actionType, casting target and
 * payload to the types that case expects. Several cases refill an adapter's own list in place and
 * call notifyDataSetChanged, so the adapter keeps the same list instance. Others set text,
 * visibility, images or web content. Any code not listed applies the network-state style to an
 * ImageView.
 */
public final class ViewUpdateTask implements Runnable {
	public final int actionType;
	public final Object target;
	public final Object payload;
	/**
	 * Argument order is target, payload, then the action code.
	 */
	public ViewUpdateTask(Object s,Object s2,int i) {
	    this.actionType=i;
        this.target=s;
        this.payload=s2;
	}
	@Override
	public final void run() {
        switch (actionType) {
            case 0: {
                // A null bitmap falls back to the view's default image resource. Either way the
                // image shows, the loading view hides and loadState returns to 0.
                CustImageView cimv = (CustImageView) target;
                Bitmap image = (Bitmap) payload;
                ImageView imgV = cimv.imageView;
                if (imgV != null) {
                    if (image != null) {
                        imgV.setImageBitmap(image);
                    } else {
                        imgV.setImageResource(cimv.defaultImageRes);
                    }
                }
                if (cimv.imageView != null) {
                    cimv.imageView.setVisibility(View.VISIBLE);
                }
                if (cimv.loadingView != null) {
                    cimv.loadingView.setVisibility(View.GONE);
                }
                cimv.loadState = 0;
            }
            return;
            case 1: {
                ChannelHolder holder =(ChannelHolder)target;
                BaseRecord record=(BaseRecord) payload;
                // No null check here: the holder's page must be set before this runs.
                holder.fragment.onDataLoaded(record, false);
                }
            return;
            case 2: {
                OrderMiniFragment object=(OrderMiniFragment)target;
                String data=(String)payload;
                if (object != null) {
                    object.onPopoverData(data);
                }
            }
            return;
            case 3: {
                QuoteListAdapter adapter = (QuoteListAdapter) target;
                ArrayList<String> list=(ArrayList<String>) payload;
                ArrayList<String> internalList = adapter.keys;
                // Cleared in place rather than replaced because the adapter reads this same list;
                // a null or empty payload leaves it empty.
                internalList.clear();
                if (list != null && list.size() > 0) {
                    internalList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
            return;
            case 4: {
                SelectRowView view=(SelectRowView)target;
                // A null Boolean payload throws NullPointerException when unboxed. false uses
                // INVISIBLE, which keeps the notation's space in the layout.
                Boolean enable= (Boolean) payload;
                NotationView nView=(NotationView) view.views.notation;
                if (nView != null) {
                    nView.setVisibility(enable?View.VISIBLE:View.INVISIBLE);
                }
            }
            return;
            case 5: {
                TradeBookAdapter adapter = (TradeBookAdapter) target;
                ArrayList<BaseRecord> list=(ArrayList<BaseRecord>)payload;
                ArrayList<BaseRecord> rowItems = adapter.rowItems;
                // Same in-place refill as the quote list case, applied to the trade book rows.
                rowItems.clear();
                if (list != null && list.size() > 0) {
                    rowItems.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
            return;
            case 6: {
                TextView textView = (TextView) target;
                String txt=(String)payload;
                if (textView != null) {
                    // A null string shows as empty text.
                    textView.setText(txt == null ? "" : txt);
                }
            }
            return;
            case 7: {
                BrowserFragment fragment=(BrowserFragment)target;
                String url=(String)payload;
                WebViewHolder holder=fragment.viewHolder;
                WebView view=holder.webView;
                if(view!=null) {
                    // The web view is made visible before loading, and nothing loads when it is
                    // missing.
                    view.setVisibility(View.VISIBLE);
                    view.loadUrl(url);
                }
            }
            return;
            case 8: {
                OptionsFragment fragment=(OptionsFragment)target;
                Boolean enable=(Boolean)payload;
                View iView=fragment.views.udrlyButton;
                if(iView!=null) {
                    iView.setVisibility(enable?View.VISIBLE:View.INVISIBLE);
                }
            }
            return;
            case 9: {
                ChartWebViewClient webViewClient = (ChartWebViewClient) target;
                String javascript = (String) payload;

                // The payload string goes to loadUrl on the chart panel's web view unchanged.
                WebView view = webViewClient.panel.views.webView;
                if (view != null) {
                    view.loadUrl(javascript);
                }
            }
            return;
            case 10: {
                app.index.QuoteListAdapter adapter = (app.index.QuoteListAdapter) target;
                ArrayList<BaseRecord> list=(ArrayList<BaseRecord>)payload;
                ArrayList<BaseRecord> filteredItems = adapter.items;
                filteredItems.clear();
                // Unlike the other refills this has no null check, so a null payload makes addAll
                // throw NullPointerException after the list has already been cleared.
                filteredItems.addAll(list);
                adapter.notifyDataSetChanged();
            }
            return;
            case 11: {
                IndexFragment fragment=(IndexFragment)target;
                AbsListView.LayoutParams layoutParams=(AbsListView.LayoutParams) payload;
                View view = fragment.viewHolder.footerView;
                // The layout params apply only when the footer view exists.
                if (view != null)
                    view.setLayoutParams(layoutParams);
            }
            return;
            case 12: {
                NewsHeadlineItem item=(NewsHeadlineItem)target;
                String str=(String) payload;
                TextView view=item.holder.titleView;
                if(view!=null) {
                    view.setText(str);
                }
            }
            return;
            case 13: {
                TLogFragment fragment = (TLogFragment) target;
                LogChartMode mode=(LogChartMode)payload;
                ChartViewHolder viewHolder=fragment.views;
                View newsView=viewHolder.loadingView;
                if (newsView != null) {
                    newsView.setVisibility(View.GONE);
                }
                View chart = viewHolder.chartView;
                if (chart != null) {
                    // Color 0 is fully transparent, so the chart background is cleared before the
                    // mode is set.
                    chart.setBackgroundColor(0);
                    viewHolder.chartView.setChartMode(mode);
                }
            }
            return;
            case 14: {
                ItemListAdapter adapter = (ItemListAdapter) target;
                ArrayList list=(ArrayList) payload;
                ArrayList eqList = adapter.items;
                // Same in-place refill for the item list adapter.
                eqList.clear();
                if (list != null && list.size() > 0) {
                    eqList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
            return;
            default: {
                ImageView view=(ImageView)target;
                ConnectionState currentSt=(ConnectionState)payload;
                ArrayList arrayList=SettingsFragment.loggedInItems;
                if(view!=null) {
                    // Styles the image from the connection state using the NetState cell style.
                    ColorStyler.applyStyle(view, CellStyle.NetState, currentSt, false);
                }
            }
            return;
        }
	}
}
