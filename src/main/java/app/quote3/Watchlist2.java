/*
 * Keeps a keyed watchlist: a committed symbol list, a separate editing copy that can be reordered
 * and trimmed before it is committed, a symbol map and localized extra data. Adding, replacing and
 * removing compare symbols through AppHelper.isSameSymbol, and each list is guarded by
 * synchronizing on the list object itself. syncEditing and resetEditing copy contents between the
 * two lists, locking symbols before editingSymbols. Observers receive SymbolList or EditingList
 * after a change.
 */
package app.quote3;

import android.text.TextUtils;
import app.entry.ItemEntry;
import app.localization.LocalizedStrings;
import app.model2.CountryCode;
import app.util.AppHelper;

public final class Watchlist2 extends app.base.ObserverRegistry
{
	/**
	 * Read from the ItemEntry once at construction, so it holds that entry's name and id.
	 */
	public final String keyName;
	public final int keyId;
	
	public java.util.ArrayList<String>	symbols			= new java.util.ArrayList<String>();	//  trong 1 list không được dup symbol
	/**
	 * Working copy for edits; syncEditing(false) commits it into symbols, while syncEditing(true)
	 * or resetEditing() reverts it.
	 */
	public java.util.ArrayList<String>	editingSymbols	= new java.util.ArrayList<String>();
	public java.util.HashMap<String,String>		symbolMap		= new java.util.HashMap<String,String>();
	public LocalizedStrings				extraData		= new LocalizedStrings();
	
	public Watchlist2()
	{
		this.key = new ItemEntry(null, 1);
		this.keyName = key.name;
		this.keyId = key.id;
	}
	
	public Watchlist2(String key, int val) {
		this.key = new ItemEntry(key, val);
		this.keyName = this.key.name;
		this.keyId = this.key.id;
	}
		
	public final Object clone() {
		// New lists give the clone its own lock objects, so locking a clone's list does not block
		// the original.
		Watchlist2 ret = (Watchlist2)super.clone();
		ret.extraData = (LocalizedStrings)this.extraData.clone();
		ret.symbols = new java.util.ArrayList<String>(symbols);
		ret.editingSymbols = new java.util.ArrayList<String>(editingSymbols);
		// The map is copied, but the name strings are shared with the original.
		ret.symbolMap = new java.util.HashMap<String, String>(symbolMap);
		return ret;
	}		
	
