/*
 * Runs one client WebSocket connection over a socket managed here, using the org.java_websocket
 * engine for framing. startThread launches a connect-and-read thread. That thread opens the socket
 * (or wraps it in TLS), queues the HTTP upgrade request through the engine, and starts a second
 * thread that drains the engine's out queue to the socket. It then feeds received bytes to
 * engine.decode. The engine calls back into this class: on open it marks the owning
 * WebSocketConnection as state 3 and notifies its GatewayClient, text messages go to that client's
 * receiveQueue, and errors are recorded on the connection and close it.
 */
package app.websocket;


import android.text.TextUtils;
import app.trade.NetworkMgr;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.AbstractWebSocket;
import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.handshake.ClientHandshakeBuilder;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.HandshakeImpl1Client;
import org.java_websocket.handshake.ServerHandshake;

import app.gateway.GatewayClient;

public final class WebSocketClient extends AbstractWebSocket implements Runnable {
    // ************************************************************************
    public static final int DEFAULT_STATE = 0;

    // ************************************************************************
    public URI uri = null;
    /**
     * Created in the constructor. It owns the out queue that writeLoop drains and the
     * closing/closed state that the read loop polls.
     */
    public WebSocketImpl engine = null;
    /**
     * Assigned in runConnection, and replaced by an SSLSocket when a new socket is wrapped for
     * wss. It is closed in onWebsocketClose.
     */
    public Socket socket = null;
	/**
	 * When set, every run takes a fresh socket from it. isNewSocket then stays false, so the
	 * built-in TLS wrap in runConnection is skipped and the factory alone decides whether TLS is
	 * used.
	 */
	public SocketFactory socketFactory = null;
    public final Proxy proxy = Proxy.NO_PROXY;
    /**
     * Non-null while the connect thread runs, and startThread refuses a second start while it is
     * set. runConnection clears it only after the read loop, not on its two early returns.
     */
    public Thread connectThread;

    /**
     * Counted down on open and again in onWebsocketClose, so a waiter is released even when the
     * handshake never completes.
     */
    public final CountDownLatch openLatch = new CountDownLatch(1);
    public final CountDownLatch closeLatch = new CountDownLatch(1);

    /**
     * Milliseconds passed to Socket.connect; zero means no connect timeout.
     */
    public int connectTimeout = 0;

    /**
     * Always null as constructed, so sendHandshake adds no headers beyond Host.
     */
    public final Map headers;

    public OutputStream outputStream;
    public Thread writeThread;

    public final WebSocketConnection connection;

    // ================================================================
    public WebSocketClient(final WebSocketConnection connection, final URI uri, final Draft draft, int connectTimeOut) {
        super();
		this.connection = connection;
        this.connectTimeout = 0;
        this.uri = uri;
        this.headers = null;
        this.connectTimeout = connectTimeOut;

        // Both flags are stored here and applied to the socket in runConnection before it
        // connects.
        this.setTcpNoDelay(false);
        this.setReuseAddr(false);

        this.engine = new WebSocketImpl(this, draft);
    }

    // ================================================================
    public final void reportError(Exception exception) {
		// Besides printing the message, it records it as the connection's lastError and closes the
		// owning WebSocketConnection. That close drops the client reference and reports state 7
		// unless the connection is already in state 4.
		System.out.println(String.format(Locale.US, "%s ERROR: >>>>>> %s", new Date(), exception.getMessage()));
		connection.lastError = exception.getMessage();
		connection.close();
    }

