package app.portfolio2;

import java.util.Comparator;

import app.base.DataObserver;
import app.cache.key.OptionalKey;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.Entitlement;
import app.order.Order3;
import app.quote3.NewsItem;
import app.quote3.Quote2;
import app.evnotra.EvnoTraFragment;
import app.table2.CellGrid;
import app.ui5.WorkspaceFragment;
import app.util2.DataUtils;

/**
 * Orders table items for sorting. sortKind decides which type both arguments must be, and a
 * mismatched argument throws ClassCastException at the cast.
 */
public final class PositionComparator implements Comparator
{
    public final OrderField sortField;
    public final SortOrder sortOrder;
    public final DataObserver owner;

    /**
     * Selects which kind of items is compared.
     */
    public final int sortKind;

    public
    PositionComparator(DataObserver owner, OrderField sortField, SortOrder sortOrder, int viewKind)
    {
        this.sortKind = viewKind;
        this.owner = owner;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }


    @Override
    public final int
    compare(Object obj_1, Object obj_2)
    {
        // Any sortKind outside 0 to 3 falls through to the Entitlement comparison below.
        switch (sortKind)
        {
        case 0:
            return compareListViews((OptionalKey)(obj_1),
                                    (OptionalKey)(obj_2));

        case 1:
            return comparePortfolioViews((Quote2)(obj_1),
                                         (Quote2)(obj_2));

        case 2:
            return compareNewItems((NewsItem)(obj_1),
                                   (NewsItem)(obj_2));

        case 3:
            return compareOrders((Order3)(obj_1),
                                 (Order3)(obj_2));

        default:
            break;
        }

        // normal return
        return compareStockPositions((Entitlement)(obj_1),
                                     (Entitlement)(obj_2));
    }


    /**
     * Compares two orders by symbol code or symbol; equal values fall back to
     * the order code, which is not affected by the sort order.
     *
     * @param orderHolder_1
     * @param orderHolder_2
     *
     * @return The result of comparison.
     */
    private int
    compareOrders(Order3 orderHolder_1, Order3 orderHolder_2)
    {
        int _result = 0;
        boolean sortedFlag = false;
        final SortOrder defaultOrder = SortOrder.Descending;

        // For fields not listed here the result stays 0, so orders compare by code alone and that
        // result is never reversed.
        switch (sortField.ordinal())
        {
        case 185:
        case 486:
        case 516:
            if (WorkspaceFragment.isHongKong)
            {
                // Arguments are swapped, so the raw result is descending and a sortOrder other
                // than Descending reverses it.
                _result = Integer.compare(orderHolder_2.symbolCode, orderHolder_1.symbolCode);
            }
            else
            {
                _result = orderHolder_2.symbol.compareTo(orderHolder_1.symbol);
            }
            break;

        default:
            break;
        }

        if (_result == 0)
        {
            _result = orderHolder_2.code.compareTo(orderHolder_1.code);
        }
        else
        {
            sortedFlag = true;
        }

        if (sortedFlag)
        {
            // Only a nonzero primary result is flipped. The order-code tie-break always stays in
            // descending order, whatever sortOrder is.
            _result *= (sortOrder != defaultOrder) ? (-1) : (1);
        }

        // normal return
        return _result;
    }


    /**
     * Compares two quotes by their code according to the SortOrder.
     *
     * @param stockQuote_1
     * @param stockQuote_2
     *
     * @return int
     */
    private int
    comparePortfolioViews(Quote2 stockQuote_1, Quote2 stockQuote_2)
    {
        int _result = 0;
        boolean checkCodeFlag = false;
        final SortOrder defaultOrder = SortOrder.Descending;

        switch (sortField.ordinal())
        {
        case 181:
        case 185:
        case 486:
        case 516:
            checkCodeFlag = true;
        }

        // There is no tie-break, so equal codes, or a field not listed, give 0 and the quotes
        // count as equal.
        _result = ((checkCodeFlag) ) ? Integer.compare(stockQuote_2.code,stockQuote_1.code)
                                                    : (_result);
        _result *= (sortOrder != defaultOrder) ? (-1) : (1);

        // normal return
        return _result;
    }

