package app.websocket;

import androidx.fragment.app.k0_2;
import androidx.fragment.app.x_2;
import androidx.fragment.app.z1_2;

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

import n7.d_2;

import q7.e_2;

import app.gateway.GatewayClient;

/**
 * Runs connect, TLS, opening handshake and the read loop on its own thread. One instance serves
 * one connection attempt, as startThread enforces.
 */
public final class WebSocketClient extends n7.b_2 implements Runnable, n7.c_2 {
    // ************************************************************************
    public static final int DEFAULT_STATE = 0;

    // ************************************************************************
    public URI uri = null;
    public d_2 engine = null;
    public Socket socket = null;
	public SocketFactory socketFactory = null;
    public final Proxy proxy = Proxy.NO_PROXY;
    public Thread connectThread;

    public final CountDownLatch openLatch = new CountDownLatch(1);
    public final CountDownLatch closeLatch = new CountDownLatch(1);

    public int connectTimeout = 0;

    public final Map headers;

    public OutputStream outputStream;
    public Thread writeThread;

    public final WebSocketConnection connection;

    // ================================================================
    public WebSocketClient(final WebSocketConnection connection, final URI uri, final o7.b_2 draft, int connectTimeOut) {
        super();
		this.connection = connection;
        this.connectTimeout = 0;
        this.uri = uri;
        this.headers = null;
        this.connectTimeout = connectTimeOut;

        this.b = false;
        this.c = false;

        this.engine = new d_2(this, draft);
    }

    // ================================================================
    public final void reportError(Exception exception) {
		// Logs the error and closes the owning connection, which sets its readyState back to 4 and
		// reports 7 to the listener.
		System.out.println(String.format(Locale.US, "%s ERROR: >>>>>> %s", new Date(), exception.getMessage()));
		connection.close();
    }

    // ================================================================
    public final void runConnection() {
        d_2 engine = this.engine;
        boolean isNewSocket = false;
        boolean isSoaker;
        try {
            // The socket comes from the injected factory first (WebSocketConnection sets one for
            // wss). Otherwise a fresh unconnected socket is made through the proxy. A preset
            // socket that is already closed fails at once.
            if (this.socketFactory != null) {
                this.socket = this.socketFactory.createSocket();
            } else if (this.socket == null) {
                this.socket = new Socket(this.proxy);
                isNewSocket = true;
            } else if (this.socket.isClosed()) {
                throw new IOException();
            }

            this.socket.setTcpNoDelay(this.b);
            this.socket.setReuseAddress(this.c);

            // A socket that is already bound is treated as ready and is not connected again.
            isSoaker = this.socket.isBound();
        } catch (Exception exception) {
            this.reportError(exception);
            engine.d(-1, exception.getMessage(), false);
            return;
        }

        InputStream stream;
        try {
            if (!isSoaker) {
                // connectTimeout is in milliseconds, and 0 waits without limit, as Socket.connect
                // defines.
                this.socket.connect(new InetSocketAddress(this.uri.getHost(), this.getPort()), this.connectTimeout);
            }

            // SSL
            if (isNewSocket && "wss".equals(this.uri.getScheme())) {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                SSLSocketFactory factory = sslContext.getSocketFactory();
                // Wrapping only happens for a socket made here. A factory-made socket already
                // carries TLS and is not wrapped twice. autoClose true means closing the TLS
                // socket also closes the TCP socket beneath it.
                this.socket = factory.createSocket(this.socket, this.uri.getHost(), this.getPort(), true);
            }

            // An SSLSocket handshake does not check the host name by itself, so the URI host is
            // matched against the peer certificate with the default HostnameVerifier.
            if (this.socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) this.socket;
                sslSocket.startHandshake();
                String szHost = this.uri.getHost();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(szHost, sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Hostname " + szHost + " not verified");
                }
            }

            // The streams are taken only after TLS is in place, so for wss the opening handshake
            // is written through TLS.
            stream = this.socket.getInputStream();
            this.outputStream = this.socket.getOutputStream();
            this.sendHandshake();
        } catch (Exception exception) {
            this.reportError(exception);
            engine.d(-1, exception.getMessage(), false);
            return;
        }