    // ================================================================
    public final void runConnection() {
        // Local copy so the whole run works against the same engine instance.
        WebSocketImpl engine = this.engine;
        boolean isNewSocket = false;
        boolean isSoaker;
        try {
            // With a factory, a new socket is always created. Without one, a null socket gets a
            // new plain socket, marked new so it may be TLS-wrapped below. An existing but closed
            // socket counts as a setup failure.
            if (this.socketFactory != null) {
                this.socket = this.socketFactory.createSocket();
            } else if (this.socket == null) {
                this.socket = new Socket(this.proxy);
                isNewSocket = true;
            } else if (this.socket.isClosed()) {
                throw new IOException();
            }

            this.socket.setTcpNoDelay(this.isTcpNoDelay());
            this.socket.setReuseAddress(this.isReuseAddr());

            // A socket that is already bound skips the connect call below.
            isSoaker = this.socket.isBound();
        } catch (Exception exception) {
            this.reportError(exception);
            // Setup failures close the engine with code -1 without a close frame, after
            // reportError has already closed the owning connection.
            engine.closeConnection(-1, exception.getMessage(), false);
            return;
        }

        InputStream stream;
        try {
            if (!isSoaker) {
                // The port comes from getPort, so a URI without an explicit port connects to 80 or
                // 443 depending on its scheme.
                this.socket.connect(new InetSocketAddress(this.uri.getHost(), this.getPort()), this.connectTimeout);
            }

            // SSL
            if (isNewSocket && "wss".equals(this.uri.getScheme())) {
                // Reached only for sockets created above without a factory. Passing null to init
                // uses the default key managers, trust managers and random source. The wrap is
                // created with autoClose true, so closing the SSLSocket also closes the plain one.
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                SSLSocketFactory factory = sslContext.getSocketFactory();
                this.socket = factory.createSocket(this.socket, this.uri.getHost(), this.getPort(), true);
            }

            if (this.socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) this.socket;
                // Forcing the handshake here makes the session available for the hostname check. A
                // mismatch throws into the catch below, which reports the error and closes the
                // engine.
                sslSocket.startHandshake();
                String szHost = this.uri.getHost();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(szHost, sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Hostname " + szHost + " not verified");
                }
            }

            stream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            // Only queues the upgrade request on the engine; the bytes go out once writeThread
            // starts below.
            this.sendHandshake();
        } catch (Exception exception) {
            this.reportError(exception);
            engine.closeConnection(-1, exception.getMessage(), false);
            return;
        }

        (this.writeThread = new Thread(this::writeLoop))
            .start();

