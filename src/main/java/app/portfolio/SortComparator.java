/*
 * Orders list entries in one of two ways, picked by the mode given at construction. Mode 0 treats
 * entries as AccountKey values, looks up each one's Balance through the target view's trading
 * cache, and puts later start dates first, breaking ties by type in descending order. Any other
 * mode compares Range entries by their note text.
 */
package app.portfolio;

import java.util.Comparator;

import app.model.Range;

import app.order.AccountKey;
import app.order.Balance;

/**
 * Sorting functor.
 */
public final class SortComparator implements Comparator 
{
	/**
	 * Constructor.
	 */
	public SortComparator(int i, Object t) 
	{
		// Any mode other than 0 selects the Range ordering; in mode 0 the target must be a
		// TradeBookView or compare throws ClassCastException.
		this.mode = i;
		this.target = t;
	}
	
    // member variables
    public final int mode;
    public final Object target;

    // override Comparator
	@Override
	public final int compare(Object o1, Object o2)
	{
		// cast to known types and compare
    	int result = 0;
    	switch(mode)
    	{
    		case 0:
    			{
    				TradeBookView tv = (TradeBookView)target;
    				AccountKey ak1 = (AccountKey)o1;
    				AccountKey ak2 = (AccountKey)o2;
    				Balance bk1 = tv.tradeBookModel.getOrCreateTradeBook(ak1.code, ak1.type, ak1.primary, true);
    				Balance bk2 = tv.tradeBookModel.getOrCreateTradeBook(ak2.code, ak2.type, ak2.primary, true);
    				// The arguments are swapped (bk2 against bk1), so the order is descending: a
    				// later start date sorts ahead of an earlier one.
    				result = bk2.startDate.compareTo(bk1.startDate);
    				if (result == 0)
    					result = bk2.type.compareTo(bk1.type);
    			}
    			break;
        	default:
        		{
        			Range p1 = (Range)o1;
        			Range p2 = (Range)o2;
        			String s1 = p1.note;
        			String s2 = p2.note;
        			// A null note against a non-null one gives -1, the reverse gives 1, and two
        			// nulls give 0, so null notes gather at the front.
        			result = (s1 == null || s2 == null)
        					? (s1 == null && s2 != null) ? -1 : ((s1 != null && s2 == null) ? 1 : 0) 
        					: s1.compareTo(s2);
        		}
        		 break;
        }
          
        // return result
        return result;
    }

}
