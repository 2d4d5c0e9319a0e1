/*
 * Backs the futures list view with one section, where position 0 is a column header and each later
 * position shows one entry of samples. The header and each row are built once per new view, found
 * again through the view tag when the view is recycled, then rebound on every call. The header
 * takes its third label from sortField. Each row is detached from its previous Quote2 and
 * registered as an observer on the quote looked up for its sample's tag, so a live quote change
 * redraws only the row bound to it. sortField is copied into the header and rows on each bind, so
 * a change shows up as views are redrawn.
 */
package app.futures;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import app.cache.ListHolder;

import java.util.ArrayList;

import app.res.ClickDispatcher;
import app.res.IdRes;
import app.res.LayoutRes;

import app.resources.SettingsClickListener;

import app.table.SectionListAdapter;

import app.base.ActionClickListener;
import app.base.TableViewState;

import app.model.Sample;

import app.quote3.Quote2;

import app.model2.OrderField;

import app.settings.AppSettings;

import app.lang.Language;

/**
 * List adapter for futures: one header row followed by one row per sample.
 */
public final class FuturesAdapter extends SectionListAdapter {

    /**
     * Backing list of Sample objects. Row index rowIdx maps to samples.get(rowIdx), and adapter
     * position p maps to p - 1.
     */
    public final ArrayList samples;
    /**
     * Copied into the header and into each row on every bind. This class never assigns it.
     */
    public OrderField sortField;

    public FuturesAdapter(Activity activity, TCCustListView listView) {
        super(activity, listView);
        this.samples = new ArrayList();
    }

    @Override
    public int getCount() {
        return 1 + this.samples.size();   // 1 header + N items
    }

    @Override
    public java.lang.Object getItem(int position) {
        // Position 0 is the header row, which has no sample.
        return position == 0 ? null : (java.lang.Object) this.samples.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is a sample row, matching the two types from
        // getViewTypeCount, so the list recycles each kind separately.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getSectionCount() {
        return 1;   // single flat list
    }

    @Override
    public int getRowCount(int sectionIdx) {
        // Counts only samples, because the header comes from getSectionHeaderView.
        return this.samples.size();
    }

    @Override
    public android.view.View getSectionHeaderView(
            int sectionIdx,
            android.view.View convertView,
            android.view.ViewGroup parent) {

        HeaderRow headerRow = null;
        // A recycled view carries its HeaderRow in its tag. A missing tag falls through to
        // building a new one.
        if (convertView != null) {
            headerRow = (HeaderRow) convertView.getTag();
        }

        if (headerRow == null) {
            headerRow = new HeaderRow(this.activity, parent);
            // Inflating with attachToRoot false returns the layout itself, which becomes the
            // cell's view and is tagged so later recycling finds this HeaderRow.
            android.view.ViewGroup container = (android.view.ViewGroup) headerRow.activity.getLayoutInflater()
                    .inflate(LayoutRes.futures_hkex_header_ctrl, headerRow.cellView, false);
            headerRow.cellHolder.view = container;
            container.setTag(headerRow);
            HeaderHolder holder = headerRow.holder;
            holder.nameView = (TextView) container.findViewById(IdRes.lbl_Name);
            holder.priceView = (TextView) container.findViewById(IdRes.lbl_Price);
            holder.otherView = (TextView) container.findViewById(IdRes.lbl_Other);
            holder.separator = container.findViewById(IdRes.viewSep);
            // The returned view is the HeaderRow's cell view, which need not be the convertView
            // passed in.
            convertView = headerRow.getCellView();
        }

        // columnType must be set before onMeasured, which labels the third column from it.
        headerRow.columnType = this.sortField;
        headerRow.lastRow = sectionIdx;

        AppSettings appSettings = this.appState;
        headerRow.onMeasured(appSettings.language);
        headerRow.onDataChanged(appSettings.theme);
        return convertView;
    }

    @Override
    public android.view.View getRowView(
            android.view.ViewGroup parent,
            android.view.View convertView,
            int sectionIdx,
            int rowIdx) {

        RowView rowView = null;
        if (convertView != null) {
            // Same tag-based recycling as the header: the tag holds the RowView built for this
            // view.
            rowView = (RowView) convertView.getTag();
        }

        if (rowView == null) {
            rowView = new RowView(this.activity, parent);
            android.view.ViewGroup container = (android.view.ViewGroup) rowView.context.getLayoutInflater()
                    .inflate(LayoutRes.futures_hkex_row_ctrl, rowView.parentView, false);
            ListHolder cell = rowView.cellHolder;
            cell.view = container;
            container.setTag(rowView);
            TableViewState tvs = rowView.viewState;
            tvs.priceButton = (Button) container.findViewById(IdRes.btn_Price);
            tvs.otherButton = (CustButton) container.findViewById(IdRes.btn_Other);
            tvs.exchangeView = (TextView) container.findViewById(IdRes.lbl_Exchg);
            tvs.nameView = (TextView) container.findViewById(IdRes.lbl_Name);
            tvs.symbolView = (TextView) container.findViewById(IdRes.lbl_Symbol);
            tvs.otherView = (TextView) container.findViewById(IdRes.lbl_Other);
            tvs.priceView = (TextView) container.findViewById(IdRes.lbl_Price);
            tvs.separator = container.findViewById(IdRes.viewSep);
            Button btnPrice = (Button) tvs.priceButton;
            // Each listener is given the RowView, so a click reaches the row that currently owns
            // the view. A layout without this button yields null and gets no listener.
            if (btnPrice != null) {
                btnPrice.setOnClickListener(
                        new SettingsClickListener(5, rowView));
            }
            CustButton btnOther = (CustButton) tvs.otherButton;
            if (btnOther != null) {
                btnOther.setOnClickListener(
                        new ActionClickListener(10, rowView));
            }
            android.view.ViewGroup avatar = (android.view.ViewGroup) cell.view;
            // The whole row is also clickable, through a third listener bound to the same RowView.
            avatar.setOnClickListener(new ClickDispatcher(8, rowView));
            convertView = rowView.getCellView();
        }

        // The sort field and indexes are set before any redraw, so updateColumn knows which field
        // goes into the other label.
        rowView.sortField = this.sortField;
        rowView.columnIndex = sectionIdx;
        rowView.rowIndex = rowIdx;

        AppSettings settings = this.appState;
        Language lang = settings.language;
        // This first refresh draws with whatever quote the recycled row still holds, or with an
        // empty placeholder quote for a new row.
        rowView.refreshAll();
        rowView.applyHighlight(settings.theme);

        // An out-of-range rowIdx gives no sample, and the row keeps the data from that first
        // refresh.
        Sample sample = rowIdx < this.samples.size() ? (Sample) this.samples.get(rowIdx) : (Sample) null;
        if (sample != null) {
            Quote2 nextQuote = this.settings.getQuote(sample.tag, true);
            Quote2 prevQuote = rowView.quote;
            // Unregistering from the old quote before registering on the new one keeps a recycled
            // row from being redrawn by another row's quote.
            if (prevQuote != null) {
                prevQuote.unregister(rowView);
                rowView.quote = null;
            }
            if (nextQuote != null) {
                rowView.quote = nextQuote;
                // initColumns rebuilds the column list that is passed to addObservers as the
                // fields this row observes.
                rowView.initColumns();
                rowView.quote.addObservers(rowView, rowView.columns);
            }
            // The sample is set before the final refresh, so the name column can fall back to the
            // sample's text. If no quote was found, this refresh uses an empty placeholder quote.
            rowView.sample = sample;
            rowView.refreshAll();
        }
        return convertView;
    }
}
