package client;

/**
 * Receives what a LoginClient request gives back, by the sequence number sendRequest returned.
 */
public interface ResponseCallback {

	void onData(long daySeq, byte[] body);

	void onResult(long daySeq, int errorCode, String message);

	default void onSent(long daySeq) {
	}

	// A timed-out request ends like a failed one unless the callback tells the two apart.
	default void onTimeout(long daySeq) {
		onResult(daySeq, 408, "TIMEOUT");
	}

	// Streaming readers only: a status code (600-602) for the stream, and a packet put on the queue.
	default void onStatus(long threadId, int status, String message) {
	}

	default void onPacketQueued(long threadId) {
	}
}
