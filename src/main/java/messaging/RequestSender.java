/*
 * Sends text requests through a LoginClient and reports replies to a NetworkMgr as Response
 * objects. send stores the sequence number the client returns against the caller's id. onResult
 * and onData look that id up, report an error result or a body, and remove the entry. All three
 * methods synchronize on the instance.
 */
package messaging;

import android.text.TextUtils;
import app.trade.NetworkMgr;

import client.LoginClient;
import client.ResponseCallback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class RequestSender
implements ResponseCallback {

	public NetworkMgr listener;

	public final ConcurrentHashMap<Long, Integer> pendingIds;

	public LoginClient sender;

	public RequestSender() {

		new LinkedBlockingQueue<>();
		this.pendingIds = new ConcurrentHashMap<Long, Integer>();
		this.sender = new LoginClient( 30, false, 0);
		// Replies come back through the ResponseCallback methods below.
		this.sender.callback = this;
	}

	/**
	 * Synchronized with the callbacks: a loopback reply can arrive before the id is registered.
	 * Returns false and queues a Response with errorCode -1 and message "SEND_FAIL" when id is
	 * Integer.MIN_VALUE, the check on str fails, or the client returns Long.MIN_VALUE.
	 */
	public final synchronized boolean send(
		final String str,
		final int id,
		final int postType) {

		long daySeq;
		boolean success = false;
		final ConcurrentHashMap<Long, Integer> t_pendingRequestIds = this.pendingIds;
		final LoginClient t_sender = this.sender;

		if (id != Integer.MIN_VALUE && TextUtils.isEmpty(str) == false &&
			(daySeq = t_sender.sendRequest(0, postType, str, null)) != Long.MIN_VALUE) {

			t_pendingRequestIds.put(daySeq, id);
			success = true;
		}

		if (success == false) {

			Response resp = new Response(id, false);
			resp.errorCode = -1;
			resp.message = "SEND_FAIL";

			NetworkMgr listener =  this.listener;
			if (listener != null) {

				listener.onWebResponse(resp);
			}
		}

		return success;
	}

	@Override
	public final synchronized void onResult(
		final long daySeq,
		final int errorCode,
		final String message) {

		NetworkMgr listener;
		Response resp;
		Integer modelId;

		// Replies with sequence Long.MIN_VALUE are ignored. An unknown sequence produces no
		// Response.
		if (daySeq != Long.MIN_VALUE) {

			final ConcurrentHashMap<Long, Integer> t_pendingRequestIds = this.pendingIds;
			modelId = t_pendingRequestIds.get(daySeq);
			if (modelId != null) {

				resp = new Response(modelId, false);
				resp.errorCode = errorCode;
				resp.message = message;
				listener = this.listener;
				if (listener != null) {

					listener.onWebResponse(resp);
				}
			}
			// Removed after the first reply, so a later reply with the same sequence is dropped.
			t_pendingRequestIds.remove(daySeq);
		}
	}

	@Override
	public final synchronized void onData(
		final long daySeq,
		final byte[] body) {

		NetworkMgr listener;
		Response resp;
		Integer modelId;

		if (daySeq != Long.MIN_VALUE) {

			final ConcurrentHashMap<Long, Integer> t_pendingRequestIds = this.pendingIds;
			modelId = t_pendingRequestIds.get(daySeq);
			if (modelId != null) {

				// A body reply has success true, and errorCode and message keep Response's
				// defaults.
				resp = new Response(modelId, true);
				resp.body = body;
				listener = this.listener;
				if (listener != null) {

					listener.onWebResponse(resp);
				}
			}
			t_pendingRequestIds.remove(daySeq);
		}
	}

	/**
	 * Nothing happens on send confirmation. The pending entry stays until a result or data reply.
	 */
	@Override
	public final void onSent(
		final long daySeq) {
	}

}
