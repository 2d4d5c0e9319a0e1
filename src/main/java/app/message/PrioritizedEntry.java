/*
 * Holds a labeled value with a priority; its natural order puts the highest priority first.
 */
package app.message;

import java.util.Date;

public final class PrioritizedEntry implements Comparable 
{
	public final int priority;
	/**
	 * Starts at the epoch fallback; the constructor copies a given date's milliseconds into this
	 * object instead of keeping the caller's Date.
	 */
	public final Date createdAt = android.support.v4.media.CompatUtils.epochDate();
	public long timestamp = Long.MIN_VALUE;
	
	public double ratio = Double.NaN;
	public String label = null;	
	
	public PrioritizedEntry(int priority, String label, Date date) {
		this.priority = priority;
		this.label = label;		
		if (!android.support.v4.media.CompatUtils.isNullOrEpoch(date)) 
			this.createdAt.setTime(date.getTime());					
	}
	
	public PrioritizedEntry() {
		this.priority = Integer.MIN_VALUE;
	}	
	
	/**
	 * Priority 5 compared with 3 returns -1, so 5 sorts first; equal priorities and a null
	 * argument return 0.
	 */
	@Override
	public final int compareTo(Object item)
	{
		int result = 0;
		if (item == null) 
			return result;
		PrioritizedEntry oq = (PrioritizedEntry)item;
		if (oq != null) {
			if (this.priority > oq.priority) {
				result = -1;
			} else if (this.priority < oq.priority) {
				result = 1;
			}
		}
		oq = null;
		
		return result;
	}	
}