    /**
     * Compares two position keys by their second value, depending on the market.
     */
    private int
    compareListViews(OptionalKey key_1, OptionalKey key_2)
    {
        OptionalKey _key1 = key_1;
        OptionalKey _key2 = key_2;

        int _result = 0;

        // A null key sorts after every non-null key, and two null keys compare equal.
        if ((_key1 == null) || (_key2 == null))
        {
            return (_key1 == _key2) ? _result : ((_key1 == null) ? 1 : -1);
        }// end if _key1 == null || _key2 == null

        // Requires owner to be a PositionListView. The market comes from its settings rather than
        // from WorkspaceFragment.isHongKong as in the other comparisons.
        final boolean HongKong =((PositionListView)owner).appConfig2.marketType == CountryCode.HK;
        final String _string1 = ((_key1.second));
        final String _string2 = ((_key2.second));

        if (HongKong) // for hongkong, field refers symbol code
        {
            switch (sortField.ordinal())
            {
            case 185:
            case 486:
            case 516:
                // With no break this falls into default, which only breaks, so the result is
                // unchanged.
                _result = DataUtils.compareValues(_string2, _string1);

            default:
                break;
            }// end switch
        }
        else
        {
            switch (sortField.ordinal())
            {
            case 181:
            case 185:
                _result = _string2.compareTo(_string1);

            default:
                break;
            }// end switch
        }// end if-else HongKong

        // Descending keeps the swapped comparison. For example, seconds "A" and "B" give a
        // positive result, so "B" sorts first. Ascending multiplies by -1.
        int _multiplier = (sortOrder != SortOrder.Descending) ? (-1)
                                                              : ( 1);
        _result *= _multiplier;

        // normal return
        return _result;
    }


    /**
     * Compares two news items by their date according to the SortOrder.
     *
     * @param headline_1
     * @param headline_2
     *
     * @return int
     */
    private int
    compareNewItems(NewsItem headline_1, NewsItem headline_2)
    {
        int _result = 0;
        NewsItem _newItem1 = headline_1;
        NewsItem _newItem2 = headline_2;

        final SortOrder defaultOrder = SortOrder.Descending;

        switch (sortField.ordinal())
        {
        case 429:
            // Under Descending the later newsDate sorts first, because the arguments are swapped.
            _result = _newItem2.newsDate.compareTo(_newItem1.newsDate);

        default:
            break;
        }// end switch

        _result *= (sortOrder != defaultOrder) ? (-1) : ( 1);

        // normal return
        return _result;
    }


    /**
     * This method calculates result of comparison for two
     * {@link Entitlement} instances by their stock code, outside Hong Kong only.
     *
     * @return The result of comparison.
     */
    private int
    compareStockPositions(Entitlement stockEnalte_1, Entitlement stockEnalte_2)
    {
        Entitlement _rightSubAI1 = stockEnalte_1;
        Entitlement _rightSubAI2 = stockEnalte_2;

        int  _result       =   0;
        int _multiplier    =   1;

        final CellGrid mainColumns  = EvnoTraFragment.mainColumns;
        final SortOrder             _defaultOrder  = SortOrder.Descending;

        // In Hong Kong every pair compares equal, so entitlements keep their current order.
        if (!WorkspaceFragment.isHongKong)
        {
            switch (sortField.ordinal())
            {
            case 185:
            case 516:
                _result = _rightSubAI2.stockCode.compareTo(_rightSubAI1.stockCode);
                break;

            default:
                break;
            }// end switch
        }

        // _multiplier stays 1, so Descending keeps the swapped comparison and any other order
        // reverses it.
        _result *= (sortOrder != _defaultOrder) ? (-1) : (_multiplier);

        // normal return
        return _result;
    }

}
