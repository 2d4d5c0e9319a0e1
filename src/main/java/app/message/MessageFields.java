/*
 * Stores a message's raw field values as byte arrays keyed by positive int codes and decodes them
 * on demand. setBytes fills the map. Every typed getter goes through getString or getBytes, which
 * yield null for a code that is missing, below 1 or MIN_VALUE, and then parses the text into
 * numbers, dates, lists or tables. Missing or unparsable values come back as sentinels: MIN_VALUE
 * for whole numbers, NaN for doubles and the epoch fallback for dates. Lists and tables with the
 * wrong shape come back as null.
 */
package app.message;

import app.util2.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageFields
{
	/**
	 * Keys are autoboxed Integer field codes; values are the byte arrays passed to setBytes.
	 */
	public final ConcurrentHashMap fields = new ConcurrentHashMap();

	public final ArrayList history = new ArrayList();
	public int headerSize = 4;
	public int blockSize = 5;
	public int intDefault = Integer.MIN_VALUE;	
	public String stringValue = null;
	public short shortValue = Short.MIN_VALUE;

	public int lastInt = Integer.MIN_VALUE;
	public int lastLong = Integer.MIN_VALUE;
	public String lastString = "";
	
	/**
	 * Splits the raw bytes at each unit separator (31) and parses each piece. Zeros are dropped,
	 * while a piece that fails to parse falls back to Integer.MIN_VALUE and is kept. Bytes "12 US
	 * 0 US 7" give [12, 7]; a missing field gives null, not an empty list.
	 */
	public final ArrayList getIntList(int field) {
		byte[] bytes = this.getBytes(field);
		ArrayList list = null;
		if (bytes != null && bytes.length > 0) {
			list = new ArrayList();
			int start = 0;
			do {
				// values are separated by the unit separator byte
				int end = DataUtils.indexOfByte(bytes, (byte)31, start);
				if (end == -1) {
					end = bytes.length;
				}
				byte[] part = DataUtils.subBytes(bytes, start, end - start);
				if (part != null) {
					int value = DataUtils.toIntOr(Integer.MIN_VALUE,
							DataUtils.bytesToString(part, 0, 0), false);
					if (value != 0) {
						list.add(value);
					}
				}
				// Stepping past the separator ends the loop when the separator is the last byte,
				// so no empty trailing piece is parsed.
				start = end + 1;
			} while (start < bytes.length);
		}
		return list;
	}
	
	public final Date getDate(int field) {
		String s = this.getString(field, false);
		Date d = null;
		if (s != null && s.length() > 0) {
			String[] p = s.split(",");
			// Only three comma-separated parts are parsed. Any other shape, or a failed parse,
			// returns the CompatUtils.epochDate() fallback instead of null.
			if (p.length == 3) {
				// The whole string, commas included, is parsed against a pattern that contains the
				// same commas.
				String dp = "yyyy,MM,dd";
				d = DataUtils.parseDate(0, s, dp);
				p = null;
				dp = null;
			}
			s = null;
		}
		return d == null ? android.support.v4.media.CompatUtils.epochDate() : d;		
	}
	
	public final double getDouble(int field) {
		String value = this.getString(field, false);
	    double dv = DataUtils.toDoubleOr(Double.NaN, value, false);
	    value = null;
		return dv;
	}
	
	/**
	 * Only a value with exactly three comma-separated parts produces a list, for example "1.5,2,3"
	 * gives [1.5, 2.0, 3.0]; any other count returns null.
	 */
	public final ArrayList getDoubleList(int field) {
		String code = this.getString(field, false);	
		ArrayList dblList = null;
		if (code != null && code.length() > 0) {		
			
			String[] arr = code.split(",");
			if (arr.length == 3) {
				dblList = new ArrayList();
				for (int i = 0, len = arr.length; i < len; ++i) {
					dblList.add(DataUtils.toDouble(arr[i]));				
				}
			}		
		}	
		return dblList;
	}
	
	/**
	 * Expects "count,{record RS record ...}", where each record holds three unit-separated ints,
	 * and returns three column lists. "2,{1 US 2 US 3 RS 4 US 5 US 6}" gives [[1,4],[2,5],[3,6]].
	 * An extra comma, or a count that differs from the number of records, returns null.
	 */
	public final ArrayList getIntTable(int field)
	{
		String value = this.getString(field, false); 			
		final int nil = 0;
		ArrayList table = null;		
		
		if (value != null) {		
			if (value.length() > 0) {				
				String[] list = null;
				list = value.split(Delimiters.comma);	
				if (list.length == 2) {				
					final int rowField = 0, dataField = 1;						
					int rows = nil, rowCount = nil;
					
					value = list[rowField];
					// A trailing group separator is cut from the count before parsing; an
					// unparsable count becomes 0.
					value = DataUtils.trimEnd(value, Delimiters.groupSep);
					rowCount = DataUtils.toIntOr(nil, value, false);
										
					value = list[dataField];
					value = DataUtils.stripBraces(value);
					
					list = value.split(Delimiters.recordSep);
					rows = list.length;
					
					// Records that do not split into exactly three units are skipped yet still
					// counted here, so the columns can be shorter than rowCount.
					if (rowCount == rows) { 
						table = new ArrayList();
						ArrayList one = new ArrayList(), two = new ArrayList(), three = new ArrayList();
						
						String[] units = null;
						for (String str : list) {
							units = str.split(Delimiters.unitSep);
							
							if (units.length == 3) {
								one.add(DataUtils.toIntOr(nil, units[0], false));
								two.add(DataUtils.toIntOr(nil, units[1], false));
								three.add(DataUtils.toIntOr(nil, units[2], false));
							} //units.len==3
						} //recs in array								
						table.add(one);						
						table.add(two);
						table.add(three);
					} //rowlen == recordlen
				} //field len==2
			} //valid value
		} //str not null						
		return table;	
	}

	public final short getShort(int paramInt)
	{
		// A missing or unparsable value falls back to Short.MIN_VALUE, as getInt and getLong fall
		// back to their own MIN_VALUE.
		short val = DataUtils.toShortOr(this.getString(paramInt, false), Short.MIN_VALUE);
		final short newVal = val;
		return newVal;
	}

	public final int getInt(int paramInt)
	{
		final int val = DataUtils.toIntOr(Integer.MIN_VALUE, this.getString(paramInt, false), false);
		return val;
	}
	
	public final long getLong(int field) {
        return DataUtils.toLongOr(Long.MIN_VALUE, this.getString(field, false), false);				
	}

	/**
	 * Parses "state,content,{a US b}" into a TaggedList with stateID, contentID and tokens
	 * ["a","b"]; ids that do not parse become 0, and any part count other than three returns null.
	 */
	public final TaggedList getTaggedList(int field)
	{
		String value = this.getString(field, false);		
		TaggedList result = null;
		int i = 0;
		if (value != null && value.length() > 0) {				
			String[] parts = value.split(Delimiters.comma);			
			if (parts != null ) {
				int pLen = parts.length;
				if (pLen == 3) {
					int num = 0;
					int stateID = DataUtils.toIntOr(num, parts[0], false);
					int contentID = DataUtils.toIntOr(num, parts[1], false);
					value = parts[2];
					value = DataUtils.stripBraces(value);
					
					String[] arr = value.split(Delimiters.unitSep);	
					pLen = arr.length;				
					if (arr != null && pLen > 0) {
						ArrayList tokens = new ArrayList();
						for (i = 0, pLen = arr.length; i < pLen; ++i) {
							tokens.add(arr[i]);
						}	
						result = new TaggedList(tokens, stateID, contentID);
					}
				} //partitions len == 3				
			} //partitions not null
		} //str valid
				
		return result;		
	}

	/**
	 * Decodes the stored bytes to text, removing the braces as well when strip is set; a code that
	 * is not stored returns null.
	 */
	public final String getString(int field, boolean strip)
	{
	    String value = null;
		if (field != Integer.MIN_VALUE && (field >= 1) && this.hasField(field)) {
			value = DataUtils.bytesToString((byte[])this.fields.get(field), 0, 0);
			if (strip) {
				value = DataUtils.stripBraces(value);
			}
		}
		return value;
	}
	
	/**
	 * Returns the text from the first group separator onward, trimmed. String.trim also strips
	 * that separator, since it is a control character, so "AB GS {x}" gives "{x}", or its unbraced
	 * form when b is set. A separator at index 0, or none at all, gives null.
	 */
	public final String getSuffix(int field, boolean b)
	{		
		String value = null;
		if (field != Integer.MIN_VALUE && (field >= 1)) {			
			String text = this.getString(field, false);
			if (text != null && text.length() > 0) {	
				final int startPos = text.indexOf(Delimiters.groupSep);	
				
				if (startPos > 0) {	
					value = text.substring(startPos).trim();
					if (b) {
						value = DataUtils.stripBraces(value);
					}
				}
			}
		}	
		return value;		
	}
	
	/**
	 * Same rules as getDate, with an hour, minute and second pattern.
	 */
	public final Date getTime(int field) {
		String s = this.getString(field, false);
		Date d = null;
		if (s != null && s.length() > 0) {
			String[] p = s.split(",");
			if (p.length == 3) {
				String dp = "HH,mm,ss";
				d = DataUtils.parseDate(0, s, dp);
				p = null;
				dp = null;
			}
			s = null;
		}
		return d == null ? android.support.v4.media.CompatUtils.epochDate() : d;
	}
	
	/**
	 * Checks the code's range before the map lookup, so a sentinel code is never looked up.
	 */
	public final boolean hasField(int field) {
		final ConcurrentHashMap source = this.fields;
		return source.size() > 0 && field != Integer.MIN_VALUE && field > 0 &&
				source.containsKey(field);
	}

	/**
	 * Null or empty arrays and codes below 1 are ignored, so this method can replace a stored
	 * value but never clear it.
	 */
	public final void setBytes(int paramInt, byte[] paramArrayOfByte)
	{
		if (paramInt != Integer.MIN_VALUE && (paramInt >= 1) && paramArrayOfByte != null && paramArrayOfByte.length != 0) {
			this.fields.put(paramInt, paramArrayOfByte);
		}
	}

	/**
	 * Returns the stored array itself, so writing to it changes the field.
	 */
	public final byte[] getBytes(int field)
	{
		return field != Integer.MIN_VALUE && (field >= 1) && 
				hasField(field) ? (byte[])this.fields.get(field) : null;
	}
}
