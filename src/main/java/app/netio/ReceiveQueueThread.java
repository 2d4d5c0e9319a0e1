/*
 * Drains a session's queue of raw response packets on its own thread. It decrypts each packet,
 * parses it into a message, maps that to an error code, and passes errors and responses to the
 * session's listener. It shares SessionManager's state: it reads the pending entry for its
 * connection id, the session token and IV, and the login and stream states. It can change
 * streamState and lastActivity and can remove a pending request.
 */
package app.netio;

import android.support.v4.media.StringCryptoUtils;
import android.support.v4.media.CompatUtils;

import androidx.fragment.app.EnumInts;

import app.protocol.ActionType;
import app.protocol.Message2;
import app.trade.NetworkMgr;
import app.util2.DataUtils;

import util.Counter;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/*
 * Drains the receive queue and handles each queued response.
 */
public final class ReceiveQueueThread extends Thread {
	
	public final SessionManager owner;
	public final BlockingQueue queue;
	public final long connId;
	
	public ReceiveQueueThread(SessionManager o, long connId, LinkedBlockingQueue q) {
		super("RecvQueueThread");
		this.owner = o;
		this.queue = q;
		this.connId = connId;
    }
	
	public boolean stopped = false;
	
    @Override
    public final void run() {
        BlockingQueue queue = this.queue;
        byte[] bdata = null;
        try {
            // The loop stops as soon as the queue is empty instead of waiting, so packets queued
            // after run returns are not handled by this thread. An exception from any packet ends
            // the whole drain.
            while (!this.stopped && queue.size() > 0) {
                bdata = (byte[]) queue.poll();
                if (bdata != null) {
                    this.handleResponse(bdata);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	public final void handleResponse(byte[] bdata) {
		final long connId = this.connId;
        final SessionManager so = this.owner;
        // With no pending entry for this connection, the packet is dropped before any decoding.
        final RequestEntry entry = so.findPending(connId);
        if (entry == null) {
            return;
        }
        
        // Check for errors and update the request status
		int errId;
		byte[] rawdata = null;
		if (bdata.length > 0) {
			String payload = DataUtils.bytesToString(bdata, 0, 0).replaceAll("\r\n", "");
			if (payload != null) {
				// After CRLFs are stripped, the first 12 characters decode to the per-message IV
				// and the rest to the ciphertext, which is decrypted with the session token and
				// the session IV. A payload of 12 characters or fewer leaves rawdata null, and an
				// empty result is turned into null as well.
				if (payload.length() > 12) {
					// The first 12 characters are decoded apart from the rest
					String sIV = payload.substring(0, 12);
					payload = payload.substring(12);
					byte[] iv = Counter.decodeBytes(sIV);
					byte[] data = Counter.decodeBytes(payload);
					rawdata = StringCryptoUtils.decrypt(
						data, so.sessionToken, iv, so.iv
					);
					if (rawdata == null || rawdata.length <= 0) {
						rawdata = null;
					}
				}
			}
		}
		
		CompatUtils.logInfo("c", "respStream: %s",
			Counter.toLogString(DataUtils.bytesToString(rawdata, 0, 0))
		);
        Message2 message = CompatUtils.parseMessage(rawdata);
        errId = SessionManager.toErrorCode(message);
        if (message != null) {
            // For code 1, a stream in state 3 moves to state 4 and the code becomes 4; the message
            // then takes its seqNo from the entry's status. Any other code marks the message
            // incomplete.
            if (EnumInts.same(errId,1)) {
                if (so.streamState == 3) {
                    so.streamState = 4;
                    errId = 4;
                }
                message.seqNo = entry.status;
            }
            else {
                message.complete = false;
            }
        }
        else {
        	// Error response processed here
        	if (bdata.length == 3 
        		&& DataUtils.bytesToString(bdata, 0, 0).equals("KO3")) 
            {
                errId = 8;
            }
        }
        
        // Only login state 4 dispatches anything. Code 9 removes the pending request unless its
        // key is the Long.MIN_VALUE default. Otherwise any code except 1 goes to onG2LoginEvent,
        // and a message whose type is not None refreshes lastActivity, the idle clock that
        // TimeoutTask reads, and goes to onG2Response. A code-4 message therefore reaches both
        // callbacks.
        if (so.loginState == 4) {
            if (errId == 9) {
            	Long lon = entry.key;
                if (lon.longValue() != Long.MIN_VALUE) {
                    ConcurrentHashMap ht = so.pendingRequests;
                    if (ht.containsKey(lon)) {
                        ht.remove(lon);
                    }
                }
            }
            else {
	            // Allow listener to process the error response
	            if (!EnumInts.same(errId, 1)) {
	                NetworkMgr listener = so.listener;
	                if (listener != null) {
	                    listener.onG2LoginEvent(errId, message);
	                }
	            }
	            // Dispatch new message waiting to be handled
	            if (message != null && !message.type.equals(ActionType.None)) {
	                so.lastActivity = new Date();
	                NetworkMgr listener = so.listener;
	                if (listener != null) {
	                    listener.onG2Response(
	                    	message.seqNo, message
	                    );
	                }
	            }
            }
        }
    }
}
