/*
 * Records one pending request: its key, status, retry count, action type and creation time;
 * equality depends on the key alone.
 */
package app.netio;

import android.support.v4.media.CompatUtils;

import app.protocol.ActionType;

import java.util.Date;

public final class RequestEntry {

	public final long key;
	public int status;
	public int retryCount;
	public ActionType state;
	public final Date createdAt;
	
	public RequestEntry() {
		// The default entry uses MIN_VALUE for status and key as unset markers. ReceiveQueueThread
		// skips removing a request whose key is Long.MIN_VALUE.
		status = Integer.MIN_VALUE;
		retryCount = 1;
		state = ActionType.None;
		createdAt = CompatUtils.epochDate();
        key = Long.MIN_VALUE; 
	}
	
	public RequestEntry(long k, int entry1, int entry2, ActionType state) {
		this.key = k;
		this.status = entry1;
		this.retryCount = entry2;
		this.state = state;
		this.createdAt = CompatUtils.epochDate();
	}	
	
	@Override
	public boolean equals(Object obj) {
		boolean flag = false;		
		// Two entries with the same key compare equal even when their status, retries or state
		// differ.
		if (obj instanceof RequestEntry) {
			flag = ((RequestEntry)obj).key == this.key;
		}		
		return flag;
	}
	
}