        (this.writeThread = new Thread(new z1_2(this, this, 21)))
            .start();

        // Each read takes at most 16384 bytes. The engine gets a view of only the bytes read, and
        // the same array is reused on the next read.
        byte[] buffer = new byte[16384]; // 16K chunc
        try {
            // read until the engine is closing (3) or closed (4)
            while (engine.e != 3 && engine.e != 4) {
                int read = stream.read(buffer);
                // -1 means the peer ended the stream. The loop stops and falls through to
                // engine.g().
                if (read == -1) {
                    break;
                }
                engine.e(ByteBuffer.wrap(buffer, 0, read));
            }
            engine.g();
        } catch (IOException exception) {
            // Only TLS failures are reported, which also closes the connection. Other I/O errors
            // go to engine.g() alone.
            if (exception instanceof SSLException) {
                this.reportError(exception);
            }
            this.engine.g();
        } catch (RuntimeException exception) {
            this.reportError(exception);
            // 1006 is the WebSocket close code for an abnormal closure without a close frame.
            engine.d(1006, exception.getMessage(), false);
        }
        // Cleared only here. An early return during connect leaves it set, so startThread then
        // refuses that instance.
        this.connectThread = null;
    }

    // ================================================================
    @Override
    public final void s(final Exception exception) {
        this.reportError(exception);
    }
    @Override
    public final void v(final t7.d_2 handshakeData) {
        synchronized (this.g) {
            // A value of zero or less disables the timer. Otherwise it is a period in seconds, so
            // 30 gives a 30000 ms first delay and a 30000 ms period.
            if (this.f <= 0) {
                n7.b_2.h.h("Connection lost timer deactivated");
            } else {
                n7.b_2.h.h("Connection lost timer started");
                // Any previous timer and task are cancelled first, so a repeated open never leaves
                // two timers running.
                Timer timer = this.d;
                if (timer != null) {
                    timer.cancel();
                    this.d = null;
                }
                TimerTask task = this.e;
                if (task != null) {
                    task.cancel();
                    this.e = null;
                }
                this.d = new Timer("WebSocketTimer");
                n7.a_2 lostTask = new n7.a_2(this);
                this.e = lostTask;
                long interval = this.f * 1000L;
                this.d.scheduleAtFixedRate(lostTask, interval, interval);
            }
        }
        this.handshakeComplete((t7.e_2) handshakeData);
        // Waiters on openLatch are released only after readyState 3 has been stored and reported.
        this.openLatch.countDown();
    }
    @Override
    public final void o(final int nCode, final String szReason, final boolean bRemote) {
        synchronized (this.g) {
            if (this.d != null || this.e != null) {
                n7.b_2.h.h("Connection lost timer stopped");
                Timer timer = this.d;
                if (timer != null) {
                    timer.cancel();
                    this.d = null;
                }
                TimerTask task = this.e;
                if (task != null) {
                    task.cancel();
                    this.e = null;
                }
            }
        }
        // The write thread is interrupted on every close, whichever side started it.
        if (this.writeThread != null) {
            this.writeThread.interrupt();
        }
        System.out.println(String.format(Locale.US, "%s Closed by server [%d](%s)>> %s", new Date(), Integer.valueOf(nCode),
                bRemote ? "Y" : "N", szReason));
        // openLatch is counted down as well, so a thread waiting for the open is released even
        // when the connection closes before opening.
        this.openLatch.countDown();
        this.closeLatch.countDown();
    }
    @Override
    public final void u(final String szMessage) {
        final WebSocketConnection connection = this.connection;
        byte[] data = null;
        // A null message is handled like an empty one, so the listener's networkMgr receives event
        // 10.
        if (szMessage != null) {
            data = szMessage.getBytes(Charset.forName("UTF-8"));
        }

        final GatewayClient listener = connection.listener;
        if (listener != null) {
            int nLength = data != null ? data.length : 0;
            // Messages are dropped when the listener no longer owns this connection.
            if (connection == listener.connection) {
                if (data != null && nLength > 0) {
                    String szText = new String(data, Charset.forName("UTF-8"));
                    AbstractCollection messages = listener.messages;
                    if (!android.support.v4.media.e_2.m(szText)) {
                        messages.add(szText);
                    }
                } else {
                    // empty message
                    NetworkMgr networkMgr = listener.networkMgr;
                    if (networkMgr != null) {
                        networkMgr.handleG2FFLoginEvent(listener, 10, null);
                    }
                }
            }
        }
    }
    @Override
    public final List B() {
        return Collections.singletonList(this.engine);
    }

    // ================================================================
    public final void sendHandshake() throws e_2 {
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
        t7.b_2 handshake = new t7.b_2();
        if (szPath == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        } else {
            handshake.e = szPath;
        }
        handshake.p("Host", szHost);
        if (this.headers != null) {
            Iterator items = this.headers.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry entry = (Map.Entry)items.next();
                handshake.p((String) entry.getKey(), (String) entry.getValue());
            }
        }

        d_2 engine = this.engine;
        k0_2 callback = engine.c;
        engine.i = engine.f.f(handshake);
        try {
            // the listener has no work to do once the client handshake is built
            if (false) {
                throw (q7.c_2) null;
            }
        } catch (q7.c_2 ignore) {
            throw new e_2("Handshake data rejected by client.");
        } catch (RuntimeException exception) {
            d_2.p.c("Exception in startHandshake", exception);
            callback.s(exception);
            throw new e_2("rejected because of " + exception);
        }

        t7.b_2 cHandshake = engine.i;

        // List<ByteBuffer> bufs
        t7.b_2 handshakeBuilder = cHandshake;

        // Serialised as HTTP/1.1: a start line, one "Key: value" line per header, then an empty
        // line, each ended by CRLF.
        StringBuilder stringBuilder = new StringBuilder(100);
        if (handshakeBuilder instanceof t7.a_2) {
            stringBuilder.append("GET ").append(handshakeBuilder.b())
                .append(" HTTP/1.1");
        } else if ((Object) handshakeBuilder instanceof t7.e_2) {
            stringBuilder.append("HTTP/1.1 101 ")
                .append(((t7.e_2) (Object) handshakeBuilder).d());
        } else {
            throw new IllegalArgumentException("unknown role");
        }
        stringBuilder.append("\r\n");
        Iterator iterator = handshakeBuilder.c();
        while (iterator.hasNext()) {
            String szKey = (String)iterator.next();
            String szVal = handshakeBuilder.e(szKey);
            stringBuilder.append(szKey).append(": ").append(szVal).append("\r\n");
        }
        stringBuilder.append("\r\n");
        byte[] httpHeader;
        try {
            httpHeader = stringBuilder.toString().getBytes("ASCII");
        } catch (UnsupportedEncodingException ex) {
            throw new x_2(ex);
        }

        // Message message
        byte[] content = cHandshake.f();
        // The buffer is sized to exactly the header plus the optional body. flip then sets the
        // limit to the bytes written and the position to 0.
        ByteBuffer msg = ByteBuffer.allocate((content == null ? 0 : content.length) + httpHeader.length);
        msg.put(httpHeader);
        if (content != null) {
            msg.put(content);
        }
        ((Buffer) msg).flip();
        List bufs = Collections.singletonList(msg);

        synchronized (engine.n) {
            for (ByteBuffer buf : (List<ByteBuffer>) bufs) {
                engine.j(buf);
            }
        }
    }

    // ================================================================
    private void handshakeComplete(t7.e_2 handshakeData) {
        WebSocketConnection connection = this.connection;
        // readyState is stored before the listener is told, so a listener that reads it sees 3.
        connection.readyState = 3;
        GatewayClient listener = connection.listener;
        if (listener != null) {
            listener.onStateChanged(connection, 3); // OPENED
        }
    }

    // ================================================================
    @Override
    public final void p() {}

    // ================================================================
    @Override
    public final void r() {}

    // ================================================================
    @Override
    public final void t() {}

    // ================================================================
    @Override
    public final void w() {}

    // ================================================================
    public final void startThread() {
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
        // Without an explicit port, wss maps to 443 and ws to 80. Any other scheme throws.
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
