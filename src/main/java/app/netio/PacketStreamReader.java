package app.netio;

import android.support.v4.media.CompatUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.util.concurrent.LinkedBlockingQueue;

import client.LoginClient;

/**
 * Reads length-prefixed packets and puts each complete payload on packetQueue instead of returning
 * it.
 */
public final class PacketStreamReader extends LoginClient {
	
	public LinkedBlockingQueue packetQueue;
	public boolean ended, dataReceived; /* flags */
	
	public PacketStreamReader(int connectionType) {
		super(connectionType, true);
		this.reset();
    }
	
	@Override
	public final void reset() {
		super.reset();
        this.ended = false;
        this.dataReceived = false;
        this.packetQueue = new LinkedBlockingQueue();
    }
	
	@Override
	public final byte[] readFrame(FilterInputStream input)
    {
		final DataInputStream dis = new DataInputStream(input);
		
		int iRead = 0;
		boolean eos = false;
		// This always returns null. Packets reach consumers only through the queue.
		while (!this.ended && !eos) 
		{
			// Each packet starts with its length
			int length = 0;
			try {
				// readInt takes 4 bytes in big-endian order. For example, 00 00 01 00 gives 256.
				length = dis.readInt();
			} catch (final Exception e) {
				e.printStackTrace();
				return null;
			}
			// Check the size of the packet to read based on the packet header value
			if (length <= 0) {
				if (this.callback != null) 
				{
					// Invalid value for the package boundary stream header				
					this.callback.onStatus(Thread.currentThread().getId(), 602, "INVALID_LEN");
				}
				return null;
			}
			
			// Grow the packet with the bytes that actually arrive
			byte[] chunk = new byte[Math.min(length, 8192)];
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
			for (iRead = 0; iRead < length;)
			{
				// Read incoming number of bytes to buffer
				int read = -1;
				try {
					read = input.read(chunk, 0, Math.min(chunk.length, length - iRead));
				} catch (final EOFException eof) {
				} catch (final Exception e) {
					e.printStackTrace();
					return null;
				}
				// Check if reached the end of socket stream
				if (read == -1) {
					eos = true;
					break;
				}
				
				buffer.write(chunk, 0, read);
				iRead += read;
			}
			
			// A packet cut short by end of stream is discarded.
			if (iRead == length) 
			{
				if (!this.dataReceived) {
					this.dataReceived = true;
				}
				// Queue the packet for a consumer thread to handle later
				this.packetQueue.add(buffer.toByteArray());
				if (this.callback != null) {
					this.callback.onPacketQueued(Thread.currentThread().getId());
				}
			}
		}
		
		return null;
    }
	
	/**
     * Called when the stream has ended.
     */
	@Override
	public final void onStreamEnd(byte[] data) {
		CompatUtils.logInfoDetailed("e", "STREAM_END");
		// Drop the packets still waiting in the queue
		if (this.packetQueue != null && this.packetQueue.size() > 0) {
			this.packetQueue.clear();
		}
		if (!this.ended && this.callback != null) {
			// Reports 601 if any packet was queued since the last reset, otherwise 600. Nothing is
			// reported once ended is set.
			int status = this.dataReceived?601:600;
			this.callback.onStatus(Thread.currentThread().getId(), status, "STREAM_END");
		}
		// The flags are cleared so that the next stream starts without earlier state.
		this.ended = false;
		this.dataReceived = false;
	}
	
}
