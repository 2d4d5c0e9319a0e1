/*
 * Owns the lifecycle of one WebSocketClient on behalf of a GatewayClient listener, tracking a
 * numeric readyState and reporting changes through listener.onStateChanged. connect validates the
 * URL scheme and builds the client, optionally overriding the port. For wss it also sets up a TLS
 * socket factory, trusting a single supplied X.509 certificate when certificateStream is set, and
 * then starts the client's thread. close discards the client and send forwards text to its engine.
 * The states used are 2 connecting, 3 opened (set by the client), 4 idle, 5 setup failed, 6
 * invalid URL, and 7, which is reported on close.
 */
package app.websocket;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.WebSocketImpl;
import org.java_websocket.drafts.Draft_6455;

import app.gateway.GatewayClient;

public final class WebSocketConnection {
    public GatewayClient listener;
    /**
     * 4 means idle. connect proceeds only from this state, and close does nothing in it.
     */
    public int readyState = 4; // STATE_NONE
    public WebSocketClient client = null;

    public String url = "";
    public InputStream certificateStream = null;

    public int port = 0;
    /**
     * Connect timeout in milliseconds; connect resets it to 5000 on every call.
     */
    public int timeout = 5000;
    public String lastError = null;

    // ================================================================
    public final void        connect (final String szUrl, final int nPort) {
        this.url = (szUrl != null && szUrl.length() > 0 ? szUrl : "");
        this.port = nPort;
        this.timeout = 5000;
        if (this.url.length() == 0) return; // Invalid Url
		// Already connecting or connected
		if (readyState != 4) return;
		boolean bIsServerValid = false;
		try {
			// The URL must parse and carry the scheme ws or wss, compared case-sensitively here.
			// Otherwise state 6 is set and reported.
			final String szScheme = new URI(String.format(Locale.US, "%s", this.url)).getScheme();
			if (this.url != null && this.url.length() > 0 && ("wss".equals(szScheme) || "ws".equals(szScheme))) {
				bIsServerValid = true;
			}
		} catch (Exception ignore) {
		}
        if (!bIsServerValid) {
			readyState = 6;
            if (this.listener != null) {
                this.listener.onStateChanged(this, 6);
            }
			return; // Invalid Url
        }

		// Create Client
        try {
            int nPortEx = this.port;
            final URI baseUri = new URI(String.format(Locale.US, "%s", this.url));
            WebSocketConnection.this.client = new WebSocketClient(this
                , (nPortEx > 0 && nPortEx <= 65535 ? new URI(baseUri.getScheme(), baseUri.getUserInfo(), baseUri.getHost(), nPortEx, baseUri.getPath(), baseUri.getQuery(), baseUri.getFragment()) : baseUri)
                , new Draft_6455(), this.timeout
            );
        } catch (Exception exception) {
            WebSocketConnection.this.client = null;
        }

        final boolean bCreatedClient = (WebSocketConnection.this.client != null);
        // If building the client threw, connect returns with readyState still 4 and no listener
        // notification.
        if (!bCreatedClient) return;

        try {
            readyState = 2;
			if (listener != null) {
				listener.onStateChanged(WebSocketConnection.this, 2);
			}

        	// Prepare SSL
			if (client.uri.getScheme().equalsIgnoreCase("WSS")) {
				// SETUP TRUST STORE
            	TrustManager[] trustManagers = null;
                // generateCertificate reads only the first certificate in the stream. Closing the
                // buffered wrapper also closes certificateStream.
                if (this.certificateStream != null) {
    				final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
    				Certificate ca;
    				InputStream caInput = null;
    				try {
    				    caInput = new BufferedInputStream(certificateStream);
    				    ca = certFactory.generateCertificate(caInput);
    				} finally {
    				    if (caInput != null) {
    				        caInput.close();
    				    }
    				}

    				// Create a KeyStore containing our trusted CAs
    				if (ca != null) {
    				    final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    				    keyStore.load(null, null);
    				    keyStore.setCertificateEntry("ca", ca);

    				    // Create a TrustManager that trusts the CAs in our KeyStore
                        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        tmf.init(keyStore);
                        trustManagers = tmf.getTrustManagers();
                    }
				}
				// Create an SSLContext that uses our TrustManager, or the system default ones when none was loaded
				final SSLContext sslContext = SSLContext.getInstance("TLS");
				// A null trustManagers array makes init fall back to the platform default trust
				// managers, so wss works without a supplied certificate.
				sslContext.init(null, trustManagers, new SecureRandom());
				final SSLSocketFactory socketFactory = sslContext.getSocketFactory();
				client.socketFactory = socketFactory;
			}

			/* Start Connect Thread... */
			client.startThread();
        } catch (Exception e) {
            // On a setup failure, the engine is closed only when the write thread already exists.
            // The client reference is then dropped and state 5 is reported.
            try {
                if (WebSocketConnection.this.client != null) {
					if (WebSocketConnection.this.client.writeThread != null) {
						WebSocketConnection.this.client.engine.close(1000, "", false);
					}
                    WebSocketConnection.this.client = null;
                }
            } catch (Exception ex) {
                // ignore
            }

			readyState = 5;
	        if (this.listener != null) {
				listener.onStateChanged(this, 5);
	        }
			return; // Fail
        }
    }
    public final void        close () {
		if (readyState == 4) return; // NONE
		// Set before teardown so that re-entry through reportError from client callbacks returns
		// at the check above.
		readyState = 4; // NONE
        try {
            if (WebSocketConnection.this.client != null) {
				if (WebSocketConnection.this.client.writeThread != null) {
					WebSocketConnection.this.client.engine.close(1000, "", false);
				}
                WebSocketConnection.this.client = null;
            }
        } catch (Exception ex) {
            // ignore
        }

        if (this.listener != null) {
			// Listeners are told 7 even though readyState is left at 4.
			listener.onStateChanged(this, 7); // CLOSED
        }
    }

	// ================================================================
	public final boolean     send (final String szData) {
		// Returns false for null or empty text, when there is no client, or when the engine
		// throws, for example when sending before the connection is open.
		if (szData == null) return false;
		if (szData.length() == 0) return false;
        try {
			WebSocketImpl engine;
			if (client != null) {
				engine = client.engine;
				engine.send(szData);
			} else {
				return false;
			}
        } catch (Exception ignore) {
			return false;
		}
        return true;
	}
}