        byte[] buffer = new byte[16384]; // 16K chunc
        try {
            // read until the engine is closing (3) or closed (4)
            while (!engine.isClosing() && !engine.isClosed()) {
                int read = stream.read(buffer);
                // -1 means the peer ended the stream. The loop stops and falls through to
                // engine.eot().
                if (read == -1) {
                    break;
                }
                // The buffer is reused, so only the bytes just read are wrapped; for example, a
                // 300-byte read hands positions 0 to 299 to the engine.
                engine.decode(ByteBuffer.wrap(buffer, 0, read));
            }
            engine.eot();
        } catch (IOException exception) {
            // Only TLS failures are reported, which also closes the connection. Other I/O errors
            // go to engine.eot() alone.
            if (exception instanceof SSLException) {
                this.reportError(exception);
            }
            this.engine.eot();
        } catch (RuntimeException exception) {
            this.reportError(exception);
            // 1006 is the abnormal-closure code, used when decoding or a callback throws
            // unexpectedly.
            engine.closeConnection(1006, exception.getMessage(), false);
        }
        // Reached after a normal end or either caught exception, which lets the library's close
        // path finish before the reference is dropped.
        this.connectThread = null;
    }

    // ================================================================
    @Override
    public final void onWebsocketError(final WebSocket conn, final Exception exception) {
        // Every engine error goes through reportError, which closes the owning
        // WebSocketConnection.
        this.reportError(exception);
    }
    @Override
    public final void onWebsocketOpen(final WebSocket conn, final Handshakedata handshakeData) {
        // A connection-lost timeout of zero or less disables the timer; otherwise it pings every
        // timeout seconds (the library's own timer).
        this.startConnectionLostTimer();
        // Runs before the latch is released, so a thread waiting on openLatch already sees
        // readyState 3.
        this.handshakeComplete((ServerHandshake) handshakeData);
        this.openLatch.countDown();
    }
    @Override
    public final void onWebsocketClose(final WebSocket conn, final int nCode, final String szReason, final boolean bRemote) {
        // Tears down in order. It stops the pings, interrupts the write thread blocked in take(),
        // and closes the socket, which also unblocks the reader. Only then are both latches
        // released.
        this.stopConnectionLostTimer();
        if (this.writeThread != null) {
            this.writeThread.interrupt();
        }
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException ignore) {
        }
        System.out.println(String.format(Locale.US, "%s Closed by server [%d](%s)>> %s", new Date(), Integer.valueOf(nCode),
                bRemote ? "Y" : "N", szReason));
        this.openLatch.countDown();
        this.closeLatch.countDown();
    }
    @Override
    public final void onWebsocketMessage(final WebSocket conn, final String szMessage) {
        // Only the GatewayClient whose transport is this very connection receives messages; any
        // other listener gets nothing. The text is converted to UTF-8 bytes and back, so the
        // queued string matches the frame's text.
        final WebSocketConnection connection = this.connection;
        byte[] data = null;
        if (szMessage != null) {
            data = szMessage.getBytes(Charset.forName("UTF-8"));
        }

        final GatewayClient listener = connection.listener;
        if (listener != null) {
            int nLength = data != null ? data.length : 0;
            if (connection == listener.transport) {
                if (data != null && nLength > 0) {
                    String szText = new String(data, Charset.forName("UTF-8"));
                    AbstractCollection messages = listener.receiveQueue;
                    if (!TextUtils.isEmpty(szText)) {
                        messages.add(szText);
                    }
                } else {
                    // empty message
                    NetworkMgr networkMgr = listener.listener;
                    if (networkMgr != null) {
                        networkMgr.handleG2FFLoginEvent(listener, 10, null);
                    }
                }
            }
        }
    }
    @Override
    public final List<WebSocket> getConnections() {
        // The single engine is the only connection; the library's connection-lost timer walks this
        // list to send pings.
        return Collections.singletonList(this.engine);
    }

    // ================================================================
    public final void sendHandshake() throws InvalidHandshakeException {
        URI uri = this.uri;

        String szPath = uri.getRawPath();
        String szQuery = uri.getRawQuery();
        if (szPath == null || szPath.length() == 0) {
            szPath = "/";
        }
        if (szQuery != null) {
            szPath += "?" + szQuery;
        }
        int nPort = this.getPort();
        String szHost = uri.getHost() + ((nPort != 80 && nPort != 443) ? (":" + nPort) : "");
        ClientHandshakeBuilder handshake = new HandshakeImpl1Client();
        if (szPath == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        } else {
            handshake.setResourceDescriptor(szPath);
        }
        handshake.put("Host", szHost);
        if (this.headers != null) {
            Iterator items = this.headers.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry entry = (Map.Entry)items.next();
                handshake.put((String) entry.getKey(), (String) entry.getValue());
            }
        }

        // The engine lets the draft complete the request and writes it to its out queue.
        this.engine.startHandshake(handshake);
    }

    // ================================================================
    private void handshakeComplete(ServerHandshake handshakeData) {
        WebSocketConnection connection = this.connection;
        // 3 is the opened state in WebSocketConnection's numbering. It is set before the listener
        // is told, so the listener reads a state consistent with the event.
        connection.readyState = 3;
        GatewayClient listener = connection.listener;
        if (listener != null) {
            listener.onStateChanged(connection, 3); // OPENED
        }
    }

    // ================================================================
    @Override
    public final void onWebsocketCloseInitiated(final WebSocket conn, final int code, final String reason) {}

    // ================================================================
    @Override
    public final void onWebsocketClosing(final WebSocket conn, final int code, final String reason, final boolean remote) {}

    // ================================================================
    @Override
    public final void onWebsocketMessage(final WebSocket conn, final ByteBuffer blob) {}

    // ================================================================
    @Override
    public final void onWriteDemand(final WebSocket conn) {}

    // ================================================================
    // Writes what the engine queues until interrupted or the socket fails.
    private void writeLoop() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // take() blocks until the engine queues data. The interrupt from onWebsocketClose
                // ends the loop through InterruptedException, which is deliberately silent.
                ByteBuffer buf = this.engine.outQueue.take();
                // Writes the buffer's remaining bytes straight from its backing array, starting at
                // its position.
                this.outputStream.write(buf.array(), buf.position(), buf.remaining());
                this.outputStream.flush();
            }
        } catch (InterruptedException ignore) {
        } catch (IOException exception) {
            // A write failure reports the error, which closes the owning connection, and ends this
            // thread.
            this.reportError(exception);
        }
    }

    @Override
    public final InetSocketAddress getLocalSocketAddress(final WebSocket conn) {
        // Null until runConnection has created a socket.
        return this.socket != null ? (InetSocketAddress) this.socket.getLocalSocketAddress() : null;
    }

    @Override
    public final InetSocketAddress getRemoteSocketAddress(final WebSocket conn) {
        return this.socket != null ? (InetSocketAddress) this.socket.getRemoteSocketAddress() : null;
    }

    // ================================================================
    public final void startThread() {
        // Single-use: a second call while the connect thread reference is still set throws instead
        // of starting another thread.
        if (this.connectThread != null) {
            throw new IllegalStateException("WebSocketClient objects are not reuseable");
        }
        this.connectThread = new Thread(this);
        this.connectThread.setName("WebSocketConnectReadThread-" + this.connectThread.getId());
        this.connectThread.start();
    }

    // ================================================================
    @Override
    public final void run() {
        this.runConnection();
    }

    // ================================================================
    public final int getPort() {
        URI uri = this.uri;
        int nPort = uri.getPort();
        if (nPort == -1) {
            String szScheme = uri.getScheme();
            if ("wss".equals(szScheme)) {
                return 443;
            }
            if ("ws".equals(szScheme)) {
                return 80;
            }
            throw new IllegalArgumentException("unknown scheme: " + szScheme);
        }
        return nPort;
    }
}