	public final boolean equals(Object val) {
		// Requires the other list's key to be valid, so two lists with equal but invalid keys are
		// not equal.
		return val instanceof Watchlist2? ((Watchlist2)val).key.equals(key) && ((Watchlist2)val).key.isValid() : false;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// KEY SECTION
	///////////////////////////////////////////////////////////////////////////
	public final ItemEntry key;
	public final boolean hasKey() {return key != null && key.isValid();}

	///////////////////////////////////////////////////////////////////////////
	// SYMBOL LIST
	///////////////////////////////////////////////////////////////////////////	
	public final void addSymbol(String symbol) {
		boolean changed = false;
		synchronized (symbols) {
			// Symbols rejected by TextUtils.isEmpty are ignored.
			if (!TextUtils.isEmpty(symbol)) {
				Boolean found = false;
				for (String item : symbols) {
					if (AppHelper.isSameSymbol(item, symbol)) {
						found = true;
						break;
					}					
				}
				// ArrayList.add returns true, so changed reflects only whether no matching symbol
				// was found; the size limit in isFull is not checked here.
				changed = !found && symbols.add(symbol);
			}
		}
		if (changed)
			notifyObservers(app.model2.OrderField.SymbolList);
	}
	
	public final void replaceSymbols(java.util.ArrayList<String> list, boolean editing)
	{
		java.util.ArrayList symArray = editing? editingSymbols : symbols;
		boolean changed = false;
		synchronized (symArray) {
			// Clearing a non-empty list counts as a change, so replacing [A] with [A] still
			// notifies.
			if (symArray.size() > 0) {
				changed = true;
				symArray.clear();
			}		
			// A null or empty list just leaves the target cleared; entries matching one already
			// added are dropped, so duplicates inside the input keep only the first.
			if (list != null && list.size() > 0) {
				for (String sym : list) {
					Boolean found = false;
					for (String item : (java.util.ArrayList<String>)symArray) {
						if (AppHelper.isSameSymbol(item, sym)) {
							found = true;
							break;
						}
					}
					if (!found) {
						changed = true;
						symArray.add(sym);
					}
				}									
			}
		}
		if (changed)
			notifyObservers(editing? app.model2.OrderField.EditingList : app.model2.OrderField.SymbolList);
	}	
	
	// sync = clear + add
	public final void syncEditing(boolean reverse) {
		boolean changed = false;
		synchronized (symbols) {
		synchronized (editingSymbols) {
			// Compares position by position with String.equals rather than isSameSymbol, so a
			// difference in order or exact text counts as a change.
			boolean equal = symbols.size() == editingSymbols.size();
			if (equal)
				for (int i = 0; i < symbols.size() && equal; i++)
					equal &= symbols.get(i).equals(editingSymbols.get(i)); 
			
			// Assigns changed before testing it: equal lists leave both untouched and send no
			// notification.
			if (!(changed = !equal)) {
				;	// do nothing
			} else if (reverse) {
				editingSymbols.clear();
				editingSymbols.addAll(symbols);
			} else {
				symbols.clear();
				symbols.addAll(editingSymbols);
			}
		}
		}
		if (changed)
			notifyObservers(reverse? app.model2.OrderField.EditingList : app.model2.OrderField.SymbolList);
	}	

	public final void resetEditing() {
		synchronized (symbols) {
		synchronized (editingSymbols) {
			editingSymbols.clear();
			editingSymbols.addAll(symbols);
			// Notifies even when the lists were already equal, and does so while both locks are
			// held.
			notifyObservers(app.model2.OrderField.EditingList);
		}
		}
	}

	public final boolean isFull() {
		boolean forVn = app.settings.AppSettings.getInstance().marketType == CountryCode.VN;
		// The limit is 40 symbols when the market type is CountryCode.VN and 20 otherwise; a list
		// already at the limit counts as full.
		int maxPermitted = forVn? 40 : 20;
		return symbols.size() >= maxPermitted;
	}
	
	public final boolean containsSymbol(String symbol) {
		if (TextUtils.isEmpty(symbol))
			return false;
		else {
			Boolean ret = false;
			synchronized (symbols) {
				for (String item : symbols) {
					if (AppHelper.isSameSymbol(item, symbol)) {
						ret = true;
						break;
					}
				}
			}
			return ret;			
		}
	}
	
	// move only works with editing list
	public final void moveSymbol(int srcIdx, int desIdx) {
		// Negative indexes and a move onto the same position are ignored.
		if (srcIdx == Integer.MIN_VALUE || srcIdx < 0 || desIdx == Integer.MIN_VALUE || desIdx < 0 || srcIdx == desIdx)
			return;
		else {
			boolean changed = false;
			synchronized(editingSymbols) {
				if (srcIdx < editingSymbols.size()) {
			        String tmp = editingSymbols.get(srcIdx);
			        // Removal happens before insertion, so desIdx refers to the shortened list:
			        // moving 0 to 2 in [A,B,C] gives [B,C], 2 is not below 2, so A is appended,
			        // giving [B,C,A]. A srcIdx past the end changes nothing.
			        editingSymbols.remove(srcIdx);
			        if (desIdx < editingSymbols.size()) {
			        	editingSymbols.add(desIdx, tmp);
			        } else {
			        	editingSymbols.add(tmp);
			        }
		        	tmp = null;
		        	changed = true;
				}
		        
			}
	        if (changed)
	        	notifyObservers(app.model2.OrderField.EditingList);				
		}
	}

	public final void removeSymbol(String symbol, boolean editing) {
		if (TextUtils.isEmpty(symbol)) 
			return;
		
		boolean changed = false;
		java.util.ArrayList symArray = editing ? editingSymbols : symbols; 
		synchronized (symArray) {
			Boolean found =  false;
			int idx = -1;
			for (int i = 0; i < symArray.size(); i++)
				if (AppHelper.isSameSymbol((String)symArray.get(i), symbol)) {
					found = true;
					idx	= i;
					break;
				}
			// Only the first matching entry is removed; idx is an int, so the raw list's
			// remove(int) removes by position.
			if (found && idx > -1) {
				changed = true;
				symArray.remove(idx);
			}
		}
		if (changed)
			notifyObservers(editing? app.model2.OrderField.EditingList : app.model2.OrderField.SymbolList);
	}	
	
}
