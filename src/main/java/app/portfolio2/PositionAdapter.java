/*
 * Supplies a single-section table: position 0 is a header row, followed by one row per position
 * key in positions. Header views are built with PositionRowHolder and rows with PortfolioView.
 * Each is inflated only once and kept in the view's tag, so recycled views skip inflation and are
 * only rebound. Binding a row looks up its position by key and fetches a quote. It then moves the
 * row's observer registration to that position and fills every column. The two mode flags must be
 * set before views are created, since they are copied into holders only when a holder is first
 * built.
 */
package app.portfolio2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.RowHeaderViews;

import app.base.ObserverRegistry;
import app.cache.ListHolder;
import app.cache.key.OptionalKey;
import app.model2.OrderField;
import app.order.StockPosition;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.UiUpdateTask;
import app.resources.SettingsClickListener;
import app.settings.AppSettings;
import app.table.SectionListAdapter;
import app.util.AppHelper;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

/**
 * This class represents the configuration and layout information of table view
 * rows. It is used by TCCustListView class
 */
public final class PositionAdapter
extends SectionListAdapter
{
    /**
     * The single group support by this adapter object.
     */
    public final ArrayList positions;

    /**
     * Miscellaneous configuration options for this adapter object.
     */
    public boolean positionMode   =  false;
    /**
     * Together with positionMode, this picks the derivatives row layout whenever either flag is
     * true; changing it later does not affect holders that already exist.
     */
    public boolean derivativesMode  =  false;

    /**
     * Constructor accepting parameters to be used by adapter object.
     *
     * @param context The context this instance is working in.
     * @param tableView The list view that contained by TCTableView class
     *            object.
     */
    public
    PositionAdapter(Activity context, TCCustListView tableView)
    {
        super(context, tableView);

        positions =  new ArrayList();
        positionMode  =  false;
        derivativesMode =  false;

        // normal return
        return;
    }

    @Override
    public final View
    getSectionHeaderView(int section, View contentView, ViewGroup parent)
    {
        View _view  =  contentView;

        // A recycled view carries its holder in its tag, set when it was first inflated; a null
        // view or tag means a new header must be built.
        PositionRowHolder cellHolder = (_view != null ) ? ((PositionRowHolder)(_view.getTag())) : (null);

        if (cellHolder == null)
        {
            cellHolder  =  new PositionRowHolder( activity,
                                                          parent );

            // The flags are copied only here, at creation, so a reused header keeps the flags it
            // was built with.
            cellHolder.positionMode  =  positionMode;
            cellHolder.coverQtyMode  =  derivativesMode;

            // create the header row and bind its labels
            final View _headerView = (ViewGroup)(cellHolder.activity.getLayoutInflater()
                    .inflate(LayoutRes.position_header, cellHolder.cellView, false));
            cellHolder.cellHolder.view = _headerView;
            // Tagging the header with its holder lets later calls with this view skip inflation.
            _headerView.setTag(cellHolder);

            final TextView _nameLabel = (TextView)(_headerView.findViewById(IdRes.lbl_Name));
            final RowHeaderViews _labels = cellHolder.labels;
            // Labels b to e hold the name, price, quantity and profit views, which onMeasured and
            // onDataChanged fill and colour, each skipping a label that is null.
            _labels.b = _nameLabel;
            _labels.c = (TextView)(_headerView.findViewById(IdRes.lbl_Price));
            _labels.d = (TextView)(_headerView.findViewById(IdRes.lbl_Qty));
            _labels.e = (TextView)(_headerView.findViewById(IdRes.lbl_Profit));

            _view =  cellHolder.getCellView();
        }// end if


        // remember the section shown by this header
        cellHolder.lastRow = section;

        // set content of contained cell holder
        final AppSettings _settings = appState;
        // Texts depend on the holder's flags: with positionMode the quantity label reads
        // LBL_POSITION, otherwise coverQtyMode picks LBL_POS_CQTY, else
        // LBL_QUANTITY_AVAILQUANTITY.
        cellHolder.onMeasured(_settings.language);
        // Applies the application background colour to the header and the value text colour to its
        // labels.
        cellHolder.onDataChanged(_settings.theme);

        // normal return
        return _view;
    }

    @Override
    public final View
    getRowView(ViewGroup parent, View contentView, int section, int row)
    {
        View _view  =  contentView;

        PortfolioView cellHolder = (_view != null ) ? ((PortfolioView)(_view.getTag())) : (null);

        if (cellHolder == null)
        {
            cellHolder = new PortfolioView(   activity,
                                                    parent    );

            // Only new holders receive the mode flags: positionMode goes into isFutures and
            // derivativesMode into isMargin, and together they choose the row layout below.
            cellHolder.isFutures       =  positionMode;
            cellHolder.isMargin =  derivativesMode;

            // the derivatives layout is used when either mode is on
            final View _rowView = (ViewGroup)(cellHolder.context.getLayoutInflater()
                    .inflate((!cellHolder.isFutures && !cellHolder.isMargin) ? LayoutRes.position_row
                                                                             : LayoutRes.position_derivatives_row,
                             cellHolder.parentView, false));
            final ListHolder _rowHolder = cellHolder.cellHolder;
            _rowHolder.view = _rowView;
            // The tag lets a recycled row find this holder again without inflating.
            _rowView.setTag(cellHolder);

            final TextView _nameLabel = (TextView)(_rowView.findViewById(IdRes.lbl_Name));
            final PortfolioCellHolder _labels = cellHolder.cells;
            _labels.nameView        = _nameLabel;
            _labels.exchangeView    = (TextView)(_rowView.findViewById(IdRes.lbl_Exchg));
            _labels.codeView      = (TextView)(_rowView.findViewById(IdRes.lbl_Symbol));
            _labels.nominalView     = (TextView)(_rowView.findViewById(IdRes.lbl_Nominal));
            _labels.quantityView         = (TextView)(_rowView.findViewById(IdRes.lbl_Qty));
            _labels.settledView    = (TextView)(_rowView.findViewById(IdRes.lbl_AvailQty));
            _labels.coverView    = (TextView)(_rowView.findViewById(IdRes.lbl_CoverQty));
            _labels.avgPriceView       = (TextView)(_rowView.findViewById(IdRes.lbl_Price));
            _labels.cashView = (TextView)(_rowView.findViewById(IdRes.lbl_MktVal));
            _labels.profitView      = (TextView)(_rowView.findViewById(IdRes.lbl_Profit));

            ((ViewGroup)(_rowHolder.view)).setOnClickListener(new SettingsClickListener(14, cellHolder));

            _view  =  cellHolder.getCellView();
        }// end if

        // A row index at or past the end of positions yields a null key instead of an exception.
        final OptionalKey _key = ( row < positions.size() ) ? ((OptionalKey)(positions.get(row))) : (null);
        final StockPosition _position = cache.getStockHoldingFor(_key, true);

        Quote2 _quote;

        if (_position != null)
        {
            // Without either mode, the quote symbol is normalized from the stock code and market;
            // in either mode, the raw stock code is used.
            final String _symbol = (!positionMode && !derivativesMode)
                                   ? AppHelper.normalizeCode(_position.stockCode, _position.market, 2)
                                   : _position.stockCode;
            _quote = settings.getQuote(_symbol, true);
        }
        else
        {
            // No position means no quote, so setItem below receives null.
            _quote = null;
        }// end if-else

        cellHolder.columnIndex = section;
        cellHolder.rowIndex     = row;

        final AppSettings _settings = appState;
        cellHolder.applyHighlight(_settings.theme);

        // stop observing the position previously shown by this row
        final ObserverRegistry _oldPosition = cellHolder.position;

        // A recycled row is still registered with the position it showed before; unregistering
        // first stops that position from updating a row that now shows another.
        if (_oldPosition != null)
        {
            _oldPosition.unregister(cellHolder);
            cellHolder.position = null;
        }// end if

        if (_position != null)
        {
            cellHolder.position = _position;
            // Columns are reset before addObservers registers the row for them on the new
            // position.
            cellHolder.resetColumns();
            cellHolder.position.addObservers(cellHolder, cellHolder.columns);
        }// end if

        cellHolder.ready = false;

        StockPosition _shown = cellHolder.position;

        // With no position, the columns are filled from an empty StockPosition, so every column is
        // still updated.
        if (_shown == null)
        {
            _shown = new StockPosition(null, null);
        }// end if

        // The columns list is locked while iterating, because the same list is handed to
        // addObservers.
        synchronized (cellHolder.columns)
        {
            for (OrderField _field : cellHolder.columns)
            {
                cellHolder.updateFromPosition(_field, _shown);
            }// end for
        }// end synchronized

        AppHelper.runOnUiThread(new UiUpdateTask(7, cellHolder));
        cellHolder.setItem(_quote);

        // normal return
        return _view;
    }

    //~~~ TCListBaseAdapter (override) ////////////////////////////////////////
    @Override
    public final Object
    getItem(int arg0)
    {
        // normal return
        return positions.get(arg0);
    }


    @Override
    public final int
    getViewTypeCount()
    {
        // normal return
        return ( 1 + 1 );
    }


    @Override
    public final int
    getItemViewType(int arg0)
    {
        // Position 0 is the section header (type 0) and every other position is a row (type 1),
        // matching the two types reported above.
        final int _flag = (( arg0 == 0) ? ( 0 ) : ( 1 ));

        // normal return
        return _flag;
    }

    /**
     * One extra item accounts for the single header; for example, three positions give a count of
     * 4.
     */
    @Override
    public final int
    getCount()
    {
        // normal return
        return ( 1 + positions.size() );
    }

    /**
     * The group index is ignored because one section holds all positions.
     */
    @Override
    public final int
    getRowCount(int group)
    {
        // normal return
        return positions.size();
    }

    @Override
    public final int
    getSectionCount()
    {
        // normal return
        return 1;
    }
}
